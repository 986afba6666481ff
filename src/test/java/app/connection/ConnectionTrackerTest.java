/*
 * Robolectric tests for the singleton ConnectionTracker. Two packages are installed in the shadow
 * package manager, one marked stopped. bindService and unbindService results are then checked
 * against the shadow application's bound and unbound lists and against the tracker's
 * connectionMap, covering tracked, managed, refused and failing connections.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import internal.ManagedServiceConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {

  /**
   * Two component names whose packages setUp installs; the second gets FLAG_STOPPED.
   */
  private final ComponentName running = new ComponentName("com.example.running", "com.example.running.Service");
  private final ComponentName stopped = new ComponentName("com.example.stopped", "com.example.stopped.Service");
  private Application app;
  private ConnectionTracker tracker;

  static class Conn implements ServiceConnection {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {}
    @Override public void onServiceDisconnected(ComponentName name) {}
  }

  static class Managed extends Conn implements ManagedServiceConnection {}

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    install(running.getPackageName(), 0);
    install(stopped.getPackageName(), ApplicationInfo.FLAG_STOPPED);
    // The tracker is one instance per process, so its map is cleared before each test to drop
    // entries left by earlier tests.
    tracker = ConnectionTracker.getInstance();
    tracker.connectionMap.clear();
  }

  // Wrappers keeps the first application context it sees; the package manager state is shared
  private void install(String packageName, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.flags = flags;
    // The flags are stored in the installed ApplicationInfo; the package installed with
    // FLAG_STOPPED is the one the bind tests expect to be refused.
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private boolean bind(ServiceConnection conn, ComponentName component) {
    // Every bind uses the same tag string, BIND_AUTO_CREATE and a null last argument, and returns
    // the tracker's success flag.
    return tracker.bindService(app, "test", new Intent().setComponent(component), conn, Context.BIND_AUTO_CREATE, null);
  }

  // Binds and tracks, then unbinds through the tracked connection and forgets it
  @Test
  public void bindAndUnbind() {
    Conn conn = new Conn();
    assertTrue(bind(conn, running));
    // Seeing conn itself in the shadow's bound list shows it reached the context as given.
    assertTrue(shadowOf(app).getBoundServiceConnections().contains(conn));
    assertTrue(tracker.connectionMap.containsKey(conn));
    tracker.unbindService(app, conn);
    assertTrue(shadowOf(app).getUnboundServiceConnections().contains(conn));
    assertFalse(tracker.connectionMap.containsKey(conn));
  }

  // A stopped package is refused; a connection that fails to bind is not kept
  @Test
  public void refusedBindsAreNotTracked() {
    Conn conn = new Conn();
    assertFalse(bind(conn, stopped));
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    // declareComponentUnbindable makes the shadow's bindService return false for this component.
    shadowOf(app).declareComponentUnbindable(running);
    assertFalse(bind(conn, running));
    assertTrue(tracker.connectionMap.isEmpty());
  }

  // A managed connection is bound and unbound as given, never tracked
  @Test
  public void managedConnectionUntracked() {
    Managed managed = new Managed();
    assertTrue(bind(managed, running));
    assertTrue(shadowOf(app).getBoundServiceConnections().contains(managed));
    assertTrue(tracker.connectionMap.isEmpty());
    tracker.unbindService(app, managed);
    assertTrue(shadowOf(app).getUnboundServiceConnections().contains(managed));
  }

  // Unbind errors are swallowed, and a tracked connection is forgotten all the same
  @Test
  public void unbindErrorsIgnored() {
    Conn conn = new Conn();
    bind(conn, running);
    // With this set, the shadow's unbindService throws IllegalArgumentException, and neither of
    // the following calls may let it escape.
    shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
    tracker.unbindService(app, conn);
    // A connection that was never bound is unbound without error as well.
    tracker.unbindService(app, new Conn());
    // Size 0 shows the tracked conn was removed even though the underlying unbind threw.
    assertEquals(0, tracker.connectionMap.size());
  }
}
