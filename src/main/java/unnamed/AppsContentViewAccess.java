package unnamed;

/**
 * Marker type of the constructors AppsContentView uses for AppSearchTask and SectionedAppsAdapter;
 * it carries nothing and is passed as null.
 */
public final class AppsContentViewAccess {
    private AppsContentViewAccess() {
    }
}
