/*
 * Sets the loaded icon only when the view's tag is still the same holder; a view whose tag has
 * changed meanwhile is left alone.
 */
package unnamed;

class FolderIconUpdater implements Runnable {
	final FolderIconLoadCallback outer;
	final CachedBitmapDrawable icon;
	FolderIconUpdater(FolderIconLoadCallback outer,CachedBitmapDrawable icon) {
		this.outer = outer;
    	this.icon = icon;
    }

    @Override
    public void run() {
    	if(outer.icon.getTag() == outer.holder)
    		outer.icon.setIcon(icon);
    }
}
