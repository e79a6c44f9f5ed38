/*
 * Handles key events from the apps search field. When Enter is released, it reads the trimmed
 * field text and, if any remains, runs a search for it and then hides the keyboard.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

public class AppsKeyListener implements View.OnKeyListener {
    final AppsContentView contentView;

    public AppsKeyListener(AppsContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = true;
        // A search needs both Enter and ACTION_UP. Enter's ACTION_DOWN goes to the else branch and
        // returns false, so only the release is consumed and one press searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String keywords = AppsContentView.getSearchEditText(contentView).getText().toString().trim();
            // Whitespace-only input trims to empty, so the release is still consumed but no search
            // is made.
            if (!TextUtils.isEmpty(keywords)) {
                AppsContentView.search(contentView, keywords);
                AppsContentView.hideKeyboardFor(contentView);
            }
        } else {
            result = false;
        }
        return result;
    }
}
