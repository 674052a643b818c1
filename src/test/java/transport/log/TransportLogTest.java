/*
 * The test passes only if a log call throws IllegalFormatException; the second call should, since
 * %d is given the String "many".
 */
package transport.log;

import java.util.IllegalFormatException;

import org.junit.Test;

public class TransportLogTest {
    @Test(expected = IllegalFormatException.class)
    public void formatIsCheckedThoughNothingIsWritten() {
        TransportLog.logDebugTwoArgs("Upload", "%s sent %d", "a", 1);
        TransportLog.logDebugOneArg("Upload", "%d bytes", "many");
    }
}
