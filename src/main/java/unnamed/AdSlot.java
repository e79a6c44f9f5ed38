package unnamed;

/**
 * One ad source of a placement: a provider key ("fb") and, optionally, the provider's own
 * placement id (subId). Without subId the store's id for the placement is used.
 */
public class AdSlot {
  final String key;
  final String subId;

  public AdSlot(String key, String subId) {
    this.key = key;
    this.subId = subId;
  }

  @Override
  public String toString() {
    return subId == null ? key : key + ":" + subId;
  }
}
