/*
 * Callable base that carries the parameters the task's background work reads when called.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class TaskCallable<Params, Result> implements Callable<Result> {

	Params[] params;

}
