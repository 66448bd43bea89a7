/*
 * Stands in for the help-desk wrapper when no real one is available: each method only writes an
 * error-level log under the tag "Empty" and does nothing else.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.util.Log;

import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

/**
 * aiHelp的空实现
 */
public class AIHelpWrapperEmpty implements AIHelpWrapper {
    @Override
    public void init(Application application, AIHelpInfo aiHelpInfo) {
        Log.e("Empty","init");
    }

    @Override
    public void showWithEntranceId(String entranceId) {
        // The log labels are shortened, showWithID here and showWithConfig below, so search logs
        // for these rather than for the method names.
        Log.e("Empty","showWithID");
    }

    @Override
    public void showWithApiConfig(String entranceId, String welcomeMessage) {
        Log.e("Empty","showWithConfig");
    }

    @Override
    public void setUserInfo(String userInfo) {
        Log.e("Empty","setUserInfo");
    }

    @Override
    public void resetUserInfo() {
        Log.e("Empty","resetUserInfo");
    }

    @Override
    public void aihelpPush(String pushToken) {
        Log.e("Empty","aihelpPush");
    }

    @Override
    public void updateLanguage(String language) {
        Log.e("Empty","updateLanguage");
    }

}
