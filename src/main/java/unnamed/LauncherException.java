/*
 * Checked exception carrying an ErrorInfo. Each constructor ends in the last one, which takes the
 * message from the ErrorInfo and keeps the error for getError.
 */
package unnamed;

public class LauncherException extends Exception {

	ErrorInfo	error;

	public LauncherException(int errorType, String message) {
		this(new ErrorInfo(errorType, message));
	}

	public LauncherException(int errorType, String message, Throwable ex) {
		this(new ErrorInfo(errorType, message), ex);
	}

	public LauncherException(ErrorInfo error) {
		// A null cause means the exception wraps no other throwable.
		this(error, null);
	}

	public LauncherException(ErrorInfo error, Throwable ex) {
		super(error.getMessage(), ex);
		this.error = error;
	}

	public ErrorInfo getError() {
		return error;
	}
}
