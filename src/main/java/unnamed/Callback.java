package unnamed;

/**
 * Run by a Result timer when its delay has passed.
 */
public interface Callback {
    void onComplete(Result result);
}
