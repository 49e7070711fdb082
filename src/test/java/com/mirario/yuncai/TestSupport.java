package com.mirario.yuncai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import campus.Account;
import campus.CampusServer;
import dao.KeyValueMapDao;
import dao.PrefKeys;
import prefs.GroupIdStore;
import util.PreferenceUtil;

/** Shared by the tests: the campus stand-in server, waiting for replies, signing in, dialogs. */
public final class TestSupport {
    private static CampusServer server;
    private static final AtomicInteger ids = new AtomicInteger(2024000);

    public static synchronized CampusServer server() {
        if (server == null) {
            try {
                server = new CampusServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A new account on the stand-in server with a user id no other test uses. */
    public static Account newAccount(String password) {
        String userid = String.valueOf(ids.incrementAndGet());
        return server().addAccount(userid, password, "张" + userid);
    }

    /** Stores what a login stores for the account, as LoginActivity4YunCai does. */
    public static Account signIn(Context context, Account account) {
        String token = server().openSession(account);
        new GroupIdStore(context).save(account.gid);
        KeyValueMapDao store = KeyValueMapDao.getInstance(context);
        store.put(PrefKeys.UserKey.gid.toString(), account.gid);
        store.put(PrefKeys.UserKey.userid.toString(), account.userid);
        store.put(PrefKeys.AppPrefKeys.deviceToken.toString(), token);
        PreferenceUtil.save(Base64.encodeToString((account.gid + token).getBytes(), Base64.NO_WRAP));
        return account;
    }

    /** Runs the steps while the stand-in answers the path with this body, then gives it back its own. */
    public static void whileAnswering(String path, String body, Runnable steps) {
        CampusServer.Endpoint given = server().on(path, request -> body);
        try {
            steps.run();
        } finally {
            server().on(path, given);
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from the network threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws the pattern (points 1-9 row by row) on the pad with touches through their centres. */
    public static void drawPattern(View pad, String pattern) {
        shadowOf(Looper.getMainLooper()).idle();
        float cellWidth = pad.getWidth() / 3f, cellHeight = pad.getHeight() / 3f;
        for (int i = 0; i <= pattern.length(); i++) {
            int point = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < pattern.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (point % 3 + 0.5f) * cellWidth, (point / 3 + 0.5f) * cellHeight, 0));
        }
    }

    /** Waits for the screen to open another screen of the app and returns its intent. */
    public static Intent waitForNextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /** Waits for a new message dialog and returns its message. */
    public static String waitForDialog() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return dialogMessage(ShadowAlertDialog.getLatestAlertDialog());
    }

    public static String dialogMessage(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }
}
