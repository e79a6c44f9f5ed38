/*
 * Mutable per-component count that ComponentCountTask lowers each run.
 */
package unnamed;

public class ComponentCounter {

    public int count;

    public ComponentCounter(int value) {
        this.count = value;
    }
}
