/*
 * Pairs a task with the data values posted for it to the result handler.
 */
package unnamed;

@SuppressWarnings("unchecked")
class TaskMessage<Data> {

	final BackgroundTask task;
	final Data[] data;

	TaskMessage(BackgroundTask task, Data... data) {
		this.task = task;
		this.data = data;
	}

}
