package com.PelnoVia;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the API level through the system class loader, which finds the android-all jar
 * that Robolectric has not instrumented and fails in its static initialiser; this answers from
 * the sandbox's Build instead.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // The sandbox's Build gives the API level the test runs at.
        return Build.VERSION.SDK_INT;
    }
}
