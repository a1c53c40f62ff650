/*
 * Drives the login, registration, forgotten-password and settings screens under Robolectric
 * against the in-memory backend reached through the inherited server field. Each test checks both
 * the screens the app opens and the state the server stores. Fields are filled with type and
 * buttons pressed with click, and waitFor holds each check until the condition a reply brings
 * about is met. Passwords are compared as the salted MD5 that hash builds. Tests that change the
 * server's settings, such as the salt, also change what hash returns, because it reads the salt at
 * call time.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import backend.Store;
import cn.dordanor.dwsp.activity.ChangePassActivity;
import cn.dordanor.dwsp.activity.ForgerPasswordActivity;
import cn.dordanor.dwsp.activity.IdentityActicity;
import cn.dordanor.dwsp.activity.LoginActivity;
import cn.dordanor.dwsp.activity.MainActivity;
import cn.dordanor.dwsp.activity.RegisterActivity;
import cn.dordanor.dwsp.activity.SettingActivity;
import cn.dordanor.dwsp.activity.WebViewActivity;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.SysConstant;
import com.blankj.utilcode.util.EncryptUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, forgotten password and settings, and the request signing they all go through. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends Jobs {
    /**
     * Eleven digits, so verifyCode's phone check passes. The tests rely on no account holding this
     * number, since registration and purpose 4 codes are refused for a registered phone.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Salted MD5 in lower case, which the tests expect the app to send and the server to store,
     * since register and forgetPwd lowercase what they receive. The salt is read at call time, so
     * a test that changes it changes the result.
     */
    private static String hash(String password) {
        return EncryptUtils.encryptMD5ToString(password + server.store.settings.salt).toLowerCase();
    }

    private static boolean screenStarted() {
        // Peeks at the started intent without removing it, so a later opened call can still find
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /**
     * Returns right after the click without waiting, so each caller waits for the outcome it
     * expects: the screen finishing, a new screen opening or a tip appearing.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.rl_login);
        return login;
    }

    @Test
    public void certifiedLoginOpensHomeAndKeepsSession() {
        LoginActivity login = logIn("13800000002", "123456");
        waitFor(login::isFinishing);
        opened(MainActivity.class);
        // The login reply carries id and check, and the app keeps them as userid and identity; for
        // this phone they are 1002 and 2.
        assertEquals("1002", SharePrefesUtil.getString(login, "userid"));
        assertEquals("2", SharePrefesUtil.getString(login, "identity"));
        // login stores the jpushToken field it receives on the account, so the stored value must
        // match the registration id the app reads.
        assertEquals(server.store.distributor("1002").jpushToken, cn.jpush.android.api.JPushInterface.getRegistrationID(login));
    }

    @Test
    public void uncertifiedLoginOpensIdentity() {
        logIn("13800000000", "123456");
        // Waits for any screen to start rather than for the login screen to finish, because only
        // the opening of the identity screen is asserted.
        waitFor(SessionJobsTest::screenStarted);
        opened(IdentityActicity.class);
    }

    @Test
    public void refusedLoginShowsServerMessage() {
        LoginActivity login = logIn("13800000002", "wrong");
        waitFor(() -> tip() != null);
        // The exact refusal text from login, which the app shows unchanged.
        assertEquals("手机号或密码错误", tip());
        assertFalse(login.isFinishing());
        assertFalse(screenStarted());
    }

    @Test
    public void requestWithBadSignatureIsRefused() {
        // checkSignature hashes the sorted fields, the timestamp and the server's own salt.
        // Changing only the server's salt therefore makes every app request fail with code 401
        // before any route runs.
        server.store.settings.salt = "another-salt";
        logIn("13800000002", "123456");
        waitFor(() -> tip() != null);
        assertEquals("签名校验失败", tip());
        assertFalse(screenStarted());
    }

    @Test
    public void registerWithCodeThenCertify() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.click_code);
        // A disabled code button marks the countdown as started, and the tv_code text then ends
        // with )S.
        waitFor(() -> !register.findViewById(R.id.click_code).isEnabled());
        assertTrue(text(register, R.id.tv_code).endsWith(")S"));
        // Reads the purpose 4 (registration) code the server stored for this phone, as the user
        // would receive it.
        type(register, R.id.et_code, server.store.lastCode(NEW_PHONE, "4"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_password1, "abc123");
        click(register, R.id.click_register);
        waitFor(register::isFinishing);
        opened(IdentityActicity.class);
        Store.Distributor created = server.store.distributorByPhone(NEW_PHONE);
        // register keeps the received password field lowercased, so this equality shows that the
        // app sends the salted MD5 rather than the plain text.
        assertEquals(hash("abc123"), created.pwd);
        // The new id is the largest numeric id plus one. The app must keep that id as memberId for
        // the identity screen.
        assertEquals(created.id, SysConstant.memberId);
    }

    @Test
    public void confirmPasswordChecksStopTheRequest() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, NEW_PHONE);
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_password, "abc123");
        click(register, R.id.click_register);
        // There is no waitFor here because these checks happen in the app before any request, so
        // the tip is already set when the click returns.
        assertEquals("请输入确认密码", tip());
        type(register, R.id.et_password1, "abc124");
        click(register, R.id.click_register);
        assertEquals("新密码请保持一致", tip());

        ForgerPasswordActivity forget = Robolectric.buildActivity(ForgerPasswordActivity.class).setup().get();
        type(forget, R.id.et_password, "abc123");
        type(forget, R.id.et_password1, "");
        click(forget, R.id.click_commit);
        assertEquals("请输入确认密码", tip());

        // Sets a member id directly, because no login ran in this test.
        SysConstant.memberId = "1002";
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        type(change, R.id.et_pass, "123456");
        type(change, R.id.et_pass1, "abc123");
        type(change, R.id.et_pass11, "abc12");
        click(change, R.id.click_commit);
        assertEquals("新密码请保持一致", tip());

        // Lets pending work run, so the checks below would catch a request that had slipped
        // through. They expect no account for NEW_PHONE and 1002's password still equal to the
        // hash of 123456.
        settle();
        assertNull(server.store.distributorByPhone(NEW_PHONE));
        assertEquals(hash("123456"), server.store.distributor("1002").pwd);
    }

    @Test
    public void forgottenPasswordIsResetWithCode() {
        ForgerPasswordActivity forget = Robolectric.buildActivity(ForgerPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.click_code);
        // Waits for the purpose 5 code to reach the server rather than watching the button, since
        // the code must be typed in next.
        waitFor(() -> server.store.lastCode("13800000002", "5") != null);
        type(forget, R.id.et_code, server.store.lastCode("13800000002", "5"));
        type(forget, R.id.et_password, "newpass");
        type(forget, R.id.et_password1, "newpass");
        click(forget, R.id.click_commit);
        waitFor(forget::isFinishing);
        assertEquals(hash("newpass"), server.store.distributorByPhone("13800000002").pwd);
    }

    @Test
    public void settingsChangePasswordAboutUsAndLogout() {
        signIn("13800000002");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(settings, R.id.click_change);
        ChangePassActivity change = opened(ChangePassActivity.class);
        // A wrong old password passes the app's own checks and is refused by modifyPwd, which
        // compares it case-insensitively with the stored hash.
        type(change, R.id.et_pass, "654321");
        type(change, R.id.et_pass1, "abc123");
        type(change, R.id.et_pass11, "abc123");
        click(change, R.id.click_commit);
        waitFor(() -> tip() != null);
        assertEquals("原密码错误", tip());
        // Only the old password is retyped; both new-password fields still hold abc123.
        type(change, R.id.et_pass, "123456");
        click(change, R.id.click_commit);
        waitFor(change::isFinishing);
        assertEquals(hash("abc123"), server.store.distributor("1002").pwd);

        click(settings, R.id.click_us);
        WebViewActivity about = opened(WebViewActivity.class);
        assertEquals("http://www.delivery.example/Mobile/AboutUs.aspx",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

        // Sets a non-empty token and userid first, so the empty values asserted after logout show
        // that logout cleared them.
        server.store.distributor("1002").jpushToken = "token";
        SharePrefesUtil.putString(settings, "userid", "1002");
        click(settings, R.id.click_exit);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout first shows a confirmation dialog, and pressing its positive button sends the
        // logout request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals("", server.store.distributor("1002").jpushToken);
        assertEquals("", SharePrefesUtil.getString(settings, "userid"));
        assertEquals("", SysConstant.memberId);
    }
}
