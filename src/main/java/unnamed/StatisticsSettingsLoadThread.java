/*
 * Its run only posts a StatisticsSettingsLoadTask to the settings activity's handler, so the list
 * building happens on that handler's thread rather than on this one.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.support.settings.StatisticsSettingsActivity;

public class StatisticsSettingsLoadThread extends Thread {
    final StatisticsSettingsActivity activity;
    final Context context;


    public StatisticsSettingsLoadThread(StatisticsSettingsActivity activity,
            Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
    }


    @Override
    public void run() {
                StatisticsSettingsActivity.getHandler(activity).post(
                        new StatisticsSettingsLoadTask(this));
    }

}
