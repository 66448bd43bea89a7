package com.raldarel.aggregate.api;

/**
 * Called with the key of a DataPreferences value that has changed.
 */
public interface DataCallBack {

    /**
     * Only the key is passed; read the new value from the store again.
     */
    void Callback(String key);
}
