package unnamed;

/**
 * Holds a badge value shown on an item view: a count, or a text such as "!".
 */
public interface ValueSource {
    Object getValue();

    void setValue(Object value);

    /**
     * False while the holder cannot show a value, for example before it is laid out.
     */
    boolean isReady();
}
