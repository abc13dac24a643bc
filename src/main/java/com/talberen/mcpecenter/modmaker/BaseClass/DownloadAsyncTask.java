/*
 * Performs one file download on AsyncTask. onPreExecute may show the dialog, doInBackground
 * streams the body to pathOutput while publishing byte counts, and onProgressUpdate turns those
 * counts into a percentage. doInBackground returns either the path or a VolleyError, and
 * onPostExecute picks Response or Error by that type. The setters must be called before execute,
 * because the flags and path are read during the run.
 */
package com.talberen.mcpecenter.modmaker.BaseClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.volley.error.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads getAPI_URL() to the path set with setPathOutput. Progress, Response(path) and Error run
 * on the UI thread; setProgressAlert shows a progress dialog meanwhile, setErrorAlert a dialog on failure.
 */
public abstract class DownloadAsyncTask extends AsyncTask<Void, Long, Object> {

    /**
     * Host for both the progress and the error dialogs.
     */
    private final Activity activity;
    private boolean errorAlert;
    private boolean progressAlert;
    private String pathOutput;
    private ProgressDialog progressDialog;

    public DownloadAsyncTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void Progress(long progress, long outof);

    public abstract void Response(String path);

    public abstract void Error(VolleyError error);

    public abstract String getAPI_URL();

    public void setErrorAlert(boolean errorAlert) {
        this.errorAlert = errorAlert;
    }

    public void setProgressAlert(boolean progressAlert) {
        this.progressAlert = progressAlert;
    }

    public void setPathOutput(String pathOutput) {
        this.pathOutput = pathOutput;
    }

    @Override
    protected void onPreExecute() {
        if (progressAlert) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The bar runs 0–100 because onProgressUpdate sets a percentage.
            progressDialog.setMax(100);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getAPI_URL()).openConnection();
            int code = connection.getResponseCode();
            // A non-200 status returns an error before any body is read or any file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                return new VolleyError("HTTP " + code + " for " + getAPI_URL());
            }
            // This is -1 when the server sends no length. The bar then stays put, but Progress
            // still receives -1 as outof.
            long total = connection.getContentLength();
            File output = new File(pathOutput);
            output.getParentFile().mkdirs();
            // Both streams are closed before the path is returned.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is published once per chunk of up to 16 KiB, as (bytes so far,
                    // total).
                    publishProgress(done, total);
                }
            }
            return pathOutput;
        } catch (IOException e) {
            // I/O failures are wrapped so that Error always receives a VolleyError.
            return new VolleyError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (progressDialog != null && values[1] > 0) {
            // Example: 8192 of 32768 bytes gives 8192*100/32768 = 25. The arithmetic is done in
            // long before the cast, so large files do not overflow.
            progressDialog.setProgress((int) (values[0] * 100 / values[1]));
        }
        Progress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A String result goes to Response, and a VolleyError goes to Error after the optional
        // alert.
        if (result instanceof VolleyError) {
            if (errorAlert) {
                new AlertDialog.Builder(activity)
                        .setTitle("Download failed")
                        .setMessage(((VolleyError) result).getMessage())
                        .setPositiveButton("OK", null)
                        .show();
            }
            Error((VolleyError) result);
        } else {
            Response((String) result);
        }
    }
}
