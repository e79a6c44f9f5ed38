/*
 * Named thread that, once started, applies the given LoadResult to the launcher through
 * Launcher.applyResult on its own thread.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class ResultThread extends Thread {

    final Launcher launcher;

    final LoadResult result;

    public ResultThread(Launcher launcher, String name, LoadResult result) {
        super(name);
        this.launcher = launcher;
        this.result = result;
    }

    @Override
    public void run() {
        Launcher.applyResult(launcher, result);
    }
}
