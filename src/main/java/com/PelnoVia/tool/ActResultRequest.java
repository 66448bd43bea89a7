package com.PelnoVia.tool;

import android.content.Intent;

/**
 * Activity results for callers that registered a request code with Interface.SetActivityCallBack.
 */
public class ActResultRequest {

    public interface Callback {
        /**
         * Each registered caller gets resultCode and data as the activity received them.
         */
        void onActivityResult(int resultCode, Intent data);
    }
}
