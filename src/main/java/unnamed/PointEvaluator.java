/*
 * Path contract: setPoints fixes both ends, and evaluate writes the point for a fraction into xy.
 */
package unnamed;

public abstract interface PointEvaluator
{
	public abstract void setPoints(float startX, float startY, float endX, float endY);

	public abstract void evaluate(float[] xy, float fraction);
}
