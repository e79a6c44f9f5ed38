/*
 * A FixRatioImageView with a fixed constant as its default origin ratio; updateShader clears any
 * content-derived ratio so that constant applies again.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class PosterImageView extends FixRatioImageView {
    public PosterImageView(Context ctx) {
        this(ctx, null);
    }

    public PosterImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected float initPaint() {
        return 0.64746094f;
    }

    public void updateShader() {
        this.setRatio(-1f);
    }
}
