package com.alritra.gamesdk.event.data;

import android.content.Intent;

/**
 * Events of the game activity handed to the third-party SDKs.
 */
public class GameEventData {

    public static class ActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        /**
         * This carries onActivityResult's arguments as given; data may be null, as that method
         * allows.
         */
        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
