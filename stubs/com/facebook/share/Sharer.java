// Stand-in for Facebook Share (facebook-share is not served): a share's result.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
