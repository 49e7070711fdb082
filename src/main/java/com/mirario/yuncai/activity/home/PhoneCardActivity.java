/*
 * Shows the cardholder's stored name, college, customer type and limits, plus a photo file kept
 * per gid, as soon as the page opens. It then requests /account/getaccountinfo with gid and
 * userid, and PhoneCardAccountCallback is given this activity. refreshAccountView renders only
 * from the fields, so refreshed values take effect by updating the fields and calling it again.
 */
package com.mirario.yuncai.activity.home;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.ApiConfig;

import config.PrefKeys;
import util.StringUtils;

/**
 * 手机卡片：显示缓存的持卡人信息和照片，再从账户中心刷新
 */
public class PhoneCardActivity extends BaseActivity {
    /**
     * These values are read from AccountKeys, and the name from GestureKeys, unlike
     * UserInforActivity, which reads ProfileKeys.
     */
    String accName, schoolCollege, timeLimit, dayLimit, custType;
    TextView nameText, collegeText, custTypeText, limitText;
    ImageView photoView;
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_card);
        nameText = (TextView) findViewById(R.id.name_txt);
        collegeText = (TextView) findViewById(R.id.college_txt);
        custTypeText = (TextView) findViewById(R.id.custtype_txt);
        limitText = (TextView) findViewById(R.id.limit_txt);
        photoView = (ImageView) findViewById(R.id.photo_img);
        String gid = keyValueMapDao.get(PrefKeys.UserKey.gid.toString());
        // One file per gid in the app's files directory. For example, gid "g1" gives photo_g1.jpg,
        // and a null gid gives photo_null.jpg.
        photoFile = new File(getFilesDir(), "photo_" + gid + ".jpg");
        accName = keyValueMapDao.get(PrefKeys.GestureKeys.username.toString());
        schoolCollege = keyValueMapDao.get(PrefKeys.AccountKeys.schoolcollege.toString());
        timeLimit = keyValueMapDao.get(PrefKeys.AccountKeys.timelimit.toString());
        dayLimit = keyValueMapDao.get(PrefKeys.AccountKeys.daylimit.toString());
        custType = keyValueMapDao.get(PrefKeys.AccountKeys.custtype.toString());
        // The first render uses the stored values, before any reply.
        refreshAccountView();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("userid", keyValueMapDao.get(PrefKeys.UserKey.userid.toString())));
        networkHandler.request(ApiConfig.BASE_URL + "/account/getaccountinfo", params, 20, new PhoneCardAccountCallback(this));
    }

    void refreshAccountView() {
        // text() turns null or empty into "", so labels never show "null". For example, timeLimit
        // null and dayLimit "500" give "单笔限额：  日累计限额：500".
        nameText.setText("姓名：" + text(accName));
        collegeText.setText("学院：" + text(schoolCollege));
        custTypeText.setText(text(custType));
        limitText.setText("单笔限额：" + text(timeLimit) + "  日累计限额：" + text(dayLimit));
        // When no file exists, the photo view keeps whatever image it already shows.
        if (photoFile.exists())
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getPath()));
    }

    private static String text(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }
}
