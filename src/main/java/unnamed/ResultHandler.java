/*
 * Handler that unpacks a TaskMessage and, by message code, either finishes its task with the first
 * data element or passes all data values to onProgressUpdate, on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unchecked")
class ResultHandler extends Handler {

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		TaskMessage result = (TaskMessage) message.obj;
		// Unknown message codes fall through and are ignored.
		switch (message.what) {
		case BackgroundTask.MESSAGE_POST_RESULT:
			// There is only one result
			result.task.finish(result.data[0]);
			break;
		case BackgroundTask.MESSAGE_POST_PROGRESS:
			result.task.onProgressUpdate(result.data);
			break;
		}
	}
}
