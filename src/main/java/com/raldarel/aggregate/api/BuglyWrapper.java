/*
 * Declares a wrapper with user id, crash test and init operations that also receives application
 * events through ApplicationEvent. The nested Factory builds BuglyWrapperImpl with an AggregateAPI
 * by reflection and returns BuglyWrapperEmpty if any Exception occurs.
 */
package com.raldarel.aggregate.api;

import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.BuglyWrapperEmpty;

import java.lang.reflect.Constructor;

public interface BuglyWrapper extends ApplicationEvent {
    void setUserId(String id);
    void testCrash(CrashType type);
    void initBugly(IUnityCallBack cb);

    /**
     * These are the three kinds of crash that testCrash can be asked to trigger.
     */
    enum CrashType {
        JAVA,
        NATIVE,
        ANR
    }

    class Factory {
        private static final String TAG = "BuglyWrapper";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.BuglyWrapperImpl";

        public static BuglyWrapper create(AggregateAPI api) {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (BuglyWrapper) c.newInstance(api);
            }
            catch (Exception e){
                Log.d(TAG, "create", e);
                return new BuglyWrapperEmpty();
            }
        }
    }
}
