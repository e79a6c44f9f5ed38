/*
 * Back-style ease-out curve f(t) = 1 + (t - 1)^3 (tension + 1) + tension (t - 1)^2.
 */
package unnamed;

class BackInterpolator extends ScrollInterpolator {
    private float tension;

    /**
     * With tension 1.3 the curve rises above 1 before settling: t = 0.8 gives about 1.034.
     */
    public BackInterpolator() {
        if (FeatureFlags.isOvershootEnabled()) {
            this.tension = 1.3F;
        } else {
            this.tension = 0.0F;
        }
    }

    @Override
    public void reset() {
        this.tension = 0.0F;
    }

    @Override
    public void setTension(int value) {
        // Both branches, like reset, leave tension at 0, which gives the plain cubic ease-out; t =
        // 0.5 gives 0.875.
        if (value > 0) {
            this.tension = 0.0F / (float) value;
        } else {
            this.tension = 0.0F;
        }

    }

    @Override
    public float getInterpolation(float input) {
        --input;
        input = (input * (this.tension + 1.0F) + this.tension) * (input * input) + 1.0F;
        return input;
    }
}
