/*
 * Receives FrameAnimator2 start, per-frame progress (new value, then old value), cancel and end
 * events.
 */
package unnamed;

public interface AnimationCallback2 {
    public void onStart();

    void onProgress(float progress, float progressChange);

    void onCancel();

    void onEnd();
}
