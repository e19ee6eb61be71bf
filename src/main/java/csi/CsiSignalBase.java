package csi;

import metrics.CsiKey;

import settings.CsiHandler;

/**
 * Base for CSI signals.
 */
public abstract class CsiSignalBase {
  /**
   * Volatile so a handler set on one thread is seen by readers on other threads without locking.
   */
  public static volatile CsiHandler handler;

  /**
   * The CSI keys in use.
   */
  public static final CsiKey additionalVideoCsiKey =
      new CsiKey("additional_video_csi");
  /**
   * Every key declared above belongs in this array too.
   */
  public static final CsiKey[] csiKeys = {additionalVideoCsiKey};


  /**
   * Called with a CSI event. To be overridden by implementers.
   *
   * @param event The CSI event.
   */
  public abstract void onEvent(CsiEvent event);

  /**
   * Called with a CSI result. To be overridden by implementers.
   * @param result returned object that relate to the CSI results
   */
  public abstract void onResult(Object result);
}
