package unnamed;

/**
 * Parameter type that only tells TapTracker's public constructor apart from its private one;
 * Workspace passes null and nothing is ever made of it.
 */
public final class WorkspaceAccessMarker {
    private WorkspaceAccessMarker() {
    }
}
