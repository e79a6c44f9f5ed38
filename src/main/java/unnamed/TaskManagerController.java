/*
 * Drives the memory boost for one widget. requestFlash broadcasts START_FLASH with the host's
 * screen and marks flashing. ControllerReceiver then calls showFlash, which hands the
 * ControllerHandler to the host's tick controller, and that controller's message 200 leads to
 * onKillFinished. REFRESH broadcasts and the PollingTask posted on the anchor view keep
 * availableMemory current, while cancelPoll and unregister stop them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.calmetor.launcher.R;

import java.util.Calendar;

public class TaskManagerController {
    Context context;
    BoostHost host;
    View anchor;
    private IntentFilter filter;
    long totalMemory;
    long availableMemory;
    boolean flashing;
    private BroadcastReceiver receiver;
    private FinishAwareHandler handler;
    Runnable pollTask;

    public TaskManagerController(Context context, BoostHost host, View anchor) {
        flashing = false;
        handler = new ControllerHandler(this);
        pollTask = new PollingTask(this);
        this.context = context;
        this.host = host;
        this.anchor = anchor;
        totalMemory = MemInfo.getTotalMemory();
        availableMemory = MemInfo.getAvailableMemory(context);
    }

    final void onKillFinished(Context context, long used, long available) {
        // While the host reports active, only the flags are cleared and nothing is shown.
        if (host.isActive()) {
            if (AnimFlags.killFinished) {
                AnimFlags.killFinished = false;
                AnimFlags.flashShown = false;
            }
            return;
        }
        // The percent is used over used plus available; for example, used 1,000 and available
        // 3,000 give 25, which the dialog shows raised to its floor of 30 (its cap is 300).
        int percent = Math.round((float) used * 100.0F / (float) (available + used));
        if (AnimFlags.killFinished) {
            AnimFlags.killFinished = false;
            AnimFlags.flashShown = false;
            String message = context.getString(R.string.e7, Math.max(30, Math.min(300, percent)) + "%");
            AlertDialogBuilder builder = (new AlertDialogBuilder(context)).setTitle(message).setMessage(context.getString(R.string.e8)).setIconId(R.drawable.cd);
            DialogDismissListener dismissListener = new DialogDismissListener(this);
            builder.setPositiveButton(context.getString(android.R.string.ok), dismissListener);
            builder.show().setOnDismissListener(new LauncherDismissListener(this, context));
        } else {
            // With no kill-finished flag set, the result goes to the boost widget popup instead of
            // a dialog.
            AnimFlags.flashShown = false;
            BoostWidgetManager.getInstance(this.context).showPopup(this.context, used, available);
        }

    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public void setAvailableMemory(long available) {
        availableMemory = available;
        if (host.getController() != null) {
            // Passes the percent in use; for example, 1,500 available of 4,000 gives 62.5,
            // truncated to 62.
            host.getController().startLoop((int) (100.0D - (double) ((float) availableMemory / (float) totalMemory) * 100.0D));
        }

    }

    void onRefreshBroadcast(Context context, Intent intent) {
        availableMemory = MemInfo.getAvailableMemory(context);
        // -1 means the extra is absent, and in that case the tick controller and host are left
        // untouched.
        int triggerPercent = intent.getIntExtra("task_manager_end_percent", -1);
        if (triggerPercent != -1 && host.getController() != null) {
            if (triggerPercent == -1) {
                triggerPercent = (int) (100.0D - availableMemory * 100.0D / totalMemory);
            }

            host.getController().setDelay(triggerPercent);
            host.update(availableMemory, totalMemory);
        }
    }

    public long getAvailableMemory() {
        return availableMemory;
    }

    public void register() {
        // The receiver and filter are built once and reused, so calling register after unregister
        // registers the same receiver again.
        if (receiver == null) {
            receiver = new ControllerReceiver(this);
        }

        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("com.calmetor.launcher.taskmanager.START_FLASH");
            filter.addAction("com.calmetor.launcher.taskmanager.REFRESH");
        }

        // Registration failures are swallowed, which leaves the widget without broadcasts.
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }

    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }

    }

    void scheduleNextPoll() {
        anchor.removeCallbacks(pollTask);
        Calendar current = Calendar.getInstance();
        current.get(13);
        // For example, at second 37 the delay is 9,993 ms.
        long interval = 10000L - (long) (current.get(13) % 10);
        anchor.postDelayed(pollTask, interval);
    }

    public void cancelPoll() {
        anchor.removeCallbacks(pollTask);
    }

    public void requestFlash() {
        availableMemory = MemInfo.getAvailableMemory(context);
        BoostWidgetManager.getInstance(context).startMemoryTask(context);
        Intent intent = new Intent("com.calmetor.launcher.taskmanager.START_FLASH");
        // Sending the host position lets every receiving widget compare it with its own screen.
        intent.putExtra("click_happened_screen", host.getPosition());
        context.sendBroadcast(intent);
        // This is set after the broadcast; the handler drops message 200 unless it is true.
        flashing = true;
    }

    void showFlash() {
        try {
            if (host.getController() != null) {
                // Installing the handler lets the tick controller post messages 200 and 201 back
                // to this controller.
                host.getController().setHandler(handler);
                AnimFlags.flashShown = true;
            }
        } catch (Exception e) {
        }

    }

    void hideFlash() {
        try {
            if (host.getController() != null) {
                // Reached for widgets not on the clicked screen; any exception is ignored.
                host.getController().stopLoop();
            }
        } catch (Exception e) {
        }

    }

    public void refreshMemory() {
        setAvailableMemory(MemInfo.getAvailableMemory(context));
    }
}
