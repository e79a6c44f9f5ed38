/*
 * Unchecked exception for ad loading, with or without a message.
 */
package unnamed;

public class AdLoadException extends RuntimeException {
	public AdLoadException() {
		super();
	}

	public AdLoadException(String msg) {
		super(msg);
	}
}
