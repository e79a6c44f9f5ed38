package unnamed;

/**
 * Frames of a FloatingView animation: onProgress with the raw fraction 0..1, then onEnd once.
 */
public interface AnimationListener {
    void onProgress(float progress);

    void onEnd();
}
