package internal;

import android.content.ServiceConnection;

/** A service connection whose owner manages it; ConnectionTracker binds it without tracking. */
public interface ManagedServiceConnection extends ServiceConnection {
}
