/*
 * Moves a FloatingView during an animation: each onProgress call stores the raw fraction on the
 * view, forwards it to the optional listener, eases it with the view's interpolator when one is
 * set, then places the view at the point the view's evaluator gives or at a point interpolated
 * between its bounds' top-left corners. onEnd hands the end listener to FloatingView.access$1500.
 */
package unnamed;

class MoveAnimationListener
  implements AnimationListener
{
  final FloatingView view;
  final ProgressListener listener;
  final AnimationEndListener endListener;

  MoveAnimationListener(FloatingView paramFloatingView, ProgressListener paramProgressListener, AnimationEndListener paramAnimationEndListener)
  {
    this.view = paramFloatingView;
    this.listener = paramProgressListener;
    this.endListener = paramAnimationEndListener;
  }

  @Override
  public void onEnd()
  {
    FloatingView.access$1500(this.view, this.endListener);
  }

  @Override
  public void onProgress(float paramFloat)
  {
    this.view.progress = paramFloat;
    if (this.listener != null)
      this.listener.onProgress(paramFloat);
    float f1 = paramFloat;
    if (this.view.interpolator != null)
      f1 = this.view.interpolator.getInterpolation(f1);
    float f2;
    float f3;
    if (this.view.evaluator != null)
    {
      // tmpPoints is the view's reused buffer, read back as x from slot 0 and y from slot 1.
      float[] arrayOfFloat = this.view.tmpPoints;
      this.view.evaluator.evaluate(arrayOfFloat, f1);
      f2 = arrayOfFloat[0];
      f3 = arrayOfFloat[1];
    }
    else
    {
      // Linear interpolation between the top-left corners of the start and end bounds
      f2 = this.view.startBounds.left;
      f3 = this.view.startBounds.top;
      float f4 = this.view.endBounds.left;
      float f5 = this.view.endBounds.top;
      // E.g. left 100 to 300 at eased fraction 0.25 gives 150.
      f2 = f2 + f1 * (f4 - f2);
      f3 += f1 * (f5 - f3);
    }
    // The int casts truncate toward zero, dropping sub-pixel movement.
    this.view.setPosition((int)f2, (int)f3);
  }
}
