/*
 * Sends host lifecycle events out to registered listeners, calling each one only through the
 * sub-interfaces it implements, so one listener may receive several kinds of events. Listeners are
 * kept in a HashSet: adding the same one twice keeps a single entry, and dispatch order is
 * unspecified.
 */
package unnamed;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class LifecycleDispatcher {
    /**
     * HashSet iterators are fail-fast, so a dispatch callback must not add or remove listeners.
     */
    private final Set<LifecycleListener> listeners =
            new HashSet<>();

    public LifecycleDispatcher() {
    }

    public void dispatchResume() {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof ResumePauseListener) {
                ((ResumePauseListener) listener).onResume();
            }
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof ActivityResultListener) {
                ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void addListeners(LifecycleListener... listeners) {
        for (LifecycleListener listener : listeners) {
            // attach runs before the add, and runs again each time the same listener is added.
            if (listener instanceof DispatcherAware) {
                ((DispatcherAware) listener).attach(this);
            }
            this.listeners.add(listener);
        }
    }

    public void dispatchStart() {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof StartStopListener) {
                ((StartStopListener) listener).onStart();
            }
        }
    }

    public boolean dispatchBackPressed() {
        boolean result = false;
        for (LifecycleListener listener : listeners) {
            // onBackPressed is evaluated before the OR, so every BackPressListener is called even
            // after one returns true; the result is true if any of them did.
            result = listener instanceof BackPressListener
                    && ((BackPressListener) listener).onBackPressed() || result;
        }
        return result;
    }

    public void dispatchStop() {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof StartStopListener) {
                ((StartStopListener) listener).onStop();
            }
        }
    }

    public void dispatchPause() {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof ResumePauseListener) {
                ((ResumePauseListener) listener).onPause();
            }
        }
    }

    public void dispatchDestroy() {
        for (LifecycleListener listener : listeners) {
            if (listener instanceof DestroyListener) {
                ((DestroyListener) listener).onDestroy();
            }
        }
    }
}
