package com.lanbedex.selfserviceorder.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Without an APK (plain Maven, binary resources, default manifest) Robolectric leaves the app's
 * ApplicationInfo.sourceDir and PackageInfo.versionName null; ARouter.init does
 * {@code new File(sourceDir)} and {@code versionName.equals(..)}. Fill in what an install has.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowInstalledPackageManager extends ShadowApplicationPackageManager {
  @Implementation
  @Override
  protected PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
    PackageInfo info = super.getPackageInfo(packageName, flags);
    // Built from the name only; a device reports the installed APK's path.
    if (info.applicationInfo != null && info.applicationInfo.sourceDir == null) {
      info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
    }
    if (info.versionName == null) {
      info.versionName = "0";
    }
    return info;
  }
}
