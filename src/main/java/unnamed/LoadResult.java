package unnamed;

/**
 * The locale, mobile country code and mobile network code the launcher last loaded with.
 */
public class LoadResult {

    public String locale;

    /**
     * mcc and mnc start at -1 rather than 0 until filled in.
     */
    public int mcc = -1;

    public int mnc = -1;

    LoadResult() {
    }
}
