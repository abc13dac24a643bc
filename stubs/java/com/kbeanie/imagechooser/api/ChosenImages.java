// Stand-in for com.kbeanie:image-chooser-library 1.5.x (not on Maven Central): a list of chosen images.
package com.kbeanie.imagechooser.api;

import java.util.ArrayList;
import java.util.List;

public class ChosenImages {
    private final List<ChosenImage> images = new ArrayList<>();

    public ChosenImage getImage(int index) {
        return images.get(index);
    }
}
