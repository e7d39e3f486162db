// Stand-in for com.lcw.library ImagePicker (not served by Maven Central): only the members this app calls.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/** Configures and starts the picker screen; the settings travel as the screen's intent extras. */
public final class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private final Intent settings = new Intent();
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        settings.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /** This stand-in has no camera entry. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        settings.putExtra(ImagePickerActivity.EXTRA_SHOW_IMAGE, showImage);
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        settings.putExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, showVideo);
        return this;
    }

    /** This stand-in has no rule against mixing images and videos in one pick. */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        settings.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(settings).setClass(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
