/*
 * Callback interface that receives the index of a selected item.
 */
package unnamed;

public interface SelectionListener {
    void onSelect(int index);
}
