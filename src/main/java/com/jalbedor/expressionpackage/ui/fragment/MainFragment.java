/*
 * Shows 45 built-in images in a three-column staggered grid and lets the user save or share one. A
 * tap opens ImgActionDialog with the image's drawable ID. Its confirm listener decodes that
 * drawable and saves it to the gallery. Then, depending on the clicked button, it shows a toast,
 * sends the saved file to WX chat or timeline through shareImgToWeixin, or passes it to
 * ShareFileUtils for QQ. The IWXAPI field is created and registered in initView, before any share
 * can reach it.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.adapter.ImageListAdapter;
import com.jalbedor.expressionpackage.dialog.ImgActionDialog;
import com.jalbedor.expressionpackage.utils.BitmapUtil;
import com.jalbedor.expressionpackage.utils.ShareFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    private RecyclerView recyclerView;
    private ImageListAdapter adapter;
    /**
     * Holds drawable resource IDs, not image objects; grid positions index straight into it.
     */
    private List<Integer> imageBeanList = new ArrayList<>();
    private IWXAPI api;
    private SendMessageToWX.Req req;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout attributes on the XML root element are not
        // applied.
        View view=inflater.inflate(R.layout.fragment_home,null);
        initView(view);

        return view;
    }
    private void initView(View view) {
        // The API is created and registered on every view creation, ahead of the listener that
        // later calls sendReq.
        api= WXAPIFactory.createWXAPI(getActivity(),null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        recyclerView=view.findViewById(R.id.recyclerview);
        // Three columns laid out vertically; items in different columns may have different
        // heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is filled before the adapter is built from it.
        loaddata();
        adapter=new ImageListAdapter(getActivity(),imageBeanList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The element is a drawable ID; the dialog receives it and later returns it as
                // imageId in the confirm listener.
                Integer mImageBean=imageBeanList.get(position);
                ImgActionDialog imgActionDialog = new ImgActionDialog(getActivity(), mImageBean);
               imgActionDialog.setOnConfirmListenerr(listener);
                imgActionDialog.show();

            }
        });
        recyclerView.setAdapter(adapter);

    }


    /**
     * Refills the field list. Each onCreateView on the same instance runs this again, so the list
     * is emptied first.
     */
    private void loaddata() {
        imageBeanList.clear();
        imageBeanList.add(R.mipmap.like_001);
        imageBeanList.add(R.mipmap.like_002);
        imageBeanList.add(R.mipmap.like_003);
        imageBeanList.add(R.mipmap.like_004);
        imageBeanList.add(R.mipmap.like_005);
        imageBeanList.add(R.mipmap.like_006);
        imageBeanList.add(R.mipmap.like_007);
        imageBeanList.add(R.mipmap.like_008);
        imageBeanList.add(R.mipmap.like_009);
        imageBeanList.add(R.mipmap.like_010);
        imageBeanList.add(R.mipmap.like_011);
        imageBeanList.add(R.mipmap.like_012);
        imageBeanList.add(R.mipmap.like_013);
        imageBeanList.add(R.mipmap.like_014);
        imageBeanList.add(R.mipmap.like_015);
        imageBeanList.add(R.mipmap.like_016);
        imageBeanList.add(R.mipmap.like_017);
        imageBeanList.add(R.mipmap.like_018);
        imageBeanList.add(R.mipmap.like_019);
        imageBeanList.add(R.mipmap.like_020);
        imageBeanList.add(R.mipmap.like_021);
        imageBeanList.add(R.mipmap.like_022);
        imageBeanList.add(R.mipmap.like_023);
        imageBeanList.add(R.mipmap.like_024);
        imageBeanList.add(R.mipmap.like_025);
        imageBeanList.add(R.mipmap.like_026);
        imageBeanList.add(R.mipmap.like_027);
        imageBeanList.add(R.mipmap.like_028);
        imageBeanList.add(R.mipmap.like_029);
        imageBeanList.add(R.mipmap.like_030);
        imageBeanList.add(R.mipmap.like_031);
        imageBeanList.add(R.mipmap.like_032);
        imageBeanList.add(R.mipmap.like_033);
        imageBeanList.add(R.mipmap.like_034);
        imageBeanList.add(R.mipmap.like_035);
        imageBeanList.add(R.mipmap.like_036);
        imageBeanList.add(R.mipmap.like_037);
        imageBeanList.add(R.mipmap.like_038);
        imageBeanList.add(R.mipmap.like_039);
        imageBeanList.add(R.mipmap.like_040);
        imageBeanList.add(R.mipmap.like_041);
        imageBeanList.add(R.mipmap.like_042);
        imageBeanList.add(R.mipmap.like_043);
        imageBeanList.add(R.mipmap.like_044);
        imageBeanList.add(R.mipmap.like_045);

    }

    /**
     * Every button first decodes and saves the image, since the share paths need a file path; a
     * view ID outside the four cases still saves a copy but does nothing else.
     */
    private ImgActionDialog.OnConfirmListener listener = new ImgActionDialog.OnConfirmListener() {
        @Override
        public void onClick(View view, int imageId) {
            Resources res = getActivity().getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, imageId);
            String imgPath = BitmapUtil.saveImageToGallery(getActivity(), bmp);
            switch (view.getId()) {
                case R.id.save:
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.weixin:
                    shareImgToWeixin(imgPath, 0);
                    break;
                case R.id.friends:
                    shareImgToWeixin(imgPath, 1);
                    break;
                case R.id.qq:
                    ShareFileUtils.shareImageToQQ(getActivity(), imgPath);
                    break;
            }
        }
    };

    /*/
    * 分享静态图片
    * @param flag =0表示分享到微信 flag=1表示分享到朋友圈
    */
    public void shareImgToWeixin(String imgPath, int flag) {


        System.out.println("----------shareToWeixin--path:" + imgPath);
        File f = new File(imgPath);
        // A missing saved file ends the method with a toast; when the WX app is not installed, the
        // method returns without any message.
        if (!f.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        //判断微信是否安装
        if (api.isWXAppInstalled()) {

            Bitmap bmp = BitmapFactory.decodeFile(imgPath);

            WXImageObject imgObj = new WXImageObject(bmp);

            int num = bmp.getByteCount();

            int w = bmp.getWidth();

            int h = bmp.getHeight();

            // The thumbnail is scaled to 100 pixels wide with the same aspect ratio: a 300 by 200
            // image gives scale 0.333, tw 100 and th (int) 66.67 = 66.
            float scale = 100f / w;

            int tw = (int) (w * scale);

            int th = (int) (h * scale);

            System.out.println("----------thumbBmp w:" + tw + "h:" + th);

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, tw, th, true);

            int num1 = thumbBmp.getByteCount();

            System.out.println("----------thumbBmp num1:" + num + "------num:" + num1);

            // The full bitmap is recycled only after the thumbnail has been scaled from it.
            bmp.recycle();

            WXMediaMessage msg = new WXMediaMessage();

            msg.mediaObject = imgObj;

            // Passing true recycles the thumbnail once its PNG bytes are taken.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            req = new SendMessageToWX.Req();
            // Flag 0 picks the chat scene; any other value picks the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // Tags the request with a time-based string, img followed by the current milliseconds.
            req.transaction = buildTransaction("img");
            req.message = msg;
            // sendReq hands the request to the WX app; its return value is not checked here.
            api.sendReq(req);
        }

    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        // The bitmap is recycled only after compress has written its bytes to the stream.
        if (needRecycle) {

            bmp.recycle();
        }


        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    public static String buildTransaction(final String type) {

        // A null type yields just the millisecond count; otherwise the type comes first, as in img
        // followed by the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



}
