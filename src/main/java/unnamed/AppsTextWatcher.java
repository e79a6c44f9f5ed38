/*
 * Reacts to every edit of the apps search text. It shows either the clear button or the search
 * icon, depending on whether any text is left after trimming, and then searches with the trimmed
 * text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

public class AppsTextWatcher implements TextWatcher {
    final AppsContentView contentView;

    public AppsTextWatcher(AppsContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String keyword = charSequence.toString().trim();
        // INVISIBLE rather than GONE keeps both views' layout space, so swapping them does not
        // shift the field.
        if (TextUtils.isEmpty(keyword)) {
            AppsContentView.getClearButton(contentView).setVisibility(View.INVISIBLE);
            AppsContentView.getSearchIcon(contentView).setVisibility(View.VISIBLE);
        } else {

            AppsContentView.getClearButton(contentView).setVisibility(View.VISIBLE);
            AppsContentView.getSearchIcon(contentView).setVisibility(View.INVISIBLE);
        }
        // The search runs on every change, including with an empty keyword after the field is
        // cleared.
        AppsContentView.search(contentView, keyword);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
