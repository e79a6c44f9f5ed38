package unnamed;

import com.calmetor.launcher.R;

/**
 * What led to a rating hint: NORMAL after the launcher was used (closing the search popup), BOOST
 * after repeated boosts. Each gives the message of the rating dialog.
 */
public enum HintType {
	NORMAL(R.string.db),
	// No boost-specific rating text exists in the resources yet; the general one is used.
	BOOST(R.string.db);

	private final int messageResId;

	HintType(int messageResId) {
		this.messageResId = messageResId;
	}

	public int getMessageResId() {
		return messageResId;
	}
}
