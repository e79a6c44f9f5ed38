/*
 * Quintic ease-out 1 + (t - 1)^5, so t = 0.5 gives 0.96875; reset and setTension do nothing.
 */
package unnamed;

class QuinticInterpolator extends ScrollInterpolator {
    public QuinticInterpolator() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setTension(int value) {
    }

    @Override
    public float getInterpolation(float input) {
        --input;
        input = input * (input * input * input * input) + 1.0F;
        return input;
    }
}
