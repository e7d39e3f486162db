/*
 * Shows the image named by the "path" intent extra and shares it to a WeChat chat or timeline
 * through the WeChat open SDK, or to QQ through ShareFileUtils. initData registers the SDK client
 * in the static api field and decodes the file for the preview, and onClick sends each button to
 * its share target. shareImgToWeixin decodes the file again, builds a 100-pixel-wide PNG thumbnail
 * with bmpToByteArray, and sends the request under an id made by buildTransaction.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.utils.ShareFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img;
    private String path;
    private Bitmap imageBitmap;
    /**
     * Static, so all instances share one client; each initData replaces it with a newly created
     * and registered one.
     */
    private static IWXAPI api;
    private SendMessageToWX.Req req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        img = findViewById(R.id.img);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("分享");
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Any exception while reading the extra or decoding is swallowed. decodeFile returns null
        // for an unreadable file, which leaves the preview empty while path keeps its value.
        try {
            path = getIntent().getStringExtra("path");
            imageBitmap = BitmapFactory.decodeFile(path);
            img.setImageBitmap(imageBitmap);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.friends).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.weixin:
                Log.d("shareeeee", "weixin");
                // The second argument picks the scene: 0 sends to a single chat and 1 to the
                // timeline.
                shareImgToWeixin(path,0);
                break;
            case R.id.friends:
                Log.d("shareeeee", "pengyouquan");
                shareImgToWeixin(path,1);
                break;
            case R.id.qq:
                ShareFileUtils.shareImageToQQ(ShareActivity.this, path);
                break;
        }
    }

    public void shareImgToWeixin(String path, int type) {
        System.out.println("----------shareToWeixin--path:" + path);
        // path must be non-null, because the File constructor throws on null. A missing file only
        // shows a toast. If WeChat is not installed, the method returns without any message.
        if (!new File(path).exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        if (api.isWXAppInstalled()) {
            final Bitmap bmp = BitmapFactory.decodeFile(path);
            // imgObj is built from bmp before bmp is recycled further down.
            WXImageObject imgObj = new WXImageObject(bmp);
            int num = bmp.getByteCount();
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // Scales the width to 100 pixels and the height by the same factor to keep the aspect
            // ratio. For example, a 400x300 image gives scaleW 0.25 and a 100x75 thumbnail.
            int nW = 100;
            float scaleW = (float) nW / w;
            int sW = (int) (w * scaleW);
            int sH = (int) (h * scaleW);
            System.out.println("----------thumbBmp w:" + sW + "h:" + sH);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, sW, sH, true);
            int num1 = thumbBmp.getByteCount();
            System.out.println("----------thumbBmp num1:" + num + "------num:" + num1);
            bmp.recycle();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            req = new SendMessageToWX.Req();
            // Any type other than 0 selects the timeline scene.
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = buildTransaction("img");
            req.message = msg;
            api.sendReq(req);
        }

    }

    /**
     * Compresses bmp into PNG bytes. PNG is lossless, so the quality argument of 100 has no
     * effect. The bitmap is recycled only after compression and only when needRecycle is true, and
     * the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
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
    /**
     * Appends the current time in milliseconds to type, giving "img" followed by the millisecond
     * count, or returns the bare count when type is null. Two ids built in the same millisecond
     * are equal.
     */
    public static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
