/*
 * Sends files, bitmaps and upload items to one server API, with each request built by post as a
 * NetworkAsyncTask aimed at API plus an endpoint. uploadFile reads the content URI or encodes the
 * bitmap into memory, then posts the bytes to an uploadFile endpoint whose folder and extension
 * are query parameters. uploadAddon posts the item, copies the id from the server's JSON reply
 * into the same object, and then reports the item's addon URL. updateAddon posts without a
 * callback, so its failures are only logged.
 */
package com.talberen.mcpecenter.modmaker.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.talberen.mcpecenter.modmaker.BaseClass.NetworkAsyncTask;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.network.UploadFileEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads to the showcase server. uploadFile answers with the URL of the stored file, uploadAddon
 * stores an item (the server assigns its id), updateAddon replaces the stored item with the same id.
 */
public class UploadModel {

    /**
     * Base of every request URL; post appends the endpoint, e.g. "uploadAddon" or
     * "uploadFile?folder=...&ext=...".
     */
    static final String API = "http://showcase-server.example:3003/api/UploadItems/";

    public static void uploadFile(Activity ctx, Uri fileUri, String folder, String ext, UploadFileEvents cb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole file is buffered in memory, in 16 KB reads, before the upload starts. The
        // try-with-resources closes the input stream even when a read fails.
        try (InputStream in = ctx.getContentResolver().openInputStream(fileUri)) {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read failure is wrapped as a VolleyError so the callback gets the same error type
            // as a network failure, and the return skips the request.
            cb.OnFailure(new VolleyError(e));
            return;
        }
        // The raw response string is passed to OnSuccess unchanged.
        post(ctx, fileEndpoint(folder, ext), out.toByteArray(), cb::OnSuccess, cb);
    }

    public static void uploadFile(Activity ctx, Bitmap bitmap, String folder, String ext, UploadFileEvents cb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An extension of "png" in any letter case selects PNG encoding, and anything else selects
        // JPEG at full quality.
        bitmap.compress("png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        post(ctx, fileEndpoint(folder, ext), out.toByteArray(), cb::OnSuccess, cb);
    }

    public static void uploadAddon(Activity ctx, UploadItem uploadItem, UploadFileEvents cb) {
        post(ctx, "uploadAddon", uploadItem, response -> {
            // The reply is parsed as an UploadItem only to take its server-assigned id, which is
            // then written into the caller's object. That object is what later updateAddon calls
            // send.
            uploadItem.setId(new Gson().fromJson(response, UploadItem.class).getId());
            cb.OnSuccess(uploadItem.getAddonUrl());
        }, cb);
    }

    public static void updateAddon(Activity ctx, UploadItem uploadItem) {
        // The success listener ignores the reply, and the null callback makes Error log the
        // failure instead of reporting it.
        post(ctx, "updateAddon", uploadItem, response -> { }, null);
    }

    private static String fileEndpoint(String folder, String ext) {
        // Uri.encode escapes both values, so folder "my maps" becomes "my%20maps" and cannot break
        // the query string.
        return "uploadFile?folder=" + Uri.encode(folder) + "&ext=" + Uri.encode(ext);
    }

    private static void post(Activity ctx, String endpoint, Object body, Response.Listener<String> ok, UploadFileEvents cb) {
        // Anonymous NetworkAsyncTask subclass: the URL comes from endpoint, the body object from
        // objectParam, and the request has no form parameters.
        new NetworkAsyncTask(ctx) {
            @Override
            public String getAPI_URL() {
                return API + endpoint;
            }

            @Override
            public Map<String, String> getListParams() {
                return new HashMap<>();
            }

            @Override
            public Object objectParam() {
                return body;
            }

            @Override
            public void Response(String response) {
                ok.onResponse(response);
            }

            @Override
            public void Error(VolleyError error) {
                // Requests posted without a callback (updateAddon) fall back to logging, tagged
                // with the endpoint name.
                if (cb != null) {
                    cb.OnFailure(error);
                } else {
                    Log.e("UploadModel", endpoint + " failed", error);
                }
            }
        }.execute();
    }
}
