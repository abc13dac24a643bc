package com.talberen.mcpecenter.modmaker.adapter;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image from the app's assets; a file that is not there leaves the view empty.
 */
public final class AssetImage {

    private AssetImage() {
    }

    /**
     * Decodes on the calling thread; a missing asset clears the view instead of throwing.
     */
    public static void show(ImageView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A recycled row may still hold an earlier bitmap, so the view is cleared rather than
            // left as is.
            view.setImageDrawable(null);
        }
    }
}
