/*
 * Fills a new LoadResult through Launcher.fillResult in doInBackground. On completion, it stores
 * the result as the locale config and turns the loading state off.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class LoadTask2 extends BackgroundTask<Void, Void, LoadResult> {

    final Launcher launcher;

    public LoadTask2(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        LoadResult loadResult = new LoadResult();
        Launcher.fillResult(launcher, loadResult);
        return loadResult;
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        Launcher.setLocaleConfig(result);
        Launcher.setLoadingState(launcher, false);
    }
}
