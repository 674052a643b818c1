/*
 * Feeds Stopwatch a clock that reads the field now, so each step sets the time directly and checks
 * that elapsed time sums only the running segments.
 */
package timer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StopwatchTest {
    private long now = 1000;

    @Test
    public void accumulatesRunningSegments() {
        Stopwatch watch = new Stopwatch(() -> now);
        watch.start();
        now = 1300;
        watch.start();
        assertEquals(300, watch.getElapsedTime());
        now = 1500;
        watch.pause();
        watch.pause();
        now = 2000;
        // This is 300 plus 1300 to 1500; the paused span up to 2000 does not count.
        assertEquals(500, watch.getElapsedTime());
        watch.start();
        now = 2300;
        // This is 500 from before plus 2000 to 2300 while running again.
        assertEquals(800, watch.getElapsedTime());
    }
}
