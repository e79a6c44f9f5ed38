/*
 * A View.OnClickListener bound to one AppsContentView, which it keeps in a final field. A click is
 * received and returns with no effect on the view.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

public class AppsClickListener implements View.OnClickListener {
    final AppsContentView contentView;

    public AppsClickListener(AppsContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
    }
}
