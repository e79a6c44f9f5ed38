/*
 * Registers the random effect with id -1 on top of DelegatingEffect.
 */
package unnamed;

import com.calmetor.launcher.R;

final class RandomTransformation extends DelegatingEffect {

    RandomTransformation() {
        super(-1, "pref_key_transformation_random", R.string.b_);
    }

}
