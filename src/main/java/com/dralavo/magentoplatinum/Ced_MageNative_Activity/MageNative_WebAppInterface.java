/*
 * JavaScript bridge for WebView pages. When a page calls ContinueShopping with "true", it drops
 * the stored cart id, resets the shared cart count, and restarts the app at MageNative_Homepage in
 * a new task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.R;

public class MageNative_WebAppInterface {

    Context mContext;
    MageNative_SessionManagement session;

    /**
     * Instantiate the interface and set the context
     */
    MageNative_WebAppInterface(Context c) {
        mContext = c;
        this.session = new MageNative_SessionManagement(mContext);
    }

    /**
     * Clears the cart and redirects to the homepage when called with "true"
     */
    @JavascriptInterface
    public void ContinueShopping(@NonNull String islogedin) {
        // The match is exact and case-sensitive, so "True" or "false" does nothing.
        if (islogedin.equals("true")) {
            session.clearcartId();
            // The shared static count is reset along with the session so other screens read zero.
            MageNative_MainActivity.latestcartcount = "0";
            // Logs only when the Enable_Log resource is "yes"; the id it prints is read after
            // clearing.
            if (mContext.getResources().getString(R.string.Enable_Log).equals("yes"))
                Log.i("javaScript", session.getCartId() + "cleared");

            Intent i = new Intent(mContext, MageNative_Homepage.class);
            // NEW_TASK lets the start work from whatever Context was passed in, and CLEAR_TASK
            // drops the existing back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }
}
