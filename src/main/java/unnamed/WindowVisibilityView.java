/*
 * Zero-sized view that forwards each window visibility change to the callback given at
 * construction. A null callback makes those changes ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class WindowVisibilityView extends View {

    private WindowVisibilityCallback listener;

    public WindowVisibilityView(Context context, WindowVisibilityCallback listener) {
        super(context);
        this.listener = listener;
        // The 0 by 0 layout params keep the view from taking up space once it is added to a
        // parent.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if(listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }
}
