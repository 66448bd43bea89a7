/*
 * Declares a single operation that fetches the install referrer for a Context and reports the
 * result through an IUnityCallBack. The nested Factory reflectively builds
 * InstallReferrerWrapperImpl with an AggregateAPI and returns InstallReferrerWrapperEmpty on any
 * Exception.
 */
package com.raldarel.aggregate.api;

import android.content.Context;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.InstallReferrerWrapperEmpty;

import java.lang.reflect.Constructor;

public interface InstallReferrerWrapper {
    void getInstallReferrer(Context context, IUnityCallBack cb);

    class Factory {

        /**
         * Creation failures are logged under this tag, not under the interface name.
         */
        private static final String TAG = "SDKWrapper";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.InstallReferrerWrapperImpl";

        public static InstallReferrerWrapper create(AggregateAPI api) {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (InstallReferrerWrapper) c.newInstance(api);
            }
            catch (Exception e){
                Log.d(TAG, "create", e);
                return new InstallReferrerWrapperEmpty();
            }
        }
    }
}
