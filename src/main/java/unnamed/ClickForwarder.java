/*
 * TouchAwareWidget installs this as its real click listener; it forwards each click to the
 * listener stored by setOnClickListener, if one is set.
 */
package unnamed;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
		
		final TouchAwareWidget owner;

	    ClickForwarder(TouchAwareWidget ow) {
	        this.owner = ow;
	    }

	    @Override
	    public void onClick(View view) {
	        if (this.owner.clickListener != null) {
	            this.owner.clickListener.onClick(view);
	        }
	    }
}
