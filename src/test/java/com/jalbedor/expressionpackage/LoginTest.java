/*
 * Exercises UserLoginActivity, RegisterActivity and RetPwdActivity against the local AppServer.
 * Login state is read back through SharedPUtils, where a successful login must leave a saved user.
 * sendCode taps the code button, waits, and asks the server which code it issued for that phone,
 * so tests can type a code the server accepts. One test swaps the server for a throwaway HTTP
 * server on a free loopback port that answers every path with an HTML page.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbedor.expressionpackage.bean.UserBean;
import com.jalbedor.expressionpackage.ui.activity.RegisterActivity;
import com.jalbedor.expressionpackage.ui.activity.RetPwdActivity;
import com.jalbedor.expressionpackage.ui.activity.UserLoginActivity;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Login by phone code or WeChat, its screen's controls, registering and retrieving the password. */
public class LoginTest extends AppTest {
    private UserLoginActivity login;

    @Before
    public void openLogin() {
        // The WeChat app id extra is given as-is; ProfileTest checks that the my tab puts this
        // same value on the login intent.
        login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("user_WxAppid", "YOUR_WX_APP_ID")).setup().get();
    }

    private UserBean.User user() {
        // Returns null when the success flag is unset, so assertNull(user()) means no login was
        // recorded at all.
        return SharedPUtils.getUserSuccess(login) ? SharedPUtils.getUserLogin(login) : null;
    }

    private String sendCode(Activity activity, String phone) throws InterruptedException {
        click(activity, R.id.vcode_btn);
        waitForReplies();
        // Returns the code the server recorded for that phone; null means no code was ever
        // requested for it.
        return server.sentCode(phone);
    }

    @Test
    public void phoneLoginSavesTheUserAndCloses() throws InterruptedException {
        type(login, R.id.user_phone_edit1, "13800001234");
        String code = sendCode(login, "13800001234");
        TextView codeButton = login.findViewById(R.id.vcode_btn);
        // After a code is sent, the button shows a countdown in seconds and is made unclickable.
        assertTrue(codeButton.getText().toString().contains("秒"));
        assertFalse(codeButton.isClickable());
        type(login, R.id.user_code, code);
        click(login, R.id.login_btn);
        waitForReplies();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The expected nickname is the prefix plus the last four digits of the phone, here 1234;
        // the register test gets 用户9999 from 13900009999 by the same rule.
        assertEquals("用户1234", user().getNickname());
        assertEquals(0, user().getSex());
    }

    @Test
    public void emptyPhoneOrCodeIsRefusedBeforeAnythingIsSent() {
        // Clicked with no phone typed; the refusal comes before any request, so no wait is needed.
        click(login, R.id.vcode_btn);
        assertEquals("手机号码不能为空", toast());
        click(login, R.id.login_btn);
        assertEquals("手机号码不能为空", toast());
        type(login, R.id.user_phone_edit1, "13700001234");
        click(login, R.id.login_btn);
        assertEquals("验证码不能为空", toast());
        // Proves that none of the three clicks reached the server.
        assertNull(server.sentCode("13700001234"));
    }

    @Test
    public void wrongCodeIsRefusedByTheServerAndTheScreenStays() throws InterruptedException {
        type(login, R.id.user_phone_edit1, "13800005678");
        String code = sendCode(login, "13800005678");
        // Picks a six-digit code that is sure to differ from the one issued.
        type(login, R.id.user_code, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.login_btn);
        waitForReplies();
        assertEquals("登录失败,请重新登录", toast());
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    @Test
    public void weChatButtonReportsTheEventAndSaysWeChatIsMissing() throws InterruptedException {
        click(login, R.id.wechat_loginbg);
        waitForReplies();
        assertTrue(toast().contains("微信"));
        // The server's report log must hold exactly one entry for the WeChat login event, even
        // though WeChat itself is unavailable.
        assertEquals("[微信登录]", server.reports().toString());
        assertNull(user());
    }

    @Test
    public void weChatCodeLogsInThroughTheServer() throws InterruptedException {
        // Calls the WeChat callback directly with a code, skipping the WeChat app; the server
        // exchanges the code for a user with a token.
        login.Wx_Login("wx-code-42");
        waitForReplies();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(user().getNickname().startsWith("微信用户"));
        assertTrue(user().getToken().length() > 0);
    }

    @Test
    public void screenControlsClearToggleAndOpenTheOtherScreens() {
        type(login, R.id.user_phone_edit1, "138");
        // The clear icon shows only once the phone field has text, and hides again when it empties
        // the field.
        View clear = login.findViewById(R.id.colse_img1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.user_phone_edit1)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        EditText pwd = login.findViewById(R.id.user_pwd);
        // Each click flips the password field between the shown and the hidden transformation.
        click(login, R.id.togglePwd_menu);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.togglePwd_menu);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        assertEquals("验证码登录", text(login, R.id.item_text));
        // The mode label must use the selected-tab colour.
        assertEquals(login.getResources().getColor(R.color.select_tablayout_textbg),
                ((TextView) login.findViewById(R.id.item_text)).getCurrentTextColor());
        // The save button's click listener must be the activity itself.
        assertTrue(shadowOf((View) login.findViewById(R.id.save_btn)).getOnClickListener() == login);

        click(login, R.id.register_btn);
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        click(login, R.id.user_repwd);
        assertEquals(RetPwdActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerSendsACodeThenLogsInAndCloses() throws InterruptedException {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.user_phone_edit, "13900009999");
        String code = sendCode(register, "13900009999");
        type(register, R.id.code_edite_text, code);
        click(register, R.id.feedback_btn);
        waitForReplies();
        assertTrue(register.isFinishing());
        assertEquals("用户9999", user().getNickname());
    }

    @Test
    public void registerSaysSoWhenTheCodeReplyIsAWebPage() throws IOException, InterruptedException {
        // Port 0 lets the system pick a free loopback port. The handler answers any path with
        // status 200 and an HTML body, so the failure must come from the reply's content, not its
        // HTTP status.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        serverAt("http://127.0.0.1:" + proxy.getAddress().getPort());
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.user_phone_edit, "13900001111");
        // The finally stops the server even when waiting fails, so the port is not left bound for
        // later tests.
        try {
            click(register, R.id.vcode_btn);
            waitForReplies();
        } finally {
            proxy.stop(0);
        }
        // A 200 reply that is not in the expected form must still produce the code-failure toast.
        assertEquals("获取验证码失败,请重新获取", toast());
    }

    @Test
    public void retrievePasswordClearKeepsThePhoneField() {
        RetPwdActivity retPwd = Robolectric.setupActivity(RetPwdActivity.class);
        assertEquals("找回密码", text(retPwd, R.id.toolbar_title));
        type(retPwd, R.id.user_phone_edit, "139");
        // Unlike the login screen's clear, this one must leave the phone field visible while it
        // empties the field and hides itself.
        click(retPwd, R.id.colse_img);
        assertEquals(View.VISIBLE, retPwd.findViewById(R.id.user_phone_edit).getVisibility());
        assertEquals(View.GONE, retPwd.findViewById(R.id.colse_img).getVisibility());
        assertEquals("", text(retPwd, R.id.user_phone_edit));
    }
}
