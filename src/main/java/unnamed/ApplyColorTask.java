/*
 * Runs on the launcher's handler and applies the shared AnimFlags.currentStyle, unless its
 * extraction thread was cancelled by then.
 */
package unnamed;

class ApplyColorTask implements Runnable {
    final ColorExtractionThread owner;

    ApplyColorTask(ColorExtractionThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.cancelled) {
            owner.controller.launcher.applyStyle(AnimFlags.currentStyle);
        }
    }

}
