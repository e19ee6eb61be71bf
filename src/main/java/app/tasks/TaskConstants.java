/*
 * Two shared static instances; TaskCompletionSource passes lock when adding listeners.
 */
package app.tasks;

public abstract class TaskConstants {
  public static final g1.b_2 lock = new g1.b_2();
  public static final f.p_2 uiExecutor = new f.p_2(2);
}
