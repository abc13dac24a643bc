// Stand-in for com.kbeanie:image-chooser-library 1.5.x (not on Maven Central): its callback interface.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onImagesChosen(ChosenImages images);

    void onError(String reason);
}
