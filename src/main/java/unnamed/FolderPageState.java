/*
 * Holds a page's saved position, which stays at -1 until a page writes its state into it.
 */
package unnamed;

public class FolderPageState {

	public FolderPageState() {
		super();
		position = -1;
	}

	public int	position;
}
