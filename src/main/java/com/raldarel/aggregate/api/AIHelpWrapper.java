/*
 * Declares the AIHelp operations: init, push token, user info, display and language. The nested
 * Factory loads AIHelpWrapperImpl by name through reflection and falls back to AIHelpWrapperEmpty
 * when loading fails.
 */
package com.raldarel.aggregate.api;

import android.app.Application;
import android.util.Log;

import com.raldarel.aggregate.api.impl.AIHelpWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

import java.lang.reflect.Constructor;

public interface AIHelpWrapper {
    void init(Application app, AIHelpInfo aiHelpInfo);
    void aihelpPush(String pushToken);
    void setUserInfo(String userInfo);
    void resetUserInfo();
    void showWithApiConfig(String entranceId, String welcomeMessage);
    void showWithEntranceId(String entranceId);
    void updateLanguage(String lang);

    class Factory {

        private static final String TAG = "AIHelpWrapper";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AIHelpWrapperImpl";

        public static AIHelpWrapper create(AggregateAPI aggregateAPI) {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                // The implementation needs a constructor that takes an AggregateAPI and is
                // accessible from this package. A missing class, a missing or inaccessible
                // constructor, or an exception thrown inside the constructor all end in the catch
                // below.
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (AIHelpWrapper) c.newInstance(aggregateAPI);
            }
            catch (Exception e){
                Log.d(TAG, "create", e);
                return new AIHelpWrapperEmpty();
            }
        }
    }
}
