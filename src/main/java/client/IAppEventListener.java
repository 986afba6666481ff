package client;

import android.os.IInterface;

/** Listener for app events sent by an ad; passed across processes as its binder. */
public interface IAppEventListener extends IInterface {
}
