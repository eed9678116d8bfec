/*
 * Reports a failed login response to the manager's UI: the response's "msg" text goes to onError
 * and the full JSON to onFailure, and if "msg" is missing the exception stops both calls.
 */
package obmevel;

import org.json.JSONObject;

public class ErrorResponseTask implements Runnable {
	public final PhoneOtpLoginManager owner;
	public final JSONObject response;

	public ErrorResponseTask(PhoneOtpLoginManager owner, JSONObject response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		if (owner.ui != null) {
			try {
				owner.ui.onError(response.getString("msg"), "ERROR_EMPTY_RESPONSE", true);
				owner.ui.onFailure(response.toString(),"ERROR_EMPTY_RESPONSE");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
