package unnamed;

/**
 * Where a LinkItem was tapped: the list that shows it (UserFolder passes its grid adapter). The
 * item may use it to tell the source apart; the chooser's items do not need it.
 */
public interface ItemClickInfo {
}
