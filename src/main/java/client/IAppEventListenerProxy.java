/*
 * Holds a binder from another process and hands it back unchanged from asBinder, so callers can
 * still reach or compare it.
 */
package client;

import android.os.IBinder;

/** Wraps the binder of a listener living in another process. */
public final class IAppEventListenerProxy implements IAppEventListener {
  private final IBinder remote;

  public IAppEventListenerProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }
}
