// Stand-in for com.lcw.library ImagePicker (not served by Maven Central): only the members this app calls.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The picker screen (views built in code): a title row and a 3-column grid of the device's images
 * and/or videos, newest first, each loaded through the ImagePicker's ImageLoader. With a maximum
 * of 1 a tap returns at once; otherwise taps toggle the selection and the done button returns it.
 * The result is the ArrayList&lt;String&gt; extra "selectItems" with RESULT_OK; back cancels.
 */
public class ImagePickerActivity extends Activity {

    public static final String EXTRA_TITLE = "imagepicker.title";
    public static final String EXTRA_SHOW_IMAGE = "imagepicker.showImage";
    public static final String EXTRA_SHOW_VIDEO = "imagepicker.showVideo";
    public static final String EXTRA_SINGLE_TYPE = "imagepicker.singleType";
    public static final String EXTRA_MAX_COUNT = "imagepicker.maxCount";

    private static final int COLUMNS = 3;
    private static final int REQUEST_PERMISSION = 1;

    private final List<MediaItem> items = new ArrayList<>();
    private final List<MediaItem> selected = new ArrayList<>();
    private boolean showImage;
    private boolean showVideo;
    private boolean singleType;
    private int maxCount;
    private ImageLoader imageLoader;

    private Button doneButton;
    private TextView emptyView;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        showImage = intent.getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, true);
        singleType = intent.getBooleanExtra(EXTRA_SINGLE_TYPE, false);
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        imageLoader = ImagePicker.getInstance().getImageLoader();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(title == null ? "" : title);
        setContentView(buildContent(title == null ? "" : title));
        load();
        requestMissingPermissions();
    }

    private View buildContent(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        bar.setPadding(dp(16), 0, dp(8), 0);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        doneButton.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        bar.addView(doneButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateDoneButton();

        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTapped(items.get(position));
            }
        });
        body.addView(grid, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(this);
        emptyView.setText("没有可选择的图片");
        emptyView.setGravity(Gravity.CENTER);
        body.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** Lists the device's media again (images and/or videos as configured), newest first. */
    private void load() {
        items.clear();
        if (showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        Collections.sort(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return a.dateAdded == b.dateAdded ? 0 : (a.dateAdded > b.dateAdded ? -1 : 1);
            }
        });
        selected.retainAll(items);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        updateDoneButton();
    }

    /** A null cursor or a refused permission adds nothing. */
    private void query(Uri uri, boolean video) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !path.isEmpty()) {
                    items.add(new MediaItem(path, cursor.getLong(1), video));
                }
            }
        } catch (SecurityException e) {
            // no read permission: nothing listed from this collection
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> wanted = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            if (showImage) {
                wanted.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (showVideo) {
                wanted.add("android.permission.READ_MEDIA_VIDEO");
            }
        } else {
            wanted.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            load();
        }
    }

    private void onItemTapped(MediaItem item) {
        if (maxCount == 1) {
            selected.clear();
            selected.add(item);
            finishWithSelection();
            return;
        }
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (singleType && !selected.isEmpty() && selected.get(0).video != item.video) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : selected) {
            paths.add(item.path);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static final class MediaItem {
        final String path;
        final long dateAdded;
        final boolean video;

        MediaItem(String path, long dateAdded, boolean video) {
            this.path = path;
            this.dateAdded = dateAdded;
            this.video = video;
        }

        /** The same file is the same item, also across reloads. */
        @Override
        public boolean equals(Object o) {
            return o instanceof MediaItem && ((MediaItem) o).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    /** One square cell per item: the picture, a "视频" label for videos and a selection mark. */
    private final class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MediaItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = convertView == null ? new Cell(parent) : (Cell) convertView.getTag();
            MediaItem item = items.get(position);
            if (!item.path.equals(cell.path)) {
                cell.path = item.path;
                if (imageLoader != null) {
                    imageLoader.loadImage(cell.image, item.path);
                }
            }
            cell.videoLabel.setVisibility(item.video ? View.VISIBLE : View.GONE);
            int index = selected.indexOf(item);
            cell.mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            cell.mark.setText(String.valueOf(index + 1));
            return cell.root;
        }
    }

    private final class Cell {
        final FrameLayout root;
        final ImageView image;
        final TextView videoLabel;
        final TextView mark;
        String path;

        Cell(ViewGroup parent) {
            int size = parent.getWidth() > 0
                    ? parent.getWidth() / COLUMNS
                    : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            root = new FrameLayout(ImagePickerActivity.this);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            root.setTag(this);

            image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            root.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            videoLabel = new TextView(ImagePickerActivity.this);
            videoLabel.setText("视频");
            videoLabel.setTextColor(Color.WHITE);
            videoLabel.setBackgroundColor(0x88000000);
            videoLabel.setPadding(dp(4), dp(1), dp(4), dp(1));
            root.addView(videoLabel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START));

            mark = new TextView(ImagePickerActivity.this);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF2EBF5B);
            mark.setBackground(circle);
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(22), dp(22),
                    Gravity.TOP | Gravity.END);
            markParams.setMargins(dp(4), dp(4), dp(4), dp(4));
            root.addView(mark, markParams);
        }
    }
}
