/*
 * Click listener that launches a tip's shortcut intent through ActivityLauncher with the
 * TipController's application context.
 */
package unnamed;

import android.view.View;

class TipActionClickListener implements android.view.View.OnClickListener {

    final TipController tips;
    final AppShortcut item;
    
    TipActionClickListener(TipController controller, final AppShortcut shortcut) {
        tips = controller;
        item = shortcut;
    }
    
    @Override
    public void onClick(View view) {
        ActivityLauncher.launch(tips.context, item.getIntent());
    }
}
