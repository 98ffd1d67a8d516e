/*
 * Every constructor funnels into the five-argument one, which fixes the method, form fields and
 * flag before execute is called. AsyncTask then runs onPreExecute, doInBackground and
 * onPostExecute in that order. found is written on the worker thread and read in onPostExecute on
 * the main thread. loader is created and dismissed only on the main thread. The delegate receives
 * the body as a String, which is empty when the request threw or the server sent no stream.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.R;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one request to the store on a worker thread and hands the body to
 * {@link AsyncResponse#processFinish} on the main thread. A GET unless built with "POST" and form
 * fields; a loader shows only when no flag is given and the context is an Activity. Every request
 * carries the Mobiconnectheader header, and the Extension flag records whether the URL answered.
 */
public class MageNative_ClientRequestResponse extends AsyncTask<String, Void, String> {
    /**
     * Receives the body in onPostExecute; a JSONException it throws is caught and printed there,
     * not rethrown.
     */
    private final AsyncResponse delegate;
    private final Context context;
    private final String method;
    private final HashMap<String, String> params;
    private final String flag;
    /**
     * Stays null when onPreExecute skips the dialog, which is why onPostExecute checks it before
     * dismissing.
     */
    private ProgressDialog loader;
    /**
     * True only for a 2xx status; set on the worker thread and passed to Extension once the
     * request ends.
     */
    private boolean found;

    public MageNative_ClientRequestResponse(AsyncResponse delegate, Context context) {
        this(delegate, context, "GET", null, null);
    }

    public MageNative_ClientRequestResponse(AsyncResponse delegate, Context context, String flag) {
        this(delegate, context, "GET", null, flag);
    }

    public MageNative_ClientRequestResponse(AsyncResponse delegate, Context context, String method, HashMap<String, String> params) {
        this(delegate, context, method, params, null);
    }

    public MageNative_ClientRequestResponse(AsyncResponse delegate, Context context, String method, HashMap<String, String> params, String flag) {
        this.delegate = delegate;
        this.context = context;
        this.method = method;
        this.params = params;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        // Any non-null flag suppresses the dialog, and a finishing Activity is skipped so no
        // dialog is attached to a window that is going away.
        if (flag == null && context instanceof Activity && !((Activity) context).isFinishing()) {
            // Indeterminate and not cancelable, so the user cannot close it; only onPostExecute
            // dismisses it.
            loader = ProgressDialog.show(context, null, null, true, false);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL passed to execute is used; a malformed URL throws into the catch
            // below and yields an empty body.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestProperty("Mobiconnectheader", context.getResources().getString(R.string.header));
            // The comparison is exact and case-sensitive: any other method value, including
            // "post", is sent as the default GET and params are ignored.
            if ("POST".equals(method)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    // Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8
                    // and a null value sent as empty. For example, {q:null, a:"b c"} gives
                    // q=&a=b+c, in whatever order the HashMap iterates.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                }
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Sends the request if it has not been sent yet and blocks until the status line
            // arrives.
            int code = connection.getResponseCode();
            found = code >= 200 && code < 300;
            // Non-2xx bodies are read from the error stream so the delegate still sees the
            // server's message; getErrorStream may return null, hence the empty fallback.
            InputStream in = found ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : read(in);
        } catch (Exception e) {
            // Any failure, whether I/O, encoding or resources, marks the URL as not answered and
            // returns an empty body instead of propagating; logging happens only when Enable_Log
            // is "yes".
            found = false;
            if (context.getResources().getString(R.string.Enable_Log).equals("yes")) {
                Log.e("MageNative", "request failed", e);
            }
            return "";
        } finally {
            // Runs on both success and failure so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // Copies the stream in 8 KB chunks until read returns -1, holding the whole body in
        // memory.
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the response declares.
        return buffer.toString("UTF-8");
    }

    @Override
    protected void onPostExecute(String body) {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // Runs before processFinish, on the main thread, with the 2xx result of this request.
        new MageNative_FunctionalityList(context).Extension(found);
        try {
            delegate.processFinish(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
