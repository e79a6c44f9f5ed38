/*
 * Moves and scales a FloatingView during an animation. Each onProgress call stores the raw
 * fraction, forwards it to the optional listener, eases it with the view's interpolator if set,
 * then takes the centre from the view's evaluator or interpolates it between the bounds' centres.
 * The width is interpolated the same way and turned into a scale against baseBounds; the view is
 * then placed by subtracting its offsets from the centre and redrawn. onEnd passes the end
 * listener to FloatingView.access$1500.
 */
package unnamed;

class ResizeAnimationListener
  implements AnimationListener
{
  final FloatingView view;
  final ProgressListener listener;
  final AnimationEndListener endListener;

  ResizeAnimationListener(FloatingView paramFloatingView, ProgressListener paramProgressListener, AnimationEndListener paramAnimationEndListener)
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
      float[] arrayOfFloat = this.view.tmpPoints;
      this.view.evaluator.evaluate(arrayOfFloat, f1);
      f2 = arrayOfFloat[0];
      f3 = arrayOfFloat[1];
    }
    else
    {
      // Linear interpolation between the centers of the start and end bounds
      f2 = this.view.startBounds.exactCenterX();
      f3 = this.view.startBounds.exactCenterY();
      float f5 = this.view.endBounds.exactCenterX();
      float f6 = this.view.endBounds.exactCenterY();
      f2 += f1 * (f5 - f2);
      f3 += f1 * (f6 - f3);
    }
    float f4 = this.view.startBounds.width();
    // E.g. width 100 to 200 at eased 0.5 gives 150; with baseBounds 100 wide the scale becomes
    // 1.5.
    f4 += (this.view.endBounds.width() - f4) * f1;
    int i = (int)this.view.getOffsetX();
    int j = (int)this.view.getOffsetY();
    this.view.scale = (f4 / this.view.baseBounds.width());
    this.view.setPosition((int)(f2 - i), (int)(f3 - j));
    this.view.invalidate();
  }
}
