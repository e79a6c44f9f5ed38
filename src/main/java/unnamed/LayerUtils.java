/*
 * Static pass-throughs that read or set a view's layer type, with an optional paint for the layer.
 */
package unnamed;

import android.graphics.Paint;
import android.view.View;

public class LayerUtils {

    public static int getLayerType(View view) {
        return view.getLayerType();
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
