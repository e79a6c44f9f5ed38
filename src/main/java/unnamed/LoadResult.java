package unnamed;

public class LoadResult {

    public String label;

    /**
     * Both cells start at -1 rather than 0 until filled in.
     */
    public int cellX = -1;

    public int cellY = -1;

    LoadResult() {
    }
}
