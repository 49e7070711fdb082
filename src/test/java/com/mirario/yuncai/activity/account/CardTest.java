/*
 * Robolectric tests for the account screens: balance, profile, bank cards, phone card, ID photos,
 * about and suggestions. Each test signs in a fresh account on the shared CampusServer and sets
 * fields on that Account object to shape the server's replies. It then starts a screen and uses
 * TestSupport.waitFor to run the main looper until the reply shows. Several tests end with
 * assertLoginOn401, which overwrites the stored request key and expects the login screen. It has
 * to come last because it spoils the sign-in for the rest of that test.
 */
package com.mirario.yuncai.activity.account;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirario.yuncai.LoginActivity4YunCai;
import com.mirario.yuncai.R;
import com.mirario.yuncai.TestSupport;
import com.mirario.yuncai.activity.home.PhoneCardActivity;
import com.mirario.yuncai.activity.home.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import campus.Account;
import campus.CardEndpoints;
import dao.KeyValueMapDao;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * The Robolectric application context; signIn writes its stores through it, so screens started
     * afterwards read the same values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each call takes a new user id from TestSupport's counter, so tests do not share account
     * state on the server, which lives for the whole run.
     */
    private Account signedIn() {
        return TestSupport.signIn(app, TestSupport.newAccount("pw"));
    }

    /**
     * Runs queued main-thread work, such as a dialog's cancel listener, before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickOk() {
        // Acts on the most recently created alert dialog, so the caller must make sure the wanted
        // dialog is the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** With the request key dropped, the screen's request gets 401 and the login screen opens. */
    private static void assertLoginOn401(Class<? extends Activity> screen) {
        // Replaces the Base64 of gid plus token that signIn saved with a value the server does not
        // accept.
        PreferenceUtil.save("x");
        Activity activity = Robolectric.setupActivity(screen);
        assertEquals(LoginActivity4YunCai.class.getName(),
                TestSupport.waitForNextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void balanceShownRechargeOpensCancelStopsLoading() {
        Account account = signedIn();
        // Set after signIn but before the screen starts, so the balance reply carries it; 12.5 is
        // expected back with two decimals, as 12.50.
        account.balance = new BigDecimal("12.5");
        AmountActivity activity = Robolectric.setupActivity(AmountActivity.class);
        TestSupport.waitFor(() -> "12.50".equals(activity.amountText.getText().toString()));
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(RechargeActivity.class.getName(),
                TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        // Cancelling the loading dialog should leave loadingMore true; idle lets the cancel
        // listener run before the check.
        activity.loadingDialog.cancel();
        idle();
        assertTrue(activity.loadingMore);
    }

    @Test
    public void balanceOfflineShowsNoNetworkView() {
        // A null active network makes the device look offline: the no-network view shows and no
        // loading dialog is created.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AmountActivity activity = Robolectric.setupActivity(AmountActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_view).getVisibility());
        assertNull(activity.loadingDialog);
    }

    @Test
    public void profileRefreshedStoredAndUnboundMarked() {
        Account account = signedIn();
        account.schoolcollege = "信息学院";
        account.mobile = "13800000001";
        KeyValueMapDao store = KeyValueMapDao.getInstance(app);
        // Cached values: username is expected to be replaced by the server's name, while
        // schoolclass is expected to be shown from this cache.
        store.put("username", "旧名");
        store.put("schoolclass", "一班");
        UserInforActivity activity = Robolectric.setupActivity(UserInforActivity.class);
        // The name appearing marks the arrival of the reply, and the checks on the stored values
        // below depend on it.
        TestSupport.waitFor(() -> account.accname.equals(activity.accnameTxt.getText().toString()));
        assertEquals("一班", activity.schoolclassTxt.getText().toString());
        assertEquals(account.accname, store.get("username"));
        assertEquals("信息学院", store.get("schoolcollege"));
        assertEquals("13800000001", store.get("phone"));
        // No email was set on this account, so the email field is expected to show the unbound
        // text.
        assertEquals("未绑定", activity.emailTxt.getText().toString());
        assertLoginOn401(UserInforActivity.class);
    }

    @Test
    public void bankCardsListedSelectedCheckedNoneToastedCancelFinishes() {
        Account account = signedIn();
        Robolectric.setupActivity(MyBankCardActivity.class);
        // With no cards on the account the screen toasts that none were found; that first instance
        // is left open.
        TestSupport.waitFor(() -> "没有查询到绑定的银行卡!".equals(ShadowToast.getTextOfLatestToast()));

        account.bankCards.add("6222000011112222");
        account.bankCards.add("6222000033334444");
        // The card number passed in selects which listed card starts checked: here the second of
        // the two.
        Intent intent = new Intent(app, MyBankCardActivity.class)
                .putExtra(MyBankCardActivity.EXTRA_CARD_NO, "6222000033334444");
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.adapter.getCount() == 2);
        // A bare parent lets getView build rows without a laid-out list view.
        FrameLayout parent = new FrameLayout(app);
        CheckedTextView first = (CheckedTextView) activity.adapter.getView(0, null, parent);
        CheckedTextView second = (CheckedTextView) activity.adapter.getView(1, null, parent);
        assertEquals("6222000011112222", first.getText().toString());
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        // On this screen, cancelling the loading dialog finishes the activity.
        activity.loadingDialog.cancel();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bankCardRefusedThenBoundWithResultFlag() {
        Account account = signedIn();
        BindBankCardActivity activity = Robolectric.setupActivity(BindBankCardActivity.class);
        // A 4-digit number is refused with a dialog, and then a 16-digit one binds; the final list
        // check proves that only the second was added.
        activity.cardNoEdit.setText("1234");
        activity.findViewById(R.id.bind_btn).performClick();
        assertEquals("银行卡号不正确", TestSupport.waitForDialog());
        activity.cardNoEdit.setText("6222000055556666");
        activity.findViewById(R.id.bind_btn).performClick();
        assertEquals("绑定成功", TestSupport.waitForDialog());
        clickOk();
        assertTrue(activity.isFinishing());
        // The caller learns of the bind through the result extra EXTRA_FLAG, set to 1.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra(BindBankCardActivity.EXTRA_FLAG));
        assertEquals(List.of("6222000055556666"), account.bankCards);
    }

    @Test
    public void phoneCardShowsCacheThenRefreshedDetailsAndPhoto() throws Exception {
        Account account = signedIn();
        account.custtype = "教师";
        account.timelimit = 50.0;
        account.daylimit = 200.0;
        // The photo arrives as Base64 of three bytes; the screen is expected to decode them into
        // photo_<gid>.jpg in the files directory.
        account.photo = Base64.encodeToString(new byte[] { 1, 2, 3 }, Base64.NO_WRAP);
        KeyValueMapDao store = KeyValueMapDao.getInstance(app);
        // The cached name should be replaced by the server's name, while the college is expected
        // to be shown from this cache.
        store.put("username", "旧名");
        store.put("schoolcollege", "旧学院");
        PhoneCardActivity activity = Robolectric.setupActivity(PhoneCardActivity.class);
        // Limits print as Double.toString gives them, 50.0 and 200.0; the wait ends when the
        // refreshed details are shown.
        TestSupport.waitFor(() -> text(activity, R.id.limit_txt).equals("单笔限额：50.0  日累计限额：200.0"));
        assertEquals("姓名：" + account.accname, text(activity, R.id.name_txt));
        assertEquals("学院：旧学院", text(activity, R.id.college_txt));
        assertEquals("教师", text(activity, R.id.custtype_txt));
        assertEquals("教师", store.get("custtype"));
        assertEquals("200.0", store.get("daylimit"));
        File photo = new File(app.getFilesDir(), "photo_" + account.gid + ".jpg");
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(photo.toPath()));
        assertLoginOn401(PhoneCardActivity.class);
    }

    /**
     * Opens the source chooser and picks an item, returning the intent started for a result; in
     * the test below, item 0 gives the camera and item 1 the gallery.
     */
    private static Intent choosePhoto(IdPhotoActivity activity, int item) {
        activity.findViewById(R.id.id_photo_choose_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void idFrontFromGalleryThenStandardPhotoFromCamera() throws Exception {
        Account account = signedIn();
        ActivityController<IdPhotoActivity> controller = Robolectric.buildActivity(IdPhotoActivity.class).setup();
        IdPhotoActivity activity = controller.get();
        // The screen checks the upload state when it starts, and hasUploadZm is settled only once
        // the upload dialog closes.
        TestSupport.waitFor(() -> !activity.uploadDialog.isShowing());
        assertFalse(activity.hasUploadZm);

        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[] { 9, 8, 7 });
        Intent pick = choosePhoto(activity, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result is a file URI to the bytes written above, so the upload can be
        // compared byte for byte.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        activity.idPhotoUpBtn.performClick();
        TestSupport.waitForDialog();
        assertEquals(Base64.encodeToString(new byte[] { 9, 8, 7 }, Base64.NO_WRAP), account.idPhotoFront);
        // After a successful front upload, nowZmPath is reset to an empty string.
        assertEquals(0, activity.nowZmPath.length());

        // Back on the screen (as from the camera): the front is in, the standard photo is next.
        controller.pause().resume();
        TestSupport.waitFor(() -> activity.hasUploadZm);
        assertEquals("标准证件照上传", activity.idPhotoLblTV.getText().toString());
        Intent capture = choosePhoto(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera result carries a Bitmap in the data extra; a 4x4 one is enough.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        activity.idPhotoUpBtn.performClick();
        // Only non-null is checked, because the uploaded bytes come from compressing the bitmap.
        TestSupport.waitFor(() -> account.photo != null);
        assertLoginOn401(IdPhotoActivity.class);
    }

    @Test
    public void aboutShowsServicePhoneAndCallsIt() {
        signedIn();
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // The number appears only after the screen's request returns.
        TestSupport.waitFor(() -> CardEndpoints.SERVICE_PHONE.equals(activity.phoneText.getText().toString()));
        activity.phoneText.performClick();
        // Tapping the number first asks for confirmation, and the OK click is what starts
        // ACTION_CALL with a tel: URI.
        clickOk();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + CardEndpoints.SERVICE_PHONE, call.getDataString());
        // Cancelling the loading dialog sets the screen's cancelled flag.
        activity.loadingDialog.cancel();
        idle();
        assertTrue(activity.cancelled);
        assertLoginOn401(AboutActivity.class);
    }

    @Test
    public void suggestionRefusedEmptyThenSentAndResultClosesScreen() {
        Account account = signedIn();
        SuggestActivity activity = Robolectric.setupActivity(SuggestActivity.class);
        // An empty submission brings the refusal dialog and adds nothing; the final list check
        // counts exactly one suggestion.
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("意见内容不能为空", TestSupport.waitForDialog());
        activity.contentEdit.setText("食堂刷卡太慢");
        activity.findViewById(R.id.submit_btn).performClick();
        // The success dialog's text is not checked; its OK button finishes the screen.
        TestSupport.waitForDialog();
        clickOk();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("食堂刷卡太慢"), account.suggestions);
    }
}
