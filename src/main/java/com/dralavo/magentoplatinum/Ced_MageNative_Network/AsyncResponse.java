/*
 * Callback that hands a finished request's result back to its caller.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Network;

import org.json.JSONException;

public interface AsyncResponse {
    void processFinish(Object output) throws JSONException;
}
