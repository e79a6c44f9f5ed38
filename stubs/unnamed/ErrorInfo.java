// Stand-in for the result type of Google Play In-app Billing v3 (the sample's IabResult).
package unnamed;

public class ErrorInfo {
  private final int response;
  private final String message;

  public ErrorInfo(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == IabHelper.RESULT_OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  public String getMessage() {
    return message;
  }

  @Override public String toString() {
    return "IabResult: " + message + " (" + response + ")";
  }
}
