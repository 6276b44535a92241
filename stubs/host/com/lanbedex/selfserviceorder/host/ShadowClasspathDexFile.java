package com.lanbedex.selfserviceorder.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * JVM stand-in for the app's dex: {@code new DexFile(apkPath).entries()} lists the classes of
 * ARouter's route package found on the test class path (directories and jars, with or without
 * directory entries), which is what ARouter's ClassUtils.getFileNameByPackageName scans for.
 */
@Implements(DexFile.class)
public class ShadowClasspathDexFile extends ShadowDexFile {
  private static final String PACKAGE_DIR = "com/alibaba/android/arouter/routes/";

  /**
   * Opens nothing; DexFile throws IOException on a bad path.
   */
  @Implementation
  protected void __constructor__(String fileName) {} // skip the native dex open

  /**
   * Route-package classes only, unlike DexFile's full list.
   */
  @Implementation
  protected Enumeration<String> entries() {
    Set<String> names = new TreeSet<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      File file = new File(entry);
      if (file.isDirectory()) {
        String[] children = new File(file, PACKAGE_DIR).list();
        for (String child : children == null ? new String[0] : children) addClass(names, PACKAGE_DIR + child);
      } else if (file.isFile()) {
        try (ZipFile zip = new ZipFile(file)) {
          zip.stream().map(ZipEntry::getName).forEach(name -> addClass(names, name));
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
    return Collections.enumeration(names);
  }

  private static void addClass(Set<String> names, String path) {
    if (path.startsWith(PACKAGE_DIR) && path.endsWith(".class") && path.indexOf('/', PACKAGE_DIR.length()) < 0) {
      names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
  }
}
