/*
 * Indicator views driven by a start flag and a frame count.
 */
package unnamed;

public interface LoadingIndicator {

    float getContentWidth();

    void setAnimationStart(boolean animationStart);

    void setCount(int count);

}
