/*
 * Loads bitmaps for BitmapItem requests. Callers on any thread use requestBitmap or submitRequest,
 * which post message 1 to this thread's looper. Under lock, handleMessage does one of three
 * things: it starts a LoadTask thread, parks the request in asyncQueue when three loads already
 * run, or adds it to waitingByKey when its source is already loading. Each LoadTask runs
 * loadBitmap off the looper and posts message 2 back. That message notifies the listener for the
 * request and its waiters, frees the slot and dispatches the oldest queued request. Until the
 * thread is started and its looper is ready, requests collect in pendingRequests.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads bitmaps on background threads. A HandlerThread looper serializes the
 * requests, at most three loads run at a time, and requests for a source that
 * is already loading wait for that load to finish.
 */
public class BitmapLoader2 extends HandlerThread implements Handler.Callback {
    /**
     * Also used as the name of this thread.
     */
    private static final String TAG = "Launcher.BitmapLoader";

    // Dedicated coordinator to deduplicate simultaneous file downloads across threads
    private static final LoadCoordinator coordinator = new LoadCoordinator();

    /**
     * Used for the HttpClient instances in loadBitmap and for the screen width in decodeBitmap.
     */
    private final Context context;

    /**
     * Holds requests submitted before onLooperPrepared has created the handler. It is guarded by
     * lock and flushed in arrival order.
     */
    private final ArrayList<BitmapItem> pendingRequests = new ArrayList<BitmapItem>();

    /**
     * Null until onLooperPrepared runs on this thread. sendMessage dereferences it, so it must not
     * be called earlier.
     */
    public Handler handler;

    /**
     * Called on the looper thread. It may stay null, in which case results are only written into
     * the items.
     */
    private BitmapLoadListener listener;

    /**
     * Holds requests that arrived while three loads were running, keyed by source. Insertion order
     * decides which one dispatchQueued sends next.
     */
    private final Map<String, BitmapItem> asyncQueue = new LinkedHashMap<String, BitmapItem>();

    /**
     * Holds the sources that have a LoadTask running. Its size is what enqueueLoad compares with
     * the limit of three.
     */
    private final Map<String, BitmapItem> inProgress = new LinkedHashMap<String, BitmapItem>();

    /**
     * Holds extra requests for a source that is loading or queued. They receive the result of the
     * first request for that source.
     */
    private final Map<String, ArrayList<BitmapItem>> waitingByKey = new HashMap<String, ArrayList<BitmapItem>>();

    /**
     * Guards the three maps, pendingRequests and the creation of handler.
     */
    private final Object lock = new Object();

    /**
     * Used by getCacheFile and hasCachedFile whenever an item's getCacheDir is empty.
     */
    private String cacheDir;

    public BitmapLoader2(Context context) {
        super(TAG);
        this.context = context;
    }

    /**
     * Runs on the looper thread. Message 1 asks for a load and message 2 reports that a LoadTask
     * finished. Both run under lock, as do the map changes in cancelAll and the pending list in
     * submitRequest.
     */
    @Override
    public boolean handleMessage(Message msg) {
        BitmapItem bitmapItem = (BitmapItem) msg.obj;
        synchronized (lock) {
        switch (msg.what) {
            case 1: { // load
                if (bitmapItem != null) {
                    // Deduplication is by source string only. Two items with the same source but
                    // different decode options therefore share one load and one bitmap.
                    if (!inProgress.containsKey(bitmapItem.getSource())) {
                        // Kick off a background thread for actual I/O and decode
                        enqueueLoad(bitmapItem);
                    } else {
                        addWaiting(bitmapItem.getSource(), bitmapItem);
                    }
                }
                break;
            }
            case 2: { // loaded
                if (bitmapItem != null) {
                    // Detaches this source's waiters so they are notified below and then no longer
                    // tracked.
                    List<BitmapItem> waiting = removeWaiting(bitmapItem.getSource());
                    // Success is judged by BitmapUtil.isUsable on the bitmap the worker stored.
                    // Otherwise the item and every waiter are reported as failed.
                    if (BitmapUtil.isUsable(bitmapItem.bitmap)) {
                        bitmapItem.onLoaded();
                        if (listener != null)
                            listener.onLoaded(bitmapItem);
                        if (waiting != null) {
                            for (BitmapItem other : waiting) {
                                // Waiters receive the same Bitmap instance, not a copy, so
                                // recycling it through one item affects all of them.
                                other.bitmap = bitmapItem.bitmap;
                                other.onLoaded();
                                if (listener != null)
                                    listener.onLoaded(other);
                            }
                        }
                    } else {
                        if (listener != null)
                            listener.onFailed(bitmapItem);
                        if (waiting != null) {
                            for (BitmapItem other : waiting) {
                                if (listener != null)
                                    listener.onFailed(other);
                            }
                        }
                    }

                    try {
                        // Frees this source's slot so enqueueLoad can start another thread.
                        inProgress.remove(bitmapItem.getSource());
                    } catch (Throwable t) {
                    }
                    if (waiting != null)
                        waiting.clear();
                    // Re-posts the oldest queued request through message 1 rather than starting it
                    // here. This way it passes the same inProgress check and slot limit.
                    dispatchQueued(bitmapItem);
                }
                break;
            }
            default:
                break;
        }
        }
        // Returning true tells Handler that the message was consumed.
        return true;
    }

    /**
     * Callable from any thread once handler exists. LoadTask uses it to post message 2 from its
     * worker thread.
     */
    void sendMessage(int what, BitmapItem item) {
        Message message = handler.obtainMessage();
        message.obj = item;
        message.what = what;
        message.sendToTarget();
    }

    /**
     * Creates the list for a key on first use and appends the item to it.
     */
    private void addWaiting(String key, BitmapItem item) {
        ArrayList<BitmapItem> list = waitingByKey.get(key);
        if (list == null) {
            list = new ArrayList<BitmapItem>();
            waitingByKey.put(key, list);
        }
        list.add(item);
    }

    private ArrayList<BitmapItem> removeWaiting(String key) {
        return waitingByKey.remove(key);
    }

    /**
     * Called with lock held. It starts a worker when fewer than three loads are in progress.
     * Otherwise it queues the request, or makes it a waiter when a request for the same source is
     * already queued. Example: with sources A, B and C loading, a request for D goes into
     * asyncQueue and a second D request waits on it.
     */
    private void enqueueLoad(final BitmapItem request) {
        final int concurrentMax = 3;
        if (inProgress.size() >= concurrentMax) {
            if (!asyncQueue.containsKey(request.getSource()))
                asyncQueue.put(request.getSource(), request);
            else
                addWaiting(request.getSource(), request);
        } else {
            inProgress.put(request.getSource(), request);
            // Each load gets its own plain Thread, so the looper thread never blocks on I/O or
            // decoding.
            new Thread(new LoadTask(this, request)).start();
        }
    }

    /**
     * Runs on a worker thread without lock. It tries the memory source and cache file, then the
     * disk source, then the network, and writes the bitmap into the request. Every path returns
     * the request object itself, with bitmap null on failure or an empty source.
     */
    final BitmapItem loadBitmap(BitmapItem request) {
        BitmapItem result = loadCached(request);
        if (result != null) {
            return result;
        }
        // Try the disk source before loading from the source itself
        if (request.getDiskSource() != null) {
            result = request;
            Bitmap disk = request.getDiskSource().getBitmap();
            if (BitmapUtil.isUsable(disk)) {
                result.bitmap = disk;
                return result;
            }
        }

        final String url = request.getSource();
        if (!TextUtils.isEmpty(url)) {
            int flags = request.getDecodeFlags();
            // Without mounted storage there is no cache file, so the bitmap is downloaded straight
            // into memory.
            if (!StorageState.isMounted()) {
                // Load straight into memory
                HttpClient httpClient = new HttpClient(context);
                Bitmap bmp = httpClient.downloadBitmap(url, null, request.isCacheable(), flags);
                request.bitmap = bmp;
            } else {
                // Download into the temp file, then decode the cache file
                File cacheFileTmp = getCacheFile(request, true);
                File cacheFile = getCacheFile(request, false);
                // The shared coordinator makes concurrent requests for the same URL and cache file
                // wait on one download. Decoding only happens when it reports success.
                boolean loaded = coordinator.loadOrWait(context, url, cacheFileTmp, cacheFile, flags);
                Bitmap bmp = null;
                if (loaded)
                    bmp = decodeWithRetry(request);
                request.bitmap = bmp;
            }
        } else {
            // An empty or null source yields a null bitmap, which handleMessage reports as a
            // failure.
            request.bitmap = null;
        }
        return request;
    }

    /**
     * Retries once after BitmapUtil.collectGarbage when decoding throws OutOfMemoryError, and a
     * second one yields null. Other exceptions propagate.
     */
    private Bitmap decodeWithRetry(BitmapItem request) {
        try {
            return decodeBitmap(request);
        } catch (OutOfMemoryError e) {
            try {
                // free memory, then retry
                BitmapUtil.collectGarbage();
                return decodeBitmap(request);
            } catch (OutOfMemoryError e2) {
                // Give up gracefully
                BitmapUtil.collectGarbage();
            }
        }
        return null;
    }

    /**
     * Always decodes the final cache file, not the temporary one.
     */
    private Bitmap decodeBitmap(BitmapItem request) {
        if (request.hasSize()) {
            // With both dimensions set, the decode is bounded by the requested width and height.
            if (request.getRequestedHeight() > 0) {
                return BitmapUtil.decodeFile(getCacheFile(request, false), request.getRequestedWidth(),
                        request.getRequestedHeight(), request.isCacheable(), request.isScaleToScreen());
            } else {
                // With only a width set, the bitmap is scaled relative to the screen width. For
                // example, a requested width of 540 on a screen width of 1080 gives a ratio of
                // 0.5.
                String cFile = getCacheFile(request, false).getPath();
                float scaleRatio = request.getRequestedWidth() * 1.0f / ScreenMetrics.getScreenWidth(context);
                return BitmapUtil.decodeScaled(context, cFile, scaleRatio, true);
            }
        }
        // With no size set, the item's sample size is used when it is zero or more. The default of
        // -1 falls through to decodePath.
        return request.getSampleSize() >= 0
                ? BitmapUtil.decodeFile(getCacheFile(request, false).getPath(), request.isCacheable(),
                        request.getSampleSize())
                : BitmapUtil.decodePath(getCacheFile(request, false).getPath(), request.isCacheable());
    }

    /**
     * Called with lock held after a load finishes. Takes the first key in insertion order, removes
     * it from the queue and re-posts it as message 1.
     */
    private void dispatchQueued(BitmapItem request) {
        try {
            if (asyncQueue.size() > 0) {
                String key = asyncQueue.entrySet().iterator().next().getKey();
                sendMessage(1, asyncQueue.remove(key));
            }
        } catch (Throwable t) {
            Log.w(TAG, "Exception in bitmapAsyncLoaded", t);
        }
    }

    /**
     * Returns the request with its bitmap if it is already available in memory
     * or on disk; otherwise submits an asynchronous load and returns null.
     */

    public BitmapItem requestBitmap(BitmapItem request) {
        // This check may decode the cache file on the calling thread.
        BitmapItem cached = loadCached(request);
        if (cached == null) {
            submitRequest(request);
            return null;
        }
        return cached;
    }

    /**
     * The listener is invoked on the looper thread for every completed request and for each of its
     * waiters.
     */
    public void setListener(BitmapLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Submit an asynchronous request. If the looper is not ready yet, requests are queued.
     */

    public BitmapItem submitRequest(BitmapItem request) {
        // Unlocked fast path once handler exists. The locked recheck covers a looper that becomes
        // ready between the check and the add.
        if (this.handler != null)
            sendMessage(1, request);
        else {
            synchronized (this.lock) {
                if (this.handler == null)
                    this.pendingRequests.add(request);
                else
                    sendMessage(1, request);
            }
        }

        // Always returns null. The result arrives only through the listener and the item's bitmap
        // field.
        return null;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Cancel all pending and in-flight requests related to this loader.
     * Returns whether any request was pending.
     */
    public boolean cancelAll() {
        // Only message 1 is removed, so loaded messages already queued are still delivered.
        boolean changed = false;
        if (this.handler != null) {
            changed = handler.hasMessages(1);
            handler.removeMessages(1);
        } else {
            synchronized (this.lock) {
                if (this.handler != null) {
                    changed = handler.hasMessages(1);
                    handler.removeMessages(1);
                } else {
                    // Before the looper is ready, the pending list is the only place requests can
                    // be.
                    changed = !this.pendingRequests.isEmpty();
                    this.pendingRequests.clear();
                }
            }
        }

        // Worker threads that already started keep running. They still post message 2, which
        // notifies the listener after this clear.
        synchronized (this.lock) {
        changed = changed || !waitingByKey.isEmpty();
        waitingByKey.clear();

        changed = changed || !asyncQueue.isEmpty();
        try {
            asyncQueue.clear();
        } catch (Throwable e) {
        }
        changed = changed || !inProgress.isEmpty();
        try {
            inProgress.clear();
        } catch (Throwable e) {
        }
        }
        return changed;
    }

    /**
     * True only when the item or the loader has a cache directory, the key is non-empty and the
     * final (not temporary) file exists.
     */
    public boolean hasCachedFile(BitmapItem request) {
        if (TextUtils.isEmpty(request.getCacheDir())) {
            if (cacheDir == null || "".equals(cacheDir)) {
                return false;
            }
        }
        String key = request.getKey();
        if (key == null || "".equals(key)) {
            return false;
        }
        File cacheFile = getCacheFile(request, false);
        return cacheFile.exists();
    }

    /** Loads the bitmap for the request if it is already available in memory or on disk. */
    public BitmapItem loadCached(BitmapItem request) {
        if (request.getMemorySource() != null) {
            Bitmap bitmap = request.getMemorySource().getBitmap();
            if (BitmapUtil.isUsable(bitmap)) {
                request.bitmap = bitmap;
                return request;
            }
        }

        // A cache file that exists but fails to decode is not treated as cached, so the caller
        // falls back to a load.
        if (hasCachedFile(request)) {
            Bitmap cache = decodeWithRetry(request);
            if (BitmapUtil.isUsable(cache)) {
                request.bitmap = cache;
                return request;
            }
        }
        return null;
    }

    /**
     * Called once on this thread when its looper starts. Creating the handler and draining
     * pendingRequests under the same lock keeps submitRequest from adding to the list after it has
     * been drained.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (lock) {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
                if (pendingRequests != null) {
                    if (pendingRequests.size() > 0) {
                        for (BitmapItem request : pendingRequests) {
                            sendMessage(1, request);
                        }
                        pendingRequests.clear();
                    }
                }
            }
        }
    }

    /**
     * The item's own cache directory takes precedence over the loader's. The temporary name
     * appends _temp to the key, so a download only becomes visible to hasCachedFile after
     * LoadCoordinator renames it.
     */
    private File getCacheFile(BitmapItem request, boolean tmp) {
        return !TextUtils.isEmpty(request.getCacheDir())
                ? new File(request.getCacheDir(), request.getKey() + (tmp ? "_temp" : ""))
                : new File(cacheDir, request.getKey() + (tmp ? "_temp" : ""));
    }
}
