/*
 * Lets the logged-in user view and change their avatar, nickname and sex. initData fills the
 * screen from the user saved by SharedPUtils, and onClick sends each row to a bottom dialog, an
 * input dialog or another activity. Every edit goes through editeUser, which posts the changed
 * value, empty strings for the other two fields, and mUser's token. A 200 reply triggers
 * getUserInfo, which fetches the profile again and saves it back through SharedPUtils. New avatars
 * come back in onActivityResult from the image picker (request 889) or the camera (request 990);
 * the camera branch needs imgName, which OpenCamera sets before it launches the camera.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.lcw.library.imagepicker.ImagePicker;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.HttpResoneBean;
import com.jalbedor.expressionpackage.bean.PhoneUserBean;
import com.jalbedor.expressionpackage.bean.UserBean;
import com.jalbedor.expressionpackage.utils.AppUtils;
import com.jalbedor.expressionpackage.utils.BitmapUtil;
import com.jalbedor.expressionpackage.utils.Logger;
import com.jalbedor.expressionpackage.utils.RequestPermissionUtil;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.jalbedor.expressionpackage.view.GlideLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class EditeUserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView toolbar_title;
    private RelativeLayout head_menu;
    private RelativeLayout user_sex_menu;
    private TextView user_sex;
    //昵称
    private TextView user_nickname_text;
    private RelativeLayout user_nickname_menu;
    //手机号
    private RelativeLayout user_phone_menu;
    private RelativeLayout update_pwd_menu;
    /**
     * Built on first use by showDialog and reused for later taps.
     */
    private Dialog mHeadDialog;
    private ImageView user_img;
    /**
     * Set only by the camera branch of onActivityResult to the photo file named by imgName.
     */
    private File tempFile =null;
    /**
     * Millisecond-based file name chosen in OpenCamera; the camera result branch uses it to
     * rebuild the photo's path.
     */
    private String imgName;
    private Uri mOutPutFileUri;
    /**
     * Read once in initData; its token authenticates both editeUser and getUserInfo.
     */
    private UserBean.User mUser;
    /**
     * Built on first use by showSexDialog and reused for later taps.
     */
    private Dialog mSexDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        head_menu = findViewById(R.id.head_menu);
        user_sex_menu = findViewById(R.id.user_sex_menu);
        user_sex = findViewById(R.id.user_sex);
        user_nickname_text = findViewById(R.id.user_nickname_text);
        user_nickname_menu = findViewById(R.id.user_nickname_menu);
        user_phone_menu = findViewById(R.id.user_phone_menu);
        update_pwd_menu = findViewById(R.id.update_pwd_menu);
        user_img = findViewById(R.id.user_img);
    }

    @Override
    protected void initData() {
        iv_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("个人资料");
        // Null when no login is saved, and then the screen keeps its layout defaults.
        mUser = SharedPUtils.getUserLogin(this);
        if (null != mUser) {
            // Any exception here, including one from the avatar download, skips the nickname and
            // sex lines that follow it.
            try {
                //网络设置头像
                user_img.setImageBitmap(BitmapUtil.downloadBitmap(mUser.getHeadimgurl()));
                //昵称
                user_nickname_text.setText(mUser.getNickname());
                //性别
                if (mUser.getSex()==0){//0 男；1 女
                    user_sex.setText("男");
                }else {
                    user_sex.setText("女");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //清空 VmPolicy，允许把 file:// Uri 交给相机
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        head_menu.setOnClickListener(this);
        user_sex_menu.setOnClickListener(this);
        user_nickname_menu.setOnClickListener(this);
        user_phone_menu.setOnClickListener(this);
        update_pwd_menu.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editeuser;
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by a case do nothing.
        switch (v.getId()){
            case R.id.head_menu://头像
                showDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.update_pwd_menu://修改密码
                Intent mUpdatePwd = new Intent(this, UpdatePwdActivity.class);
                startActivity(mUpdatePwd);
                break;
            case R.id.user_nickname_menu://修改昵称
                showEditeUserNameDialog();
                break;
            case R.id.user_phone_menu://绑定手机
                Intent mIntent = new Intent(this,UpdatePhoneActivity.class);
                startActivity(mIntent);
                break;
            case R.id.user_sex_menu://性别
                showSexDialog();
                break;
        }
    }

    /**
     * The dialog opens with the current nickname already filled in. The label changes before the
     * server answers and is not reverted if the update fails.
     */
    public void showEditeUserNameDialog(){
        final MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder()
                .setTitle("昵称").setEditText(user_nickname_text.getText().toString());
        myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertInputDialog.dismiss();
                // An empty entry keeps the old nickname and sends no request.
                if (!TextUtils.isEmpty(myAlertInputDialog.getResult())){
                    user_nickname_text.setText(myAlertInputDialog.getResult());
                    // The arguments are sex, nickname and icon in that order, so only the nickname
                    // slot is filled.
                    editeUser("",myAlertInputDialog.getResult(),"");
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertInputDialog.dismiss();
            }
        });
        myAlertInputDialog.show();
    }

    //头像dialog
    private void showDialog() {
        // Lazy creation means the dialog and its listeners are built once per activity instance.
        if (mHeadDialog == null) {
            initHeadDialog();
        }
        mHeadDialog.show();
    }

    //性别dialog
    private void showSexDialog() {
        if (mSexDialog == null) {
            initSexDialog();
        }
        mSexDialog.show();
    }

    /**
     * Builds a full-width sheet anchored to the bottom with three actions: cancel, male and
     * female. Each sex choice closes the sheet, changes the label at once and sends the sex to the
     * server as its text, not as the 0/1 code that getUserInfo later saves locally.
     */
    private void initSexDialog() {

        mSexDialog = new Dialog(this, R.style.dialog_bottom_full);
        mSexDialog.setCanceledOnTouchOutside(true);
        mSexDialog.setCancelable(true);
        Window window = mSexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.dialog_usersex, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null and isShowing check makes a repeated tap on a closing dialog harmless.
                if (mSexDialog != null && mSexDialog.isShowing()) {
                    mSexDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSexDialog != null && mSexDialog.isShowing()) {
                    mSexDialog.dismiss();
                }
                user_sex.setText("男");
                editeUser("男","","");
            }
        });

        view.findViewById(R.id.sex_wma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSexDialog != null && mSexDialog.isShowing()) {
                    mSexDialog.dismiss();
                }
                user_sex.setText("女");
                editeUser("女","","");
            }
        });
        // The content view is set first, and the window width is then forced to MATCH_PARENT so
        // the sheet spans the screen while its height follows the content.
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(layoutParams.width, layoutParams.height);
    }

    /**
     * Same bottom-sheet setup as initSexDialog, but its actions are cancel, pick from the gallery
     * (callUpSelecter) and take a photo (OpenCamera). Each action closes the sheet before it
     * starts the next screen.
     */
    private void initHeadDialog() {

        mHeadDialog = new Dialog(this, R.style.dialog_bottom_full);
        mHeadDialog.setCanceledOnTouchOutside(true);
        mHeadDialog.setCancelable(true);
        Window window = mHeadDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.dialog_userhead, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadDialog != null && mHeadDialog.isShowing()) {
                    mHeadDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.phone_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadDialog != null && mHeadDialog.isShowing()) {
                    mHeadDialog.dismiss();
                }
                //从手机中选择头像
                callUpSelecter();
            }
        });
        view.findViewById(R.id.open_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadDialog != null && mHeadDialog.isShowing()) {
                    mHeadDialog.dismiss();
                }
                //打开手机相机
                OpenCamera();
            }
        });
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(layoutParams.width, layoutParams.height);
    }

    //打开手机系统相机
    public void OpenCamera() {
        // The camera result branch builds this same directory string, so the two paths must stay
        // identical.
        String path = Environment.getExternalStorageDirectory().getPath() + "/fiberstore_photos";
        File file1 = new File(path);
        if (!file1.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            file1.mkdir();
        }
        // For example, a current time of 1712345678901 ms gives the name 1712345678901.jpg.
        imgName = System.currentTimeMillis() + ".jpg";
        mOutPutFileUri = Uri.fromFile(new File( file1,imgName));

        //高于 6.0 时先申请相机和存储权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            initOpenCameraPermission(mOutPutFileUri);
        } else {
            Intent mIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//照相机的Action
            //指定照片输出位置
            mIntent1.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
            // 990 is the request code that onActivityResult matches to read the photo file back.
            startActivityForResult(mIntent1, 990);
        }

    }

    /**
     * Asks for camera and storage permissions under request code 2 through RequestPermissionUtil.
     * When they are granted, it creates the photo's parent directories and starts the same capture
     * intent with code 990. When they are denied, it shows a toast and opens no camera.
     */
    public void initOpenCameraPermission(final Uri imageUri) {
        new RequestPermissionUtil()
                .requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , 2, new RequestPermissionUtil.OnHzhPermissionListener() {
                            @Override
                            public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
                                // mkdirs also creates any missing parent levels, which covers the
                                // single-level mkdir in OpenCamera.
                                new File(imageUri.getPath()).getParentFile().mkdirs();
                                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//照相机的Action
                                //指定照片输出位置
                                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(mIntent, 990);
                            }

                            @Override
                            public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {
                                Toast.makeText(EditeUserActivity.this, "相机权限获取失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Opens the picker for one still image with no camera button. The chosen paths come back to
     * onActivityResult under the "selectItems" extra with request code 889.
     */
    private void callUpSelecter() {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 889);
    }

    /**
     * Three request codes are handled. 889 requires RESULT_OK and a non-empty path list; 990 reads
     * the photo file even when resultCode is not OK; 890 reads a Bitmap from the "data" extra. The
     * outer catch also covers a null data Intent in the 889 and 890 branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 889 && resultCode == RESULT_OK) {
                //返回已选择数据集合
                List<String> imagePathList = data.getStringArrayListExtra("selectItems");
                if (null != imagePathList && imagePathList.size() > 0) {
                    // circleCrop makes Glide draw the image as a circle inside user_img.
                    RequestOptions options = new RequestOptions()
                            .circleCrop();
                    //设置圆图
                    Glide.with(this).load(imagePathList.get(0)).apply(options).into(user_img);
                    //上传到服务器
                   user_img.setImageBitmap(BitmapUtil.downloadBitmap(imagePathList.get(0)));
                   // Only the first selected path is used: the file is read through
                   // AppUtils.getSDCardImg, Base64-encoded, and sent in the icon slot.
                   editeUser("","",AppUtils.bitmapToBase64(AppUtils.getSDCardImg(imagePathList.get(0))));
                }
            } else if (requestCode == 990){
                try {
                    String imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/fiberstore_photos";
                    // imgName was set by OpenCamera, so this rebuilds the same file that
                    // mOutPutFileUri pointed the camera at.
                    tempFile = new File(imageFilePath, imgName);
                    Uri uri = Uri.fromFile(tempFile);
                    // If the user backed out of the camera and no file was written, this throws
                    // FileNotFoundException, which the inner catch handles.
                    InputStream in = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    RequestOptions options = new RequestOptions()
                            .circleCrop();
                    //设置圆图
                    Glide.with(this).load(bitmap).apply(options).into(user_img);
                    // decodeStream returns null when the file is not a decodable image, and then
                    // nothing is uploaded.
                    if (bitmap!=null){
                        editeUser("","",AppUtils.bitmapToBase64(bitmap));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 890){
                // The Bitmap comes straight from the Intent extra, so no file is involved.
                Bitmap photo = data.getParcelableExtra("data");
                if (null != photo){
                    RequestOptions options = new RequestOptions()
                    .circleCrop();
                    //设置圆图
                    Glide.with(this).load(photo).apply(options).into(user_img);
                    String base64 = AppUtils.bitmapToBase64(photo);
                    Log.d("mrs","===============baseStr========"+base64);
                    editeUser("","",base64);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends all three keys on every call, and callers pass "" for fields they do not change. For
     * example, choosing female posts Sex="女", NickName="" and Icon="". A 200 code in the
     * HttpResoneBean reply chains into getUserInfo; other codes and transport errors show the
     * retry toast. An empty body does nothing.
     */
    public void editeUser(String sex,String nickname,String icon){
        HashMap<String, String> params = new HashMap<>();
        params.put("Sex", sex); //性别
        params.put("NickName", nickname);// 昵称
        params.put("Icon", icon); //头像 Base64
        // Throws NullPointerException when no login was saved, because mUser is then null.
        params.put("Token", mUser.getToken()); //Token

        OkHttpUtils.post().url("https://api.example/user/UpdateUserInfo")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Logger.getLogger().e(e.getMessage());
                        ToastUtils.showShort("修改失败,请重新修改");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (!TextUtils.isEmpty(s)){
                            Log.d("mrs","===========editeUser=============="+s);
                            // Gson maps the JSON body onto HttpResoneBean, and only its code field
                            // is checked here.
                            HttpResoneBean bean = new Gson().fromJson(s,HttpResoneBean.class);
                            if (null != bean && bean.getCode()==200){
                                getUserInfo();
                            }else {
                                ToastUtils.showShort("修改失败,请重新修改");
                            }
                        }
                    }
                });
    }

    //获取并保存用户信息
    public void getUserInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", mUser.getToken());
        OkHttpUtils.post().url("https://api.example/user/GetUserInfo")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Logger.getLogger().e(e.getMessage());
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        if (!TextUtils.isEmpty(s)){
                            Log.d("mrs","===========getUserInfo=============="+s);
                            PhoneUserBean bean = new Gson().fromJson(s,PhoneUserBean.class);
                            if (null!=bean && bean.getCode()==200){
                                int sex = 0;
                                // The isEmpty check is redundant with equals, which is already
                                // false for null or empty input; both leave sex at 0.
                                if (!TextUtils.isEmpty(bean.getDetail().getSex()) && "女".equals(bean.getDetail().getSex())){
                                    sex =1;
                                }
                                SharedPUtils.setUserLogin(EditeUserActivity.this,bean.getDetail().getNickName(),bean.getDetail().getToken()
                                        ,bean.getDetail().getIcon(),sex);
                            }
                        }
                    }
                });
    }
}
