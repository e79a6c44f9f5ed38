package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The workspace's hover timers: a task runs once its delay has passed, not before; cancel and a
 * new start replace a pending run.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private int runs;

    private Result timerCounting() {
        Result timer = new Result(RuntimeEnvironment.getApplication());
        timer.setTask(new Callback() {
            @Override
            public void onComplete(Result result) {
                runs++;
            }
        });
        return timer;
    }

    @Test
    public void taskRunsOnceAfterTheDelay() {
        Result timer = timerCounting();
        timer.start(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, runs);
        assertTrue(timer.isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(1, runs);
        assertFalse(timer.isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, runs);
    }

    @Test
    public void cancelStopsThePendingRun() {
        Result timer = timerCounting();
        timer.start(0);
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, runs);
        assertFalse(timer.isRunning());
    }

    @Test
    public void startingAgainMovesTheDeadline() {
        Result timer = timerCounting();
        timer.start(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        timer.start(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(1, runs);
    }
}
