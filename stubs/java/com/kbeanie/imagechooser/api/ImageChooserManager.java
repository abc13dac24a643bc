// Stand-in for com.kbeanie:image-chooser-library 1.5.x (not on Maven Central): ImageChooserManager.
// choose() starts an ACTION_GET_CONTENT image/* pick from the fragment; submit() copies the picked
// image into the app's files under "imagechooser/" and reports it to the listener.
package com.kbeanie.imagechooser.api;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ImageChooserManager {
    private final Fragment fragment;
    private final int type;
    private Bundle extras;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Path of an image the chooser was busy with before the fragment was recreated. */
    public void reinitialize(String path) {
        filePath = path;
    }

    /**
     * The library removes the thumbnails of earlier picks here. This stand-in makes no thumbnails,
     * and its copies of the picked images stay: the project's items may still point to them.
     */
    public void clearOldFiles() {
    }

    /** Starts the pick; the result comes back through the fragment's onActivityResult. */
    public String choose() throws Exception {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (extras != null) intent.putExtras(extras);
        fragment.startActivityForResult(intent, type);
        return filePath;
    }

    public void submit(int requestCode, Intent data) {
        try {
            Uri uri = data == null ? null : data.getData();
            if (uri == null && data != null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                uri = data.getClipData().getItemAt(0).getUri();
            }
            if (uri == null) {
                listener.onError("No image picked");
                return;
            }
            ContentResolver resolver = fragment.requireContext().getContentResolver();
            boolean isFile = uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme());
            String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
            String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
            if (extension.isEmpty() || extension.contains("/")) {
                String mime = isFile ? null : resolver.getType(uri);
                extension = mime == null ? "" : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                if (extension == null) extension = mime.substring(mime.indexOf('/') + 1);
            }
            extension = extension.toLowerCase(Locale.ROOT);
            File folder = folder();
            folder.mkdirs();
            File copy = new File(folder, System.currentTimeMillis() + (extension.isEmpty() ? "" : "." + extension));
            try (InputStream in = isFile ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(copy.getPath(), options);
            filePath = copy.getPath();
            listener.onImageChosen(new ChosenImage(filePath, extension, options.outWidth, options.outHeight));
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    private File folder() {
        Context context = fragment.requireContext();
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getCacheDir(), "imagechooser");
    }
}
