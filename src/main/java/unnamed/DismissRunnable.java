/*
 * Resets the page holder of the DismissCallback that posted it.
 */
package unnamed;

class DismissRunnable implements Runnable{

	final DismissCallback callback;
	
	DismissRunnable( DismissCallback back)
    {
		callback = back;
    }
	
	@Override
	public void run() {
		callback.holder.resetPage();
	}	
}
