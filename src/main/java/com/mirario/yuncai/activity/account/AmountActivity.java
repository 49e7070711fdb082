/*
 * Account balance screen: it reads gid and userid from the key-value store and builds a pull-down
 * list backed by the amounts list. On creation it requests /account/getaccountinfo and passes the
 * reply to AmountBalanceCallback. Without a network connection it shows the no-network view and
 * sends nothing. The loading dialog can be cancelled, which AmountCancelListener handles, and the
 * right button opens the recharge screen.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.activity.home.RechargeActivity;
import com.mirario.yuncai.adapter.AccountAmountAdapter;
import com.mirario.yuncai.bean.AmountBean;
import com.mirario.yuncai.view.LoadingDialog;
import com.mirario.yuncai.view.PullDownView;

import dao.KeyValueKeys;
import dao.KeyValueMapDao;
import network.NetworkHandler;
import util.AppConfig;
import util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AmountActivity extends BaseActivity implements View.OnClickListener, PullDownView.OnPullDownListener {

	TextView amountText;
	/**
	 * The list handed to AccountAmountAdapter at setup; it starts empty.
	 */
	private List<AmountBean> amounts;
	private AccountAmountAdapter amountAdapter;
	private PullDownView pullDownView;
	private ListView amountList;
	LoadingDialog loadingDialog;
	private int pageIndex = 1;
	private String gid, userid;
	boolean loadingMore;
	private View backBtn, rightBtn, noNetworkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_amount);
		// loadUserIds must run before initViews, because initViews ends by calling loadAmounts,
		// which sends gid and userid.
		loadUserIds();
		initViews();
	}

	private void loadUserIds() {
		if (keyValueMapDao == null)
			keyValueMapDao = KeyValueMapDao.getInstance(this);
		gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
		userid = keyValueMapDao.get(KeyValueKeys.UserKey.userid.toString());
	}

	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		rightBtn = findViewById(R.id.right_btn);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		pullDownView = (PullDownView) findViewById(R.id.account_amount_listview);
		pullDownView.setOnPullDownListener(this);
		amountList = pullDownView.getListView();
		amounts = new ArrayList<AmountBean>();
		amountAdapter = new AccountAmountAdapter(this, amounts);
		amountList.setAdapter(amountAdapter);
		// The list starts with its header hidden and footer shown, and both the refresh and more
		// indicators are reset before the first load.
		pullDownView.setHideHeader();
		pullDownView.setShowFooter();
		pullDownView.enableAutoFetchMore(true, 3);
		pullDownView.refreshComplete();
		pullDownView.notifyDidMore();
		amountText = (TextView) findViewById(R.id.account_amount_txt);
		noNetworkView = findViewById(R.id.no_network_view);
		loadAmounts();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn)
			finish();
		else if (v == rightBtn)
			startActivity(new Intent(this, RechargeActivity.class));
	}

	@Override
	public void onRefresh() {
		// A pull to refresh only ends the refresh indicator; it does not reload the data.
		pullDownView.refreshComplete();
	}

	@Override
	public void onLoadMore() {
	}

	private void loadAmounts() {
		if (!CommonUtil.isNetworkAvailable(this))
			noNetworkView.setVisibility(View.VISIBLE);
		else {
			// loadingMore is cleared before each full load.
			loadingMore = false;
			if (loadingDialog == null) {
				// Created once, with the true argument, and paired with the cancel listener set
				// right after it; later loads reuse it.
				loadingDialog = new LoadingDialog(this, "正在加载...", true);
				loadingDialog.setOnCancelListener(new AmountCancelListener(this));
			}
			loadingDialog.show();
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("userid", userid));
			networkHandler.request(AppConfig.BASE_URL + "/account/getaccountinfo", params, 20, new AmountBalanceCallback(this));
		}
	}

}
