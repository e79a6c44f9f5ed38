package unnamed;

import android.content.ComponentName;

/**
 * Holds a component name with its serial and flags.
 */
public class ComponentEntry {
  public final ComponentName component;
  public final long userSerial;
  public final int flags;

  /**
   * All fields are final and set only here.
   */
  public ComponentEntry(ComponentName component, long userSerial, int flags) {
    this.component = component;
    this.userSerial = userSerial;
    this.flags = flags;
  }
}
