package com.facebook.share;

/**
 * Stand-in for Facebook sharing (see com.facebook.FacebookActivity): a share's outcome.
 */
public interface Sharer {

    class Result {
    }
}
