package unnamed;

/**
 * Launcher-wide switches.
 */
public class LauncherFlags {

	/** While set, the workspace takes no input (Workspace.isInputBlocked). */
	public static boolean blocked;
}
