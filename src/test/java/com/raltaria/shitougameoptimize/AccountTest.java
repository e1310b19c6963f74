/*
 * Drives the account panel, the play-settings panel and the counter sync at home start-up in
 * Robolectric. show builds a bare Activity and inflates a layout into it, accountPanel takes the
 * panel root from that new screen, and login fills the form's first two children and clicks its
 * third, so these tests depend on the child order of account_master. settle(0) sits between each
 * action and the assertions on its result. Counters are read back from way_counters.json in the
 * directory that state() returns.
 */
package com.raltaria.shitougameoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.info.HomeState;
import com.raltaria.common.data.local.PlaySettingFactory;
import com.raltaria.common.data.local.UserInfoFactory;
import com.raltaria.common.data.login.UserInfo;
import com.raltaria.shitougameoptimize.host.Box;
import com.raltaria.shitougameoptimize.view.TextPromptDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The account panel against the sign-in stand-in of stubs/ (alice / stone2024), the login QR code, play settings
 * and the usage-counter sync. The panels are layouts that a screen of the app shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends Box {

    /** A screen showing the layout. */
    private static Activity show(int layout) {
        // setup() takes the Activity through create, start and resume, so the layout set next
        // belongs to a resumed screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(layout);
        return screen;
    }

    /** The login form (child 0) and the logged-in panel (child 1) of a newly shown account panel. */
    private static ViewGroup accountPanel() {
        // Each call builds a new screen, so a second call gets a panel that can only be logged in
        // from what the first one saved.
        return show(R.layout.account_master).findViewById(R.id.account_master);
    }

    /**
     * Relies on the form's child order: name field at 0, password field at 1, submit button at 2.
     * Reordering the layout breaks every login here.
     */
    private static void login(ViewGroup panel, String name, String password) {
        ViewGroup form = (ViewGroup) panel.getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(name);
        ((TextView) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
    }

    private JSONObject counters() throws Exception {
        // Reads the whole file as UTF-8 and parses it as one JSON object keyed by user name, as
        // counters().getJSONObject("alice") below expects.
        return new JSONObject(new String(Files.readAllBytes(new File(state(), "way_counters.json").toPath()), "UTF-8"));
    }

    @Test
    public void logsInByPasswordThenByTheSavedTokenShowsTheQrCodeAndLogsOutAfterTheConfirm() throws Exception {
        start();
        settle(0);
        ViewGroup panel = accountPanel();
        // The cast to BitmapDrawable requires the panel to set the code as a bitmap. Its pixels
        // are then copied in row order, with the stride equal to the width, which is the layout
        // RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) panel.getRootView().findViewById(R.id.account_qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decoding with ZXing checks the encoded text rather than the picture, so the URL must
        // carry the uuid that AccountInfo returns.
        assertEquals("http://login.example/wwwpub/weblogin/pg_atv?uuid=" + AccountInfo.getUuid() + "&from=box&type=login",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        login(panel, "alice", "stone2024");
        settle(0);
        assertEquals(View.GONE, panel.getChildAt(0).getVisibility());
        // The first child of the logged-in panel holds the nickname and membership line. The two
        // spaces are part of the expected text.
        assertEquals("Alice  VIP 2099-12-31", ((TextView) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).getText().toString());

        // the next panel logs in again by the token the server gave; a refused token would show the form
        panel = accountPanel();
        settle(0);
        // No login call comes before this line, so the panel can only be showing the logged-in
        // view because of the saved token.
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        ((ViewGroup) panel.getChildAt(1)).getChildAt(1).performClick();
        ((TextPromptDialog) ShadowDialog.getLatestDialog()).getDialogView().mConfirmBtn.performClick();
        assertEquals(View.VISIBLE, panel.getChildAt(0).getVisibility());
        // After logout the saved UserInfo must be gone, not just the form shown again.
        assertNull(new UserInfoFactory(panel.getContext()).getUserInfo());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        start();
        settle(0);
        ViewGroup panel = accountPanel();
        login(panel, "alice", "wrong");
        settle(0);
        // The toast is the app's login-failure text followed by the message from the server's
        // reply.
        assertEquals("登录失败 用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getChildAt(0).getVisibility());
        assertNull(new UserInfoFactory(panel.getContext()).getUserInfo());
    }

    @Test
    public void playSettingsKeepAChangedChoiceForTheNextPanel() {
        Activity screen = show(R.layout.play_setting);
        // the ">" of the bitrate row: from the default 2 to 3
        ((ViewGroup) screen.findViewById(R.id.play_setting_bitrate)).getChildAt(3).performClick();
        // getValue returns -1 only when the key was never stored, so 3 proves the click was
        // written through.
        assertEquals(3, new PlaySettingFactory(screen).getValue("bitrate", -1));
        // a new panel starts from 3
        ((ViewGroup) show(R.layout.play_setting).findViewById(R.id.play_setting_bitrate)).getChildAt(3).performClick();
        // The second screen starts from the stored 3, not the default, so one more click gives 4.
        assertEquals(4, new PlaySettingFactory(screen).getValue("bitrate", -1));
    }

    @Test
    public void homeStartPostsTheStoredCountersAndTheConfigFollowsTheLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo alice = new UserInfo();
        alice.username = "alice";
        alice.nickname = "Alice";
        alice.token = "";
        new UserInfoFactory(app).saveUserInfo(alice);
        // Seeds what the counter sync reads: the user set way_users and a per-user key formed as
        // name plus counter name, here alicestime = 5.
        app.getSharedPreferences("way_preference", Context.MODE_PRIVATE).edit()
                .putStringSet("way_users", Collections.singleton("alice")).putInt("alicestime", 5).commit();

        start();
        settle(0);
        // The seeded 5 must appear in the counters file under alice's stime.
        assertEquals(5, counters().getJSONObject("alice").getInt("stime"));
        assertEquals("v", HomeState.ppiPrefix); // alice's front-end config
        new UserInfoFactory(app).clearUserInfo();
        settle(0);
        assertEquals("a", HomeState.ppiPrefix); // the device's, fetched again on the logout
    }
}
