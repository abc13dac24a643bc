package com.talberen.mcpecenter.modmaker.BaseClass;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP request through Volley. GET appends getListParams() to the URL; POST sends objectParam()
 * (a byte[] as raw bytes, any other object as Gson JSON) or, when that is null, getListParams() as a
 * form. Response and Error run on the UI thread.
 */
public abstract class NetworkAsyncTask {

    /**
     * One static queue serves every task. It is guarded by getRequestQueue's lock.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    private final Activity activity;
    /**
     * Requests are POST unless setHttpMethod changes it.
     */
    private int httpMethod = Request.Method.POST;

    public NetworkAsyncTask(Activity activity) {
        this.activity = activity;
    }

    public abstract String getAPI_URL();

    public abstract Map<String, String> getListParams();

    public abstract Object objectParam();

    public abstract void Response(String response);

    public abstract void Error(VolleyError error);

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    /** One queue per application context, shared by all requests. */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context app = context.getApplicationContext();
        // A queue is replaced only when the application context differs. The old one is stopped so
        // its threads end.
        if (queue == null || queueContext != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    public void execute() {
        // objectParam is read once, when execute runs, and the same body is used for both
        // overrides.
        final Object body = objectParam();
        StringRequest request = new StringRequest(httpMethod, getAPI_URL(), this::Response, e -> {
            // Error gets a fresh VolleyError with the original as its cause. Its networkResponse
            // is null when no response arrived, as on a timeout.
            VolleyError error = new VolleyError(e.networkResponse);
            error.initCause(e);
            Error(error);
        }) {
            @Override
            public String getBodyContentType() {
                // A byte[] is sent as raw octets. Any other object is sent as Gson JSON in UTF-8.
                return body instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body instanceof byte[] ? (byte[]) body : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        };
        // No cache, so a page is always fetched anew; no retry, so an upload is never sent twice.
        request.setShouldCache(false);
        // A 30 s timeout with 0 retries. The backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // The queue is keyed on the activity's application context, not on the activity.
        getRequestQueue(activity).add(request);
    }
}
