/*
 * Tests where the splash screen leads on launch: a first run, a returning user, a user with a
 * gesture, no network, the back key, a student number handed back by the login screen, and a login
 * link. Before each test the test server is started, and ApiConfig.serverUrl and the request key
 * are reset, because other tests change that static state. A signed-in result is checked through
 * the request key, the Base64 (NO_WRAP) of the gid followed by the device token, and through the
 * screen started next.
 */
package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import campus.Account;
import campus.CampusServer;
import dao.KeyValueMapDao;
import prefs.GroupIdStore;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        // serverUrl is static and other tests point it at a school server, so it is set back to
        // the centre URL.
        ApiConfig.serverUrl = ApiConfig.BASE_URL;
        PreferenceUtil.save(null);
    }

    /** Stores what a returning user has: the school server URL, gid and token. */
    private KeyValueMapDao returningUser(String gid, String token) {
        // An old school URL is stored so the test can see the launch replace it.
        new GroupIdStore(context).save(gid);
        KeyValueMapDao store = KeyValueMapDao.getInstance(context);
        store.put("schoolURL", "http://old.school.example");
        store.put("gid", gid);
        store.put("deviceToken", token);
        return store;
    }

    /**
     * Gives the class name of the screen an intent starts.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensLoginAndSkipOpensItAgain() {
        // A first run with nothing stored opens the login screen, and the skip view opens it
        // again.
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        assertEquals(LoginActivity4YunCai.class.getName(), target(TestSupport.waitForNextStarted(splash)));
        splash.skipView.performClick();
        assertEquals(LoginActivity4YunCai.class.getName(), target(TestSupport.waitForNextStarted(splash)));
    }

    @Test
    public void returningUserGoesHomeWithRequestKeyAndRefreshedServer() {
        KeyValueMapDao store = returningUser("g1", "tok1");
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        assertEquals(MainActivity.class.getName(), target(TestSupport.waitForNextStarted(splash)));
        // For gid "g1" and token "tok1", the key is the Base64 of "g1tok1".
        assertEquals(Base64.encodeToString("g1tok1".getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
        // The server URL need not be refreshed yet when home is started. The test therefore waits
        // for ApiConfig.serverUrl to become the school's URL, then checks that the stored
        // schoolURL replaced the old one.
        TestSupport.waitFor(() -> CampusServer.SCHOOL_URL.equals(ApiConfig.serverUrl));
        assertEquals(CampusServer.SCHOOL_URL, store.get("schoolURL"));
    }

    @Test
    public void returningUserWithGestureGoesToGestureLogin() {
        KeyValueMapDao store = returningUser("g2", "tok2");
        // The same returning user with the gesture flag and a stored pattern goes to the gesture
        // screen instead of home.
        store.put("gestureFlag", "1");
        store.put("gesturePasswd", StringUtils.encode("1235"));
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        assertEquals(GestureLoginActivity.class.getName(), target(TestSupport.waitForNextStarted(splash)));
    }

    @Test
    public void offlineShowsErrorDialogThatDismisses() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows an error dialog and starts no screen; the
        // dialog's negative button closes it.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void secondBackExitsTheApp() {
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press leaves the screen open; only the second one finishes it.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(splash.isFinishing());
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void studentNumberHandedBackSignsInAndGoesHome() {
        Account account = TestSupport.newAccount("pw");
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        Intent login = TestSupport.waitForNextStarted(splash);
        // The login screen's result carries the student number as stuempno. The splash signs that
        // account in itself, saves the gid, userid and schoolcode, builds the key and goes home.
        shadowOf(splash).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("stuempno", account.userid));
        assertEquals(MainActivity.class.getName(), target(TestSupport.waitForNextStarted(splash)));
        assertEquals(account.gid, new GroupIdStore(context).read());
        KeyValueMapDao store = KeyValueMapDao.getInstance(context);
        assertEquals(account.userid, store.get("userid"));
        assertEquals(CampusServer.SCHOOL_CODE, store.get("schoolcode"));
        assertEquals(Base64.encodeToString((account.gid + store.get("deviceToken")).getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
    }

    @Test
    public void unknownStudentNumberShowsTheServerMessage() {
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        Intent login = TestSupport.waitForNextStarted(splash);
        // An unknown student number brings the server's message up in a dialog and leaves no
        // request key.
        shadowOf(splash).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("stuempno", "nobody"));
        assertEquals("用户不存在", TestSupport.waitForDialog());
        assertEquals(null, PreferenceUtil.get());
    }

    @Test
    public void launchLinkSignsInAndRoutesToPhoneBinding() {
        Account plain = TestSupport.newAccount("pw");
        // A login link carrying stuempno and token signs in and goes home. The link's token is
        // kept under thirdToke, and the device token must appear in no log message.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yuncai://login?stuempno=" + plain.userid + "&token=ids1"));
        SplashActivity4Yuncai splash = Robolectric.buildActivity(SplashActivity4Yuncai.class, link).setup().get();
        assertEquals(MainActivity.class.getName(), target(TestSupport.waitForNextStarted(splash)));
        assertEquals("ids1", KeyValueMapDao.getInstance(context).get("thirdToke"));
        String token = KeyValueMapDao.getInstance(context).get("deviceToken");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));

        Account unbound = TestSupport.newAccount("pw");
        // A second link, for an account that needs mobile verification and has no mobile, goes to
        // phone binding with the 32-character device token.
        unbound.mobileverify = true;
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("yuncai://login?stuempno=" + unbound.userid + "&token=ids2"));
        splash = Robolectric.buildActivity(SplashActivity4Yuncai.class, link).setup().get();
        Intent next = TestSupport.waitForNextStarted(splash);
        assertEquals("com.mirario.yuncai.activity.account.LoginBindPhoneActivity", target(next));
        assertEquals(32, next.getStringExtra("deviceToken").length());
    }
}
