/*
 * Loads app icons on a background HandlerThread and delivers each one by setting the entry's icon
 * and calling notifyIconReady. requestIcon posts a load message to the handler, or buffers the
 * request in pendingRequests until onLooperPrepared creates the handler. handleMessage runs under
 * handlerLock and allows at most three loads at once, each started on its own thread. Requests
 * beyond that wait in a FIFO queue, and requests for a component already loading are parked in
 * waitingRequests. A finished load arrives as message code 2: it notifies the finished entry and
 * every parked entry, then re-posts the oldest queued request.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads app icons asynchronously on a background thread.
 * <p/>
 * Loaded icons are put into the icon cache.
 */
public class AppIconLoader extends HandlerThread implements Handler.Callback {

    /**
     * Used by the icon caches and returned as the handler's host context.
     */
    final Context context;
    /**
     * Message code for a load request; code 2 in handleMessage marks a finished load.
     */
    private static final int MESSAGE_LOAD_ICON = 0x1;
    /**
     * List of pending icon retrieval requests.
     */
    private final ArrayList<AppEntry> pendingRequests = new ArrayList<AppEntry>();
    /**
     * Queue of icon load requests.
     */
    private final ArrayList<ComponentName> queuedComponents = new ArrayList<ComponentName>();
    /**
     * Components with a load in flight; handleMessage checks this to route duplicate requests into
     * waitingRequests.
     */
    private final ArrayList<ComponentName> loadingComponents = new ArrayList<ComponentName>();

    /**
     * Requests held back while three loads run; finishLoading re-posts them oldest first.
     */
    private final ArrayList<AppEntry> queuedRequests = new ArrayList<AppEntry>();
    /**
     * Requests currently loading; its size caps concurrent loads at three.
     */
    private final ArrayList<AppEntry> loadingRequests = new ArrayList<AppEntry>();
    /**
     * Lock for accessing the handler.
     */
    private final Object handlerLock = new Object();
    /**
     * Null until onLooperPrepared runs on the loader thread, which is why requestIcon and
     * cancelPending re-check it under handlerLock.
     */
    private FinishAwareHandler handler;

    /**
     * Requests for the icon of each component.
     */
    private final Map<ComponentName, ArrayList<AppEntry>> waitingRequests =
            new HashMap<ComponentName, ArrayList<AppEntry>>();

    public AppIconLoader(Context context_) {
        // Runs at background thread priority so icon work does not compete with the UI thread.
        super("Launcher.AppIconLoader", Process.THREAD_PRIORITY_BACKGROUND);
        context = context_;
    }

    /**
     * Returns null when no request is waiting on the component.
     */
    private ArrayList<AppEntry> removeWaitingRequests(ComponentName componentName) {
        return waitingRequests.remove(componentName);
    }

    /**
     * The handler may not exist yet when this returns; requests made before the looper is prepared
     * are buffered and replayed.
     */
    public static AppIconLoader startLoader(final Context context) {
        final AppIconLoader loader = new AppIconLoader(context);
        loader.start();
        return loader;
    }

    /**
     * Requires a non-null handler, which every caller checks first; the message is handled by
     * handleMessage on the loader thread.
     */
    void postMessage(int msg, AppEntry entry) {
        Message message = handler.obtainMessage();
        message.obj = entry;
        message.what = msg;
        message.sendToTarget();
    }

    /**
     * Creates the per-component list lazily; the same entry added twice is notified twice.
     */
    private void addWaitingRequest(ComponentName key, AppEntry info) {
        ArrayList<AppEntry> infos = waitingRequests.get(key);
        if (infos == null) {
            infos = new ArrayList<AppEntry>();
            waitingRequests.put(key, infos);
        }
        infos.add(info);
    }

    /**
     * Cancels first so queued messages and bookkeeping are dropped before the thread is
     * interrupted and its looper quit; a null loader returns false.
     */
    public static boolean stopLoader(AppIconLoader loader) {
        boolean result = false;
        if (loader != null) {
            loader.cancelPending();
            loader.interrupt();
            result = loader.quit();
        }
        return result;
    }


    /**
     * Loads the icon for the given component.
     *
     * @return A {@link Bitmap} from the component, or {@code null} if it is not usable.
     */
    private Bitmap loadBitmap(AppEntry entry) {

        IconBitmapCache iconProvider = IconBitmapCache.getInstance(context);// Icon provider

        // Primary attempt
        Bitmap iconBitmap = iconProvider.loadBitmap(context, entry.getComponentName());
        // An unusable bitmap yields null, which makes loadIcon fall back to the intent-based icon.
        if (!BitmapUtil.isUsable(iconBitmap)) {
            return null;
        }
        return iconBitmap;
    }

    private void clearWaitingRequests() {
        for (int i = 0; i < waitingRequests.size() - 1; i++) {
            ArrayList l = waitingRequests.get(i);
            if (l != null) {
                l.clear();
            }
        }
        waitingRequests.clear();
    }

    /**
     * A usable fresh bitmap is wrapped and cached under the component name; otherwise IconCache
     * resolves an icon from the intent. Any throwable leaves request.icon as it was, and the
     * request is returned either way so it can still be notified.
     */
    final AppEntry loadIcon(AppEntry request) {

        try {

            Bitmap icon = loadBitmap(request);
            CachedBitmapDrawable d;

            if (icon != null) {

                d = new CachedBitmapDrawable(icon);
                IconCache.getInstance(context).putIcon(request.getComponentName(), d);

            } else {// Get the icon from cache

                d = IconCache.getInstance(context).getIconForIntent(request.getIntent());

            }

            request.icon = d;

        } catch (Throwable ignore) {
        }

        return request;
    }

    /**
     * Example: with three loads running, a fourth request for component A is queued, and a fifth
     * request for A is parked in waitingRequests. When the queued A request later loads and
     * finishes, the fifth receives the same icon.
     */
    private void startLoading(AppEntry request) {


        if (loadingRequests.size() >= 3) {

            if (!queuedComponents.contains(request.getComponentName())) {
                queuedComponents.add(request.getComponentName());
                queuedRequests.add(request);
            } else {

                addWaitingRequest(request.getComponentName(), request);

            }
        } else {


            loadingComponents.add(request.getComponentName());
            loadingRequests.add(request);
            // The component is recorded as loading before the thread starts, so later requests for
            // it are parked rather than loaded again.
            new Thread(new TaskRemovalRunnable(this, request)).start();
        }
    }

    /**
     * The next queued request is re-posted rather than started directly, so it passes through
     * handleMessage's duplicate check again; the caller removes the component from
     * loadingComponents first.
     */
    private void finishLoading(AppEntry request) {
        loadingRequests.remove(request);
        if (queuedRequests.size() > 0) {
            AppEntry next = queuedRequests.remove(0);
            queuedComponents.remove(next.getComponentName());
            postMessage(MESSAGE_LOAD_ICON, next);
        }
    }

    /**
     * Asynchronously retrieves the icon for a given component.
     *
     * @param request appEntry.
     * @return Always {@code null}; the icon is delivered to the request later.
     */
    public AppEntry requestIcon(AppEntry request) {
        // The fast path reads handler without the lock; the shown code assigns it only in
        // onLooperPrepared.
        if (handler != null) {
            postMessage(MESSAGE_LOAD_ICON, request);
        } else {
            synchronized (handlerLock) {
                if (handler == null) {
                    // Still null under the lock, so the request is buffered; onLooperPrepared
                    // drains this list under the same lock, so no request is lost between the
                    // check and handler creation.
                    pendingRequests.add(request);
                } else {
                    postMessage(MESSAGE_LOAD_ICON, request);
                }
            }
        }
        // The icon is delivered later through notifyIconReady.
        return null;
    }

    /**
     * Drops unprocessed load messages, or the buffered requests if the handler does not exist yet,
     * then clears all bookkeeping. Code 2 messages are not removed.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_LOAD_ICON);
        } else {
            // Synchronize with the handler
            synchronized (handlerLock) {
                if (handler != null) {
                    handler.removeMessages(MESSAGE_LOAD_ICON);
                } else {
                    pendingRequests.clear();
                }
            }
        }

        // The looper thread changes these lists in handleMessage under the same lock.
        synchronized (handlerLock) {
            clearWaitingRequests();
            queuedComponents.clear();
            loadingComponents.clear();
            queuedRequests.clear();
            loadingRequests.clear();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        AppEntry request = (AppEntry) msg.obj;
        AppEntry info = request;

        // The whole dispatch holds handlerLock, so it cannot interleave with cancelPending
        // clearing the same lists.
        synchronized (handlerLock) {
        switch (msg.what) {
            case MESSAGE_LOAD_ICON:
                // A component already loading gets no second load; the request waits to share the
                // result.
                if (!loadingComponents.contains(request.getComponentName())) {
                    startLoading(request);
                } else {
                    addWaitingRequest(request.getComponentName(), request);
                }
                break;
            // The finished entry is notified first, then each parked entry receives the same
            // drawable. The component leaves loadingComponents before finishLoading, so a
            // re-posted queued request for it can start a new load.
            case 2:
                // task finished
                List<AppEntry> infos = removeWaitingRequests(request.getComponentName());
                info.notifyIconReady();

                if (infos != null) {
                    for (AppEntry newRequest : infos) {
                        newRequest.icon = info.icon;
                        newRequest.notifyIconReady();
                    }
                }
                loadingComponents.remove(request.getComponentName());
                if (infos != null) {
                    infos.clear();
                }

                finishLoading(request);

                break;
        }
        }
        // Returning true tells Handler the message is consumed, so its own handleMessage is not
        // called.
        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (handlerLock) {
            if (handler == null) {
                handler = new IconLoaderHandler(this, getLooper(), this);
                if (pendingRequests != null && pendingRequests.size() > 0) {
                    for (AppEntry request : pendingRequests) {
                        postMessage(MESSAGE_LOAD_ICON, request);
                    }
                    pendingRequests.clear();
                }
            }
        }
    }
}
