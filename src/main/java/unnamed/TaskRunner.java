/*
 * Posts runnables; ItemClickListener uses it to defer click handling instead of running inline.
 */
package unnamed;

public interface TaskRunner {
  public void post(Runnable r);
}
