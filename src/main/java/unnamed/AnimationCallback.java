package unnamed;

import android.view.View;

/**
 * Told about an animation run for a view: its start, each progress step, and its end. A folder
 * icon also takes the preview scale while a drop animates into it and hears when the dragged
 * item is cleared. Each step has a default that does nothing, so an implementer picks the steps
 * it needs.
 */
public interface AnimationCallback {
    default void onStart() {
    }

    default void onProgress(float progress) {
    }

    default void onAnimationFinished() {
    }

    default void setPreviewScale(float scale) {
    }

    /** The view the animation lands on, or null when the animation has no target view. */
    default View getTargetView() {
        return null;
    }

    default void onDragCleared() {
    }
}
