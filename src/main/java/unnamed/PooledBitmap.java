/*
 * Node of a doubly linked pool list that holds one ARGB_8888 bitmap at the size shared by all
 * entries and tracks its current owning listener. Setting or recycling notifies the old owner
 * before any new one.
 */
package unnamed;

import android.graphics.Bitmap;

public class PooledBitmap {

	static int pooledWidth;
	static int pooledHeight;
	
	/**
	 * Allocated at construction from the static size, so that size must be set before an entry is
	 * created.
	 */
	public Bitmap bitmap = Bitmap.createBitmap(pooledWidth, pooledHeight,
			Bitmap.Config.ARGB_8888);

	protected PooledBitmap previous = null;
	protected PooledBitmap next = null;

	public PoolListener listener = null;
	
	protected PooledBitmap() {

	}
	
	protected void recycle() {
		if (bitmap == null) {
			return;
		}
		if (bitmap.isRecycled()) {
			return;
		}

		// The owner is notified before the pixels are freed and the bitmap field is cleared.
		if (listener != null) {
			listener.onEntryRemoved(this);
			listener = null;
		}
		
		bitmap.recycle();

		bitmap = null;
	}
	
	/**
	 * Sets a listener that is called at removal. 
	 */
	public void setListener(PoolListener listener) {
		if (listener == this.listener) {
			return;
		}
		
		if (this.listener != null) {
			this.listener.onEntryRemoved(this);
			this.listener = null;
		}
		
		if (listener != null) {
			listener.onEntryAdded(this);
			this.listener = listener;
		}
	}
	
}
