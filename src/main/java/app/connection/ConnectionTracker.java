/*
 * Binds and unbinds Android services while keeping a process-wide map of the connections it bound,
 * shared through a lazily created singleton. bindService refuses targets in stopped packages,
 * records ordinary connections before binding and drops the record when binding fails.
 * unbindService looks a tracked connection up, unbinds the stored one and removes the record.
 * ManagedServiceConnection instances are never recorded or looked up, and unbind errors of the
 * three caught kinds are swallowed, so unbinding twice does not throw.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import internal.ManagedServiceConnection;
import com.google.android.gms.common.internal.Preconditions;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.google.android.gms.common.wrappers.Wrappers;

/** Tool Class to track connections status changes. */
public final class ConnectionTracker {
  @Nullable public static volatile ConnectionTracker instance;
  public static final Object instanceLock = new Object();
  public ConcurrentHashMap<ServiceConnection, ServiceConnection> connectionMap = new ConcurrentHashMap<>();

  /** Returns the shared instance, creating it on first use. */
  public static ConnectionTracker getInstance() {
    if (instance == null) {
      synchronized (instanceLock) {
        // The second null check under the lock stops two threads that both saw null from creating
        // two instances; volatile makes the published instance visible to threads that skip the
        // lock.
        if (instance == null) {
          instance = new ConnectionTracker();
        }
      }
    }
    ConnectionTracker result = instance;
    Preconditions.checkNotNull(result);
    return result;
  }

  /**
   * Unbinds the service connection, using the tracked connection if there is one, and ignores
   * errors raised by unbinding.
   */
  public final void unbindService(Context context, ServiceConnection conn) {
    if (conn instanceof ManagedServiceConnection || !connectionMap.containsKey(conn)) {
      try {
        context.unbindService(conn);
      } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
      }
    } else {
      try {
        // Example: if A was tracked and B equals A but is a different object, unbindService(B)
        // finds the key and unbinds the stored A, which is the connection that was actually bound.
        ServiceConnection connValue = connectionMap.get(conn);
        try {
          context.unbindService(connValue);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException re) {
        }
      } finally {
        // The record is removed even when unbinding throws something other than the three caught
        // kinds.
        connectionMap.remove(conn);
      }
    }
  }

  /**
   * Binds the service connection and tracks it. Returns false without binding if the target
   * package is stopped. A connection that could not be bound is no longer tracked.
   */
  public final boolean bindService(
      Context context,
      String caller,
      Intent intent,
      ServiceConnection conn,
      int flags,
      @Nullable Executor executor) {
    boolean isNeededExecutor;
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      String packageName = componentName.getPackageName();
      boolean isStopped;
      try {
        isStopped = (Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags
                & ApplicationInfo.FLAG_STOPPED) != 0;
      } catch (PackageManager.NameNotFoundException e) {
        // A package that cannot be found counts as not stopped, so the bind is still attempted and
        // its result returned.
        isStopped = false;
      }
      if (isStopped) {
        Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
        return false;
      }
    }

    if (conn instanceof ManagedServiceConnection) {
      // The Executor overload of bindService exists from Android Q (API 29); older releases, or a
      // null executor, use the three-argument form.
      isNeededExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
      if (isNeededExecutor && executor != null) {
        return context.bindService(intent, flags, executor, conn);
      } else {
        return context.bindService(intent, conn, flags);
      }
    }
    // Track the connection; an equal but different connection already tracked is only logged.
    ServiceConnection conn2 = connectionMap.putIfAbsent(conn, conn);
    // putIfAbsent returns the earlier value, so binding the very same object twice is not logged,
    // because the identity check fails.
    if (conn2 != null && conn != conn2) {
      Log.w(
          "ConnectionTracker",
          String.format(
              "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
              conn, caller, intent.getAction()));
    }
    boolean isBinded = false;
    try {
      isNeededExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
      if (isNeededExecutor && executor != null) {
        isBinded = context.bindService(intent, flags, executor, conn);
      } else {
        isBinded = context.bindService(intent, conn, flags);
      }
      return isBinded;
    } finally {
      if (!isBinded) {
        // remove(conn, conn) deletes the entry only while it maps to a value equal to conn. This
        // also runs when bindService throws, since isBinded is still false then.
        connectionMap.remove(conn, conn);
      }
    }
  }
}
