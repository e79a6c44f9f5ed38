/*
 * While owner.pressed is false, sends the press event through the owner's dispatcher and reposts
 * itself every 250 ms. The chain ends on the first run after pressed turns true.
 */
package unnamed;

class PeriodicTask implements Runnable {

    final PressHandler owner;

    PeriodicTask(PressHandler pressHandler) {
        this.owner = pressHandler;
    }

    @Override
    public void run() {
        if(!owner.pressed) {
            owner.touchDispatcher.dispatch(PressHandler.pressEvent);
            owner.handler.postDelayed(this, 250L);
        }
    }
}
