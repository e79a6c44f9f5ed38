/*
 * Runnable posted by startSlideOut that starts the slide-out animation on the tip view, if one
 * exists.
 */
package unnamed;

class TipStartTask implements Runnable {

    final TipController tips;
    
    TipStartTask(TipController controller) {
        tips = controller;
    }
    
    @Override
    public void run() {
        if (tips.tipView != null) {
            tips.tipView.startAnimation(tips.slideOutAnimation);
        }
    }
}
