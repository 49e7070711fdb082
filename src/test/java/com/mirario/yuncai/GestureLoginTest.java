/*
 * Drives the gesture lock through the app's screens under Robolectric. Every test starts signed
 * in, with the pattern "1235" stored as its digest, and checks where the splash, gesture, main and
 * pay-password screens lead. Broadcasts are delivered by idling the main looper. The screens that
 * get started are read back from the activities' shadows, and the remaining-tries count is read
 * from the store.
 */
package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirario.yuncai.activity.account.AboutActivity;
import com.mirario.yuncai.activity.account.AccountPayPwdReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import campus.CampusServer;
import campus.CardEndpoints;
import dao.KeyValueMapDao;
import util.PreferenceUtil;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class GestureLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the key-value store the gesture entries are written to. It is fetched after signing
     * in, so it is the signed-in user's store.
     */
    private KeyValueMapDao store;

    @Before
    public void setUp() {
        TestSupport.signIn(context, TestSupport.newAccount("pw"));
        store = KeyValueMapDao.getInstance(context);
        store.put("gestureFlag", "1");
        // The pattern is stored as StringUtils.encode of its digits, the digest the gesture screen
        // compares a drawn pattern against.
        store.put("gesturePasswd", StringUtils.encode("1235"));
    }

    @Test
    public void launchThenMatchingGestureGoesHomeSignedInAndResetsTries() {
        // A school URL and a lowered count of 3 tries are stored, and the request key is cleared.
        // The launch therefore has to restore the key, and the later match has to reset the count.
        store.put("schoolURL", CampusServer.SCHOOL_URL);
        store.put("gestureTryCnt", "3");
        PreferenceUtil.save(null);
        SplashActivity4Yuncai splash = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        // The splash screen forwards to the gesture screen, and that started intent is reused to
        // build the gesture screen as the system would.
        Intent gesture = TestSupport.waitForNextStarted(splash);
        GestureLoginActivity activity = Robolectric.buildActivity(GestureLoginActivity.class, gesture).setup().get();
        TestSupport.drawPattern(activity.patternView, "1235");
        assertEquals(MainActivity.class.getName(), TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        // A match resets the remaining tries to 5, whatever was left.
        assertEquals("5", store.get("gestureTryCnt"));
        // The about screen must then show the expected service phone, which checks that screens
        // keep working after the gesture login.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        TextView phone = about.findViewById(R.id.phone_txt);
        TestSupport.waitFor(() -> CardEndpoints.SERVICE_PHONE.equals(phone.getText().toString()));
    }

    @Test
    public void wrongGesturesCountDownThenSendToLogin() {
        // With 2 tries left, each wrong pattern "159" takes one off: the first leaves 1, which the
        // tip text shows.
        store.put("gestureTryCnt", "2");
        GestureLoginActivity activity = Robolectric.setupActivity(GestureLoginActivity.class);
        TestSupport.drawPattern(activity.patternView, "159");
        assertTrue(activity.tipText.getText().toString().contains("还有1"));
        assertEquals("1", store.get("gestureTryCnt"));
        // The last wrong try ends the gesture login: the login screen opens, the device token and
        // the stored pattern are removed, and the count goes back to 5.
        TestSupport.drawPattern(activity.patternView, "159");
        assertEquals(LoginActivity4YunCai.class.getName(), TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        assertNull(store.get("deviceToken"));
        assertNull(store.get("gesturePasswd"));
        assertEquals("5", store.get("gestureTryCnt"));
    }

    @Test
    public void screenOnWithGestureAsksForItAndAMatchOnlyCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Broadcasts wait in the main looper's queue until it is idled, so each sendBroadcast is
        // followed by idle before anything is checked.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = TestSupport.waitForNextStarted(main);
        assertEquals(GestureLoginActivity.class.getName(), lock.getComponent().getClassName());
        GestureLoginActivity activity = Robolectric.buildActivity(GestureLoginActivity.class, lock).setup().get();
        TestSupport.drawPattern(activity.patternView, "1235");
        // When the lock was raised by the screen coming on, a match only finishes the gesture
        // screen and starts nothing, so the main screen stays below it.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeKeyLocksOnlyAfterFiveMinutes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Pressing home and turning the screen on straight away is too soon to lock, so no gesture
        // screen starts.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The second home press is processed first so that its time is recorded. That time is then
        // moved back by 300001 ms, one past five minutes (300000 ms), so the next screen-on locks.
        shadowOf(Looper.getMainLooper()).idle();
        main.homeKeyPressedTime -= 300001;
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GestureLoginActivity.class.getName(), TestSupport.waitForNextStarted(main).getComponent().getClassName());
    }

    @Test
    public void screenOnWithoutGestureStopsListening() {
        // Without a stored pattern, the main screen stops listening (isUnregister) instead of
        // asking for a gesture.
        store.put("gesturePasswd", null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isUnregister);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void screenOffClosesThePayPasswordScreen() {
        AccountPayPwdReset reset = Robolectric.setupActivity(AccountPayPwdReset.class);
        // Turning the screen off finishes the pay password reset screen.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
    }
}
