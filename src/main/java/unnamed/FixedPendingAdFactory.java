package unnamed;

import java.util.LinkedList;

/**
 * Sources listed by the ad config, each a provider key with an optional placement id.
 */
public class FixedPendingAdFactory extends PendingAdFactory<AdSlot> {

  public FixedPendingAdFactory(String placement, LinkedList<AdSlot> slots) {
    super(placement, slots);
  }

  @Override
  String keyOf(AdSlot slot) {
    return slot.key;
  }

  @Override
  String idsOf(AdSlot slot) {
    return slot.subId;
  }
}
