// Stand-in for com.kbeanie:image-chooser-library 1.5.x (not on Maven Central): a picked image
// copied into the app's storage, with its extension (lower case, no dot) and pixel size as text.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;
    private final String extension;
    private final String mediaWidth;
    private final String mediaHeight;

    public ChosenImage(String filePathOriginal, String extension, int width, int height) {
        this.filePathOriginal = filePathOriginal;
        this.extension = extension;
        this.mediaWidth = String.valueOf(width);
        this.mediaHeight = String.valueOf(height);
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public String getExtension() {
        return extension;
    }

    public String getMediaWidth() {
        return mediaWidth;
    }

    public String getMediaHeight() {
        return mediaHeight;
    }
}
