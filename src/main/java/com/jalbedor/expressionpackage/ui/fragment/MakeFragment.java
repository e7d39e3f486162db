/*
 * Provides a meme editor on a StickerView: a horizontal strip shows one of two lists of drawable
 * resource IDs, and tapping an item adds that drawable as a sticker. The text button opens
 * EditActivity for a result, and the returned text and color become a TextSticker. Save first asks
 * for permissions, then renders the sticker view to a bitmap and stores it in the gallery, keeping
 * the returned path in a field. It then shows a dialog whose ok button opens ShareActivity with
 * that path. Clear removes every sticker, or shows a toast when there are none.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.adapter.ImageListAdapter;
import com.jalbedor.expressionpackage.dialog.SaveDialog;
import com.jalbedor.expressionpackage.ui.activity.EditActivity;
import com.jalbedor.expressionpackage.ui.activity.ShareActivity;
import com.jalbedor.expressionpackage.utils.BitmapUtil;
import com.jalbedor.expressionpackage.utils.RequestPermissionUtil;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;

public class MakeFragment extends Fragment {

    private StickerView stickView;
    private ImageView photo;
    private RecyclerView recyclerView;
    private ArrayList<Integer> imageListbody;
    private ArrayList<Integer> imageListface;
    private ImageListAdapter imageListAdapter;
    /**
     * Request code passed when EditActivity is launched; onActivityResult matches it to pick out
     * results from the text editor.
     */
    private int REQUEST_TEXT = 101;
    private SaveDialog saveDialog;
    /**
     * Holds the value returned by BitmapUtil.saveImageToGallery in savePic, and the save dialog's
     * ok handler reads it.
     */
    private String path;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the parent container does not resolve the layout root's layout_*
        // attributes.
        View inflate = inflater.inflate(R.layout.fragment_make, null);
        initView(inflate);
        return inflate;
    }


    /**
     * One listener serves all five buttons registered in initView and dispatches on the clicked
     * view's ID.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rb_body:
                    // Replacing the adapter's data swaps the strip contents, and the item click
                    // handler reads from whichever list is currently shown.
                    imageListAdapter.setNewData(imageListbody);
                    break;
                case R.id.rb_face:
                    imageListAdapter.setNewData(imageListface);
                    break;

                case R.id.rb_text:
                    startActivityForResult(new Intent(getActivity(), EditActivity.class), REQUEST_TEXT);
                    break;

                case R.id.save:
                    // Request code 2. The granted callback runs the save and shows the dialog, and
                    // the denied callback only shows a toast.
                    new RequestPermissionUtil().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2, new RequestPermissionUtil.OnHzhPermissionListener() {


                        @Override
                        public void onHzhPermissionGrantedListener(int requestCode, String[] perms) {
                            saveDialog = new SaveDialog(getActivity());
                            // savePic runs before the dialog is shown, so path is already set when
                            // the ok button reads it.
                            savePic();
                            saveDialog.setMsg(getActivity().getResources().getString(R.string.save_tip));
                            saveDialog.setOnConfirmListenerr(new SaveDialog.OnConfirmListener() {

                                @Override
                                public void onClick(View v) {

                                    // Only the ok button opens ShareActivity; any other view
                                    // passed to this callback falls through to the dismiss.
                                    switch (v.getId()) {
                                        case R.id.ok:
                                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                                            intent.putExtra("path", path);
                                            getActivity().startActivity(intent);
                                            break;

                                    }
                                    saveDialog.dismiss();

                                }
                            });
                            saveDialog.show();


                        }

                        @Override
                        public void onHzhPermissionDenitedListener(int requestCode, String[] perms) {
                            Toast.makeText(getActivity(), "权限获取失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case R.id.clear:
                    // Checking for an empty canvas first means a clear with nothing on it shows a
                    // toast instead of calling removeAllStickers.
                    if (!stickView.isNoneSticker()) {
                        stickView.removeAllStickers();
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
                        toast.setText("已经清空啦");
                        toast.show();
                    }
                    break;

            }


        }
    };


    private void initView(View inflate) {
        stickView = inflate.findViewById(R.id.stickView);
        photo = inflate.findViewById(R.id.photo);
        inflate.findViewById(R.id.rb_body).setOnClickListener(listener);
        inflate.findViewById(R.id.rb_face).setOnClickListener(listener);

        inflate.findViewById(R.id.rb_text).setOnClickListener(listener);
        inflate.findViewById(R.id.save).setOnClickListener(listener);
        inflate.findViewById(R.id.clear).setOnClickListener(listener);

        recyclerView = inflate.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the strip scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        imageListbody = new ArrayList<>();
        imageListface = new ArrayList<>();
        // Must run after both lists exist and before the adapter is built, because the adapter
        // starts out showing the body list.
        loaddata();
        imageListAdapter = new ImageListAdapter(getActivity(), imageListbody);


        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, either the body or the face list,
                // so the value is a drawable resource ID from that list.
                int data = imageListAdapter.getData().get(position);
                // Alpha 255 makes the sticker fully opaque, and the second argument 1 is the same
                // as for every sticker this class adds.
                stickView.addSticker(new DrawableSticker(getActivity().getResources().getDrawable(data)).setAlpha(255), 1);
            }
        });
        recyclerView.setAdapter(imageListAdapter);

    }

    /**
     * Fills 11 body and 10 face resource IDs, and the order added is the order shown in the strip.
     */
    private void loaddata() {
        imageListbody.add(R.mipmap.body);
        imageListbody.add(R.mipmap.body2);
        imageListbody.add(R.mipmap.body3);
        imageListbody.add(R.mipmap.body4);
        imageListbody.add(R.mipmap.body5);
        imageListbody.add(R.mipmap.body6);
        imageListbody.add(R.mipmap.body7);
        imageListbody.add(R.mipmap.body8);
        imageListbody.add(R.mipmap.body9);
        imageListbody.add(R.mipmap.body10);
        imageListbody.add(R.mipmap.body11);

        imageListface.add(R.mipmap.face);
        imageListface.add(R.mipmap.face2);
        imageListface.add(R.mipmap.face3);
        imageListface.add(R.mipmap.face4);
        imageListface.add(R.mipmap.face5);
        imageListface.add(R.mipmap.face6);
        imageListface.add(R.mipmap.face7);
        imageListface.add(R.mipmap.face8);
        imageListface.add(R.mipmap.face9);
        imageListface.add(R.mipmap.face10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code adds nothing. When "color" is missing, the
        // text defaults to black.
        if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK) {
            stickView.addSticker(
                    new TextSticker(getActivity())
                            .setText(data.getStringExtra("text"))
                            .resizeText()
                            .setTextColor(data.getIntExtra("color", Color.BLACK))
                            .setAlpha(255), 1);

        }
    }

    private void savePic() {

        // An invisible sticker is added and removed so the view redraws before capturing its cache
        DrawableSticker drawableSticker = new DrawableSticker(getResources().getDrawable(R.mipmap.ic_launcher)).setAlpha(0);

        stickView.addSticker(drawableSticker, 1);
        // The sticker is removed right away, so it never shows up in the saved bitmap.
        stickView.remove(drawableSticker);


        // The drawing cache is turned on only long enough to read the view's bitmap and hand it to
        // BitmapUtil, then it is turned off again.
        stickView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = stickView.getDrawingCache();
        path = BitmapUtil.saveImageToGallery(getActivity(), drawingCache);
        stickView.setDrawingCacheEnabled(false);


        Snackbar.make(stickView, "保存成功", Snackbar.LENGTH_SHORT).show();

        // The cached bitmap is recycled once saveImageToGallery has returned.
        drawingCache.recycle();


    }
}
