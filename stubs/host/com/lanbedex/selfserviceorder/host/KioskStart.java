package com.lanbedex.selfserviceorder.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (the host's part, not a test): runs the backend replacement on 127.0.0.1, boots the app under
 * Robolectric from the manifest's launcher activity, grants the storage permission as the user's tap would,
 * lets the 3 s splash pass, follows the started intent and prints what that screen shows.
 * Run with: mvn -B test -Dtest=KioskStart
 */
@RunWith(RobolectricTestRunner.class)
public class KioskStart {
  @Test
  public void start() throws Exception {
    BackendServer server = BackendServer.start(0);
    System.setProperty("selfserviceorder.baseUrl", server.baseUrl());
    TestScheduler clock = new TestScheduler();
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    Application app = RuntimeEnvironment.getApplication();

    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
    System.out.println("Launcher: " + launcher);
    Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();

    ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
    if (asked != null) {
      shadowOf(app).grantPermissions(asked.requestedPermissions);
      int[] results = new int[asked.requestedPermissions.length];
      java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
      splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
      System.out.println("Granted: " + String.join(", ", asked.requestedPermissions));
    }
    clock.advanceTimeBy(3, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();

    Intent next = shadowOf(app).getNextStartedActivity();
    System.out.println("Started: " + next.getComponent().getClassName());
    Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
    print(screen.getWindow().getDecorView(), "  ");
    server.stop();
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) return;
    String name = view.getId() > 0x00ffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
  }
}
