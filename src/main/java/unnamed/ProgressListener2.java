/*
 * Counts calls to advance in a private field that has no getter.
 */
package unnamed;

public class ProgressListener2 {
    private int progress;

    public void advance() {
        progress++;
    }
}
