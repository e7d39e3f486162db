// Stand-in for com.lcw.library ImagePicker (not served by Maven Central): only the members this app calls.
package com.lcw.library.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The picker screen (views built in code): the title over a 3-column grid of the device's images
 * and/or videos, each loaded through the ImagePicker's ImageLoader. Every tap picks an item; once
 * maxCount items are picked, their paths are returned as the ArrayList&lt;String&gt; extra
 * "selectItems" with RESULT_OK.
 */
public class ImagePickerActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_IMAGE = "showImage";
    public static final String EXTRA_SHOW_VIDEO = "showVideo";
    public static final String EXTRA_MAX_COUNT = "maxCount";

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private CellAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CellAdapter();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(paths.get(position));
            }
        });
        root.addView(grid);
        setContentView(root);

        String read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, read) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{read}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        load();
    }

    private void load() {
        if (getIntent().getBooleanExtra(EXTRA_SHOW_IMAGE, true)) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true)) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        adapter.notifyDataSetChanged();
    }

    /** Adds the file paths of one MediaStore table, newest first. */
    private void query(Uri table) {
        String[] columns = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // read permission refused: nothing is listed from this table
        }
    }

    /**
     * Each tap adds its item at once, and the screen closes by itself as soon as maxCount items
     * are picked, so a pick can never be undone. The ImagePicker library instead lets items be
     * checked and unchecked and returns them only when its confirm button is pressed.
     */
    private void pick(String path) {
        if (!picked.contains(path)) {
            picked.add(path);
        }
        if (picked.size() >= getIntent().getIntExtra(EXTRA_MAX_COUNT, 1)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
            finish();
        }
    }

    /** One square picture per path. */
    private final class CellAdapter extends ArrayAdapter<String> {

        private final ImageLoader imageLoader = ImagePicker.getInstance().getImageLoader();

        CellAdapter() {
            super(ImagePickerActivity.this, 0, paths);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = getContext().getResources().getDisplayMetrics().widthPixels / 3;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            imageLoader.loadImage(image, getItem(position));
            return image;
        }
    }
}
