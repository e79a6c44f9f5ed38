package unnamed;

/** Location of a desktop item */
public interface ItemLocation {

  /** Container of the item */
  long getContainerId();
  void setContainerId(long containerId);

  int getScreen();

  int getCellX();

  /**
   * Rank orders children inside a folder; UserFolder2 inserts and sorts by it.
   */
  int getRank();
  void setRank(int rank);
}
