/*
 * Lists the user's bank cards in a ListView built in code. The adapter wraps bankCardList, and the
 * card passed in EXTRA_CARD_NO is marked as selected. onCreate fetches the cards at once through
 * MyBankCardQueryCallback. A cancellable loading dialog calls MyBankCardCancelListener when it is
 * dismissed by cancel.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.adapter.MyBankCardAdapter;
import com.mirario.yuncai.domain.RechargeType;
import com.mirario.yuncai.view.LoadingDialog;

import config.PrefKeys;
import util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的银行卡：列出绑定的银行卡，选中的卡（EXTRA_CARD_NO）打勾
 */
public class MyBankCardActivity extends BaseActivity {

	/**
	 * Intent extra key that callers use to pass the currently chosen card number.
	 */
	public static final String EXTRA_CARD_NO = "bankcardno";

	/**
	 * Passed to the adapter at construction; the list object itself is never replaced.
	 */
	final List<RechargeType> bankCardList = new ArrayList<RechargeType>();
	ArrayAdapter<RechargeType> adapter;
	LoadingDialog loadingDialog;
	String selectedCardNo;
	boolean cancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the activity is started without the extra.
		selectedCardNo = getIntent().getStringExtra(EXTRA_CARD_NO);
		adapter = new MyBankCardAdapter(this, bankCardList);
		ListView cardList = new ListView(this);
		cardList.setAdapter(adapter);
		setContentView(cardList);

		loadingDialog = new LoadingDialog(this, "正在加载...", true);
		loadingDialog.setOnCancelListener(new MyBankCardCancelListener(this));
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		networkHandler.request(ApiConfig.BASE_URL + "/account/getbankcards", params, 20, new MyBankCardQueryCallback(this));
	}
}
