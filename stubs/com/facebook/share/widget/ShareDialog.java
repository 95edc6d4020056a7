// Stand-in for Facebook Share (facebook-share is not served): writes the link, quote and hashtag it gets to the log and
// answers success.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private CallbackManagerImpl callbackManager;

    public ShareDialog(Activity activity) {
    }

    /**
     * A link can always be shared, through the web dialog where there is no app.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerCallback(CallbackManagerImpl.SHARE, callback, new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "share link " + content.getContentUrl() + " quote " + content.getQuote()
                + " hashtag " + (content.getShareHashtag() == null ? null : content.getShareHashtag().getHashtag()));
        callbackManager.deliverLater(CallbackManagerImpl.SHARE, Activity.RESULT_OK);
    }
}
