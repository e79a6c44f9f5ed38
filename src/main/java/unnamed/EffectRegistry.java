/*
 * Keeps one shared instance of each page effect and finds them by typeId. loadEffects builds the
 * list of twelve effects once and caches it, and getEffectsById indexes that same list into a
 * SparseArray on first use. getEnabledEffects filters the list to non-negative ids, and
 * pickRandomEffect hands a random enabled effect to the effect registered under -1. The camera,
 * the two matrices and the draw filter here are scratch objects shared by every effect, so one use
 * must finish before the next begins.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EffectRegistry {

    private static SparseArray<PageTransformer> effectsById;
    private static List<PageTransformer> effectList;
    static Camera camera = new Camera();
    static Matrix matrix = new Matrix();
    /** A second scratch matrix, for the effects that build one matrix up over several steps. */
    static Matrix chainedMatrix = new Matrix();
    /**
     * Clears no paint flags and sets flag bits 3 on each paint it filters.
     */
    static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

    /**
     * SparseArray.get returns null for an id that no effect has.
     */
    public static PageTransformer getEffect(int requested) {
        return getEffectsById().get(requested);
    }

    public static List<PageTransformer> getEnabledEffects() {
        List<PageTransformer> enabledEffects = new ArrayList<>();
        // Only typeId >= 0 counts as enabled, so a negative id, such as the -1 effect that
        // pickRandomEffect fetches, is never picked.
        for (PageTransformer e : loadEffects()) {
            if (e.typeId >= 0) {
                enabledEffects.add(e);
            }
        }
        return enabledEffects;
    }

    public static int pickRandomEffect() {
        List<PageTransformer> enabledEffects = getEnabledEffects();
        // Math.random() times size floors to an index from 0 to size-1; for example, a size of 11
        // and a random value of 0.95 give index 10. The effect at -1 must be a DelegatingEffect,
        // or the cast throws.
        PageTransformer e = enabledEffects.get((int) (Math.random() * enabledEffects.size()));
        e.reset();
        ((DelegatingEffect) getEffect(-1)).setDelegate(e);
        return e.typeId;
    }

    /**
     * Builds a new LinkedList holding the same effect instances. Callers can reorder or drop
     * entries without touching the cached list, but changes to the effects themselves are shared.
     */
    public static List<PageTransformer> getEffectsCopy() {
        List<PageTransformer> effects = loadEffects();
        List<PageTransformer> effectsCopy = new LinkedList<>();
        for (PageTransformer e : effects) {
            effectsCopy.add(e);
        }
        return effectsCopy;
    }

    /**
     * Built once and never rebuilt. If two effects shared a typeId, put would keep the later one.
     */
    private static SparseArray<PageTransformer> getEffectsById() {
        if (effectsById == null) {
            List<PageTransformer> effects = loadEffects();
            effectsById = new SparseArray<>();
            for (PageTransformer e : effects) {
                effectsById.put(e.typeId, e);
            }
        }
        return effectsById;
    }

    /**
     * Builds the effects only on the first call; later calls return the same list instance.
     */
    private static List<PageTransformer> loadEffects() {
        if (effectList != null) {
            return effectList;
        }
        List<PageTransformer> effects = new ArrayList<>();
        effects.add(new ClassicTransformation());
        effects.add(new RandomTransformation());
        effects.add(new SphereTransformer());
        effects.add(new CylinderTransformation());
        effects.add(new SnakeTransformer());
        effects.add(new CubeOutsideTransformation());
        effects.add(new StackTransformer());
        effects.add(new FlippyTransformation());
        effects.add(new IconCollectionTransformation());
        effects.add(new RollAwayTransformer());
        effects.add(new ChordTransformEffect());
        effects.add(new ExtrusionTransformation());
        effectList = effects;
        return effects;
    }

}
