/*
 * BitmapItem whose source is title, whose cache dir is subtitle and whose decode flags are
 * priority. On load it sends handler a Message with the stored code as what and this task as obj,
 * so the result is handled on that handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ViewTask extends BitmapItem {

  private String title;
  private String subtitle;
  private int what;
  private View view;
  private Handler handler;
  private int priority;

  @Override
  public String getSource() {
    return title;
  }

  public View getView() {
    return view;
  }

  @Override
  public void onLoaded() {
    Message.obtain(handler, what, this).sendToTarget();
  }

  @Override
  public String getCacheDir() {
    return subtitle;
  }

  @Override
  public int getDecodeFlags() {
    return priority;
  }
}
