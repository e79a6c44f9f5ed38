package unnamed;

/**
 * Base of the statistics screens. It has the shape of BaseToggleActivity (the subclass names its
 * layout, which becomes the content view), so it is that class under the name these screens use.
 */
public abstract class BaseStatisticsActivity extends BaseToggleActivity {
}
