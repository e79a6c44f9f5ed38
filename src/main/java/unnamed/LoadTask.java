/*
 * Runs one load on a worker thread, then posts the request back to the loader's looper as message
 * 2.
 */
package unnamed;

class LoadTask implements Runnable {
    final BitmapLoader2 loader;

    final BitmapItem request;

    LoadTask(BitmapLoader2 loader, BitmapItem request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        loader.loadBitmap(request);
        loader.sendMessage(2, request);
    }
}
