/*
 * Robolectric tests for the gesture-lock screens. They cover resetting from the lock screen, and
 * setting a new pattern after proving identity with the login password or the stored pattern. Each
 * test signs in a new account and works on the shared KeyValueMapDao store, where patterns are
 * kept as StringUtils.encode output and the try counters as strings. Patterns are drawn with
 * TestSupport.drawPattern, which maps digits 1-9 row by row onto a 3x3 grid of the gesture view.
 */
package com.mirario.yuncai.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirario.yuncai.R;
import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import campus.Account;
import dao.KeyValueMapDao;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * Returns the store the screens read, after signIn has written the gid, userid and device
     * token into it.
     */
    private static KeyValueMapDao signIn() {
        Account a = TestSupport.newAccount("pw6");
        TestSupport.signIn(RuntimeEnvironment.getApplication(), a);
        return KeyValueMapDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void enterPassword(GestureSetupActivity activity, String password) {
        // The password dialog is taken as the latest dialog; passwordInput is the activity's
        // handle to its edit box.
        Dialog dialog = ShadowDialog.getLatestDialog();
        activity.passwordInput.setText(password);
        dialog.findViewById(R.id.gesture_pwd_ok).performClick();
    }

    @Test
    public void resetDialogClearsTokenAndGesture() {
        KeyValueMapDao store = signIn();
        store.put("gesturePasswd", StringUtils.encode("1235"));
        GestureActivity activity = Robolectric.setupActivity(GestureActivity.class);
        activity.findViewById(R.id.gesture_reset_lay).performClick();
        // The negative button declines the reset, so the encoded pattern should stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringUtils.encode("1235"), store.get("gesturePasswd"));

        activity.findViewById(R.id.gesture_reset_lay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming clears the device token and the pattern, sets gestureFlag to 0, finishes, and
        // returns to the splash screen.
        Intent next = TestSupport.waitForNextStarted(activity);
        assertEquals(SplashActivity4Yuncai.class.getName(), next.getComponent().getClassName());
        assertNull(store.get("deviceToken"));
        assertNull(store.get("gesturePasswd"));
        assertEquals("0", store.get("gestureFlag"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginPasswordThenNewGestureDrawnTwice() {
        KeyValueMapDao store = signIn();
        GestureSetupActivity activity = Robolectric.setupActivity(GestureSetupActivity.class);
        // Cancelling the password dialog should set verifyDialog back to null.
        ShadowDialog.getLatestDialog().findViewById(R.id.gesture_pwd_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.verifyDialog);

        activity.pwdVerifyButton.performClick();
        enterPassword(activity, "wrong");
        // A wrong password leaves 4 tries, kept on the activity and as the string 4 in the store,
        // and the toast reports it.
        TestSupport.waitFor(() -> activity.checkTryCnt == 4);
        assertEquals("4", store.get("checkTryCnt"));
        assertEquals("密码错误，还有4", ShadowToast.getTextOfLatestToast());

        // A reply body of null is taken as no verdict: the dialog closes, but the try count stays
        // at 4.
        TestSupport.whileAnswering("/account/checkloginpwd", "null", () -> {
            activity.pwdVerifyButton.performClick();
            enterPassword(activity, "pw6");
            TestSupport.waitFor(() -> !activity.verifyDialog.isShowing());
        });
        assertEquals(4, activity.checkTryCnt);

        activity.pwdVerifyButton.performClick();
        enterPassword(activity, "pw6");
        TestSupport.waitFor(() -> activity.firstDraw);
        // A two-point pattern leaves the reset link hidden; the first four-point pattern reveals
        // it.
        TestSupport.drawPattern(activity.gestureView, "12");
        assertEquals(View.GONE, activity.resetLayout.getVisibility());
        TestSupport.drawPattern(activity.gestureView, "1235");
        assertEquals(View.VISIBLE, activity.resetLayout.getVisibility());
        // A different second drawing is rejected with a tip; a matching one is saved encoded and
        // the screen finishes.
        TestSupport.drawPattern(activity.gestureView, "1236");
        assertEquals("与上一次绘制不一致，请重新绘制", activity.tipText.getText().toString());
        TestSupport.drawPattern(activity.gestureView, "1235");
        assertEquals(StringUtils.encode("1235"), store.get("gesturePasswd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedGestureVerifiedBeforeNewOne() {
        KeyValueMapDao store = signIn();
        store.put("gesturePasswd", StringUtils.encode("14789"));
        GestureSetupActivity activity = Robolectric.setupActivity(GestureSetupActivity.class);
        // A wrong pattern against the stored one lowers gestureTryCnt to 4; the right one resets
        // it to 5 and asks for a new pattern.
        TestSupport.drawPattern(activity.gestureView, "1236");
        assertEquals(4, activity.gestureTryCnt);
        assertEquals("4", store.get("gestureTryCnt"));
        TestSupport.drawPattern(activity.gestureView, "14789");
        assertTrue(activity.firstDraw);
        assertEquals("请绘制新的手势密码", activity.tipText.getText().toString());
        assertEquals("5", store.get("gestureTryCnt"));
    }
}
