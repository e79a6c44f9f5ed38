/*
 * Predicate over ListItem: implementations decide per item via accept.
 */
package unnamed;

public interface ItemFilter {

    boolean accept(ListItem listItem);
}
