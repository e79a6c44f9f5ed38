/*
 * Runnable holding a FloatingView and calling FloatingView.access$600 on it when run.
 */
package unnamed;

class DeferredRunnable implements Runnable
{
 final FloatingView owner;

 DeferredRunnable(FloatingView owner)
 {
  this.owner = owner;
 }

 @Override
 public void run()
 {
  FloatingView.access$600(this.owner);
 }
}
