/*
 * Maps each TickerMode ordinal to a switch case number, so a Java switch over modes can index this
 * array.
 */
package kotlinx.coroutines.channels;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class TickerModeWhenMappings {
    // Switch indices for TickerMode constants
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$TickerMode = new int[TickerMode.values().length];

    static {
        // For example, FIXED_PERIOD maps to 1 and FIXED_DELAY to 2; any other mode's slot stays 0.
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_PERIOD.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_DELAY.ordinal()] = 2;
    }
}
