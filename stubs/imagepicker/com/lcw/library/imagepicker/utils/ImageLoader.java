// Stand-in for com.lcw.library ImagePicker (not served by Maven Central): only the members this app calls.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** Loads a picture (or a video's frame) from a file path into an ImageView. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
