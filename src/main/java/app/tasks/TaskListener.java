/*
 * dispatch receives a task; TaskStopCallback calls clear on stop.
 */
package app.tasks;

public interface TaskListener {
  void clear();

  void dispatch(SetlistDao task);
}
