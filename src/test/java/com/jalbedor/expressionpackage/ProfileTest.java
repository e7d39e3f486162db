/*
 * Tests the my tab, SettingActivity and EditeUserActivity against the local AppServer. Saved login
 * state lives in SharedPUtils on the application context; tests either write it directly or log in
 * through UserLoginActivity's WeChat callback, which goes through the server and saves a user with
 * a token. profile() opens a fresh MainActivity on the my tab; opened() clicks a row and returns
 * the class of the activity that click started. find() looks up dialog views that have no id.
 * Avatar pictures are written as 8×8 single-colour PNGs, so an upload can be checked by reading
 * one pixel.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbedor.expressionpackage.bean.UserBean;
import com.jalbedor.expressionpackage.ui.activity.CommonWebViewActivity;
import com.jalbedor.expressionpackage.ui.activity.EditeUserActivity;
import com.jalbedor.expressionpackage.ui.activity.SettingActivity;
import com.jalbedor.expressionpackage.ui.activity.SuggestionActivity;
import com.jalbedor.expressionpackage.ui.activity.UpdatePhoneActivity;
import com.jalbedor.expressionpackage.ui.activity.UpdatePwdActivity;
import com.jalbedor.expressionpackage.ui.activity.UserLoginActivity;
import com.jalbedor.expressionpackage.ui.fragment.MyFragment;
import com.jalbedor.expressionpackage.utils.BitmapUtil;
import com.jalbedor.expressionpackage.utils.SharedPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** The profile tab, settings and profile editing, against the server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    private static UserBean.User user() {
        // Reads through the application context, so it sees what any activity saved.
        return SharedPUtils.getUserLogin(RuntimeEnvironment.getApplication());
    }

    private static void logInWithWeChat() throws InterruptedException {
        // Only the WeChat callback is used; the login activity itself is not kept.
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().Wx_Login("wx-profile");
        waitForReplies();
    }

    private static View profile() {
        // A new MainActivity each call, so the tab reads the login state as it is saved at that
        // moment.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.tab_my);
        return page(activity, MyFragment.class).getView();
    }

    private static String opened(View row) {
        row.performClick();
        idle();
        // Works only for rows whose context is the Activity that starts the next screen.
        return nextStarted((Activity) row.getContext()).getComponent().getClassName();
    }

    @Test
    public void profileTabLoggedOutOffersTheLoginScreen() {
        View profile = profile();
        // With nothing saved, the name shows the logged-out label.
        assertEquals("未登录", text(profile, R.id.user_name));
        profile.findViewById(R.id.user_title_menu).performClick();
        Intent login = nextStarted((Activity) profile.getContext());
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry the WeChat app id extra that LoginTest also passes.
        assertEquals("YOUR_WX_APP_ID", login.getStringExtra("user_WxAppid"));
    }

    @Test
    public void profileTabLoggedInShowsTheUserAndEachRowOpensItsScreen() {
        // The success flag and user are written directly, with an empty avatar URL and sex 0.
        SharedPUtils.setUserSuccess(RuntimeEnvironment.getApplication(), true);
        SharedPUtils.setUserLogin(RuntimeEnvironment.getApplication(), "小明", "t", "", 0);
        View profile = profile();
        assertEquals("小明", text(profile, R.id.user_name));
        assertEquals("个人中心", text(profile, R.id.toolbar_title));
        assertEquals(EditeUserActivity.class.getName(), opened(profile.findViewById(R.id.user_title_menu)));
        assertEquals(SettingActivity.class.getName(), opened(profile.findViewById(R.id.setting_menu)));
        assertEquals(SuggestionActivity.class.getName(), opened(profile.findViewById(R.id.idea_menu)));
        // Tapping update first makes sure the latest dialog checked below is the one the
        // customer-service row opens.
        profile.findViewById(R.id.update_menu).performClick();
        profile.findViewById(R.id.lxkf_menu).performClick();
        idle();
        Dialog kf = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) kf.findViewById(android.R.id.message)).getText().toString().contains("123232"));
    }

    @Test
    public void settingsOpenTheServersPagesAndLogOut() throws InterruptedException {
        SharedPUtils.setUserSuccess(RuntimeEnvironment.getApplication(), true);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The page URLs checked below must start with the server address, so start-up replies are
        // awaited before any row is clicked.
        waitForReplies();
        click(settings, R.id.yszc_menu);
        Intent privacy = nextStarted(settings);
        assertEquals("隐私协议", privacy.getStringExtra("title_name"));
        assertTrue(privacy.getStringExtra("url").startsWith(System.getProperty("okhttputils.server")));
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, privacy).setup().get();
        assertEquals("隐私协议", text(page, R.id.toolbar_title));
        // The web activity must load exactly the URL it was given in the intent.
        assertEquals(privacy.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        click(settings, R.id.yhxy_menu);
        // The user agreement row must open a different URL from the privacy row.
        assertNotEquals(privacy.getStringExtra("url"), nextStarted(settings).getStringExtra("url"));

        // Logging out clears the success flag and closes settings.
        click(settings, R.id.user_close_login);
        assertFalse(SharedPUtils.getUserSuccess(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void editProfileChangesNicknameAndSexOnTheServer() throws InterruptedException {
        // Editing the profile needs a user known to the server, so a WeChat login through the
        // server comes first.
        logInWithWeChat();
        EditeUserActivity edit = Robolectric.setupActivity(EditeUserActivity.class);
        assertNotNull(((android.widget.ImageView) edit.findViewById(R.id.user_img)).getDrawable());

        click(edit, R.id.user_nickname_menu);
        // The nickname dialog's views have no ids, so find() picks the first EditText and the view
        // whose text is the confirm label.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(input, EditText.class, null).setText("新昵称");
        find(input, TextView.class, "确认").performClick();
        waitForReplies();
        assertEquals("新昵称", user().getNickname());

        click(edit, R.id.user_sex_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_wma).performClick();
        // Choosing the female option must save sex 1 and show the matching label, while keeping
        // the nickname changed just before.
        waitForReplies();
        assertEquals("女", text(edit, R.id.user_sex));
        assertEquals(1, user().getSex());
        assertEquals("新昵称", user().getNickname());

        click(edit, R.id.update_pwd_menu);
        assertEquals(UpdatePwdActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        click(edit, R.id.user_phone_menu);
        assertEquals(UpdatePhoneActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
    }

    @Test
    public void profileChangeThatCannotBeSentSaysSo() throws InterruptedException {
        logInWithWeChat();
        EditeUserActivity edit = Robolectric.setupActivity(EditeUserActivity.class);
        // The server address is changed only after the screen opens, so only the sex change
        // request fails.
        serverAt("http://127.0.0.1:1");
        click(edit, R.id.user_sex_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_wma).performClick();
        waitForReplies();
        assertEquals("修改失败,请重新修改", toast());
        // On failure the sex stays at its earlier value of 0.
        assertEquals(0, user().getSex());
    }

    @Test
    public void avatarFromThePickerOrTheCameraIsUploaded() throws Exception {
        logInWithWeChat();
        EditeUserActivity edit = Robolectric.setupActivity(EditeUserActivity.class);
        // The avatar URL before any upload, used to show that the picker result replaced it.
        String before = user().getHeadimgurl();

        click(edit, R.id.head_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_select_btn).performClick();
        // The picker's selectItems result is supplied with the path of a picture written locally.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture(new File(edit.getCacheDir(), "a.png"), Color.BLUE));
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        waitForReplies();
        String picked = user().getHeadimgurl();
        assertNotEquals(before, picked);
        // Downloading the new URL and reading one pixel shows the server stored this picture, not
        // just a new address.
        assertEquals(Color.BLUE, BitmapUtil.downloadBitmap(picked).getPixel(1, 1));

        // The camera needs these permissions; granting them lets the camera intent start at once.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit, R.id.head_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chooses where the camera should write; the test writes a green picture there as
        // the camera's output.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), Color.GREEN);
        // The camera result carries no data, so the app must read the picture from the output file
        // it chose.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals(Color.GREEN, BitmapUtil.downloadBitmap(user().getHeadimgurl()).getPixel(1, 1));
    }

    private static String picture(File file, int color) throws IOException {
        // 8×8 is enough to read pixel (1,1), and lossless PNG keeps the colour exact.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The first view of that type under root, with that text when one is given. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The cast to TextView happens only when text is given, so type must then be a TextView or
        // a subclass of it.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
