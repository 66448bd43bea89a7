package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;

/**
 * Plain-text clipboard access for the game.
 */
public interface ClipboardOp {

    void copyToClipboard(String content);

    /**
     * The clipboard text comes back through cb, not as a return value.
     */
    void copyFromClipboard(String content, IUnityCallBack cb);
}
