package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One source per provider type, in the given order; the store supplies each provider's ids for
 * the placement.
 */
public class UniqueTypePendingAdFactory extends PendingAdFactory<String> {

  public UniqueTypePendingAdFactory(String placement, List<String> types) {
    super(placement, new ArrayList<String>(new LinkedHashSet<String>(types)));
  }

  @Override
  String keyOf(String type) {
    return type;
  }

  @Override
  String idsOf(String type) {
    return null;
  }
}
