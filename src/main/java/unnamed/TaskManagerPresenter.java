/*
 * Presenter around a task-manager content view inflated by createView. The synchronized methods
 * forward straight to contentView with no null check, so createView must run before any of them.
 * setTheme and setCompact instead skip the call while no view exists and take no lock. All locking
 * is on this presenter, and each createView call inflates a fresh view that replaces the previous
 * reference.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetor.launcher.R;
import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

public class TaskManagerPresenter implements TickController {

  private DefaultContentView contentView = null;
  private Activity activity;

  public TaskManagerPresenter(Activity activity) {
    this.activity = activity;
  }

  /**
   * Inflated without a parent, so the caller must add the returned view to a layout.
   */
  View createView() {
    synchronized (this) {
      contentView = (DefaultContentView) LayoutInflater.from(activity).inflate(R.layout.aw, null);
      contentView.createIconDrawer();
      return contentView;
    }
  }

  public void setDisplayMode(int value) {
    synchronized (this) {
      contentView.setValue(value);
    }
  }

  @Override
  public void setHandler(FinishAwareHandler handler) {
    synchronized (this) {
      contentView.setHandler(handler);
    }
  }

  public void setClickListener(View.OnClickListener clk) {
    synchronized (this) {
      contentView.setOnClickListener(clk);
    }
  }

  public void setTheme(ClickCallback callback) {
    if (contentView != null) {
      contentView.applyTheme(callback);
    }
  }

  public void setCompact(boolean isCompact) {
    if (contentView != null) {
      contentView.updateLabel(isCompact);
    }
  }

  /**
   * Unsynchronized read; null before createView.
   */
  DefaultContentView getContentView() {
    return contentView;
  }

  @Override
  public void startLoop(int interval) {
    synchronized (this) {
      contentView.startLoop(interval);
    }
  }

  @Override
  public void stopLoop() {
    synchronized (this) {
      contentView.stopLoop();
    }
  }

  @Override
  public void setDelay(int delay) {
    synchronized (this) {
      contentView.setDelay(delay);
    }
  }

  public void refresh() {
    synchronized (this) {
      contentView.reset();
    }

  }
}
