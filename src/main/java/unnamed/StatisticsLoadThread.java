/*
 * Its run only posts a StatisticsLoadTask to the activity's handler, so the waiting and loading
 * run on that handler's thread rather than on this one. It carries the activity, context and
 * target for the task.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.support.settings.StatisticsDetailsActivity;

public class StatisticsLoadThread extends Thread {
    final StatisticsDetailsActivity activity;
    final Context context;
    final String target;


    public StatisticsLoadThread(StatisticsDetailsActivity activity,
                                Context context, String target)
    {
        super();
        this.activity = activity;
        this.context = context;
        this.target = target;
    }


    @Override
    public void run() {
        StatisticsDetailsActivity.getHandler(activity).post(
                new StatisticsLoadTask(this));

    }

}
