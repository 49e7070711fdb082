/*
 * Uploads ID photos in two stages: first the front of the ID card, then a standard photo. onResume
 * asks the server for the upload state through IdPhotoLoadCallback. The choose button offers
 * camera or gallery, and IdPhotoChooseListener leads to takePhoto or pickPhoto. onActivityResult
 * copies the image into a cache file and records its path in nowZmPath. The upload click reads
 * that file, Base64-encodes it, and posts it as "front" or "standard" depending on hasUploadZm.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import config.PrefKeys;
import util.ApiConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 证件照：先上传身份证正面，正面已上传后上传标准证件照；照片来自相机或相册
 */
public class IdPhotoActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	TextView idPhotoLblTV;
	Button idPhotoUpBtn;
	LoadingDialog uploadDialog;
	/** 当前选择的照片文件 */
	final StringBuilder nowZmPath = new StringBuilder();
	boolean hasUploadZm;
	private View chooseBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_photo);
		idPhotoLblTV = (TextView) findViewById(R.id.id_photo_lbl);
		chooseBtn = findViewById(R.id.id_photo_choose_btn);
		chooseBtn.setOnClickListener(this);
		idPhotoUpBtn = (Button) findViewById(R.id.id_photo_up_btn);
		idPhotoUpBtn.setOnClickListener(this);
		// Created here because onResume, which runs right after onCreate, shows it straight away.
		uploadDialog = new LoadingDialog(this, "请稍候...", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 查询身份证正面是否已上传（打开时和从相机、相册回来时）
		uploadDialog.show();
		networkHandler.request(ApiConfig.BASE_URL + "/account/getidphotostate", gidParams(), 20, new IdPhotoLoadCallback(this));
	}

	private List<NameValuePair> gidParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v == chooseBtn)
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new IdPhotoChooseListener(this)).show();
		else if (nowZmPath.length() == 0)
			showSimpleMessageDialog("请先选择照片");
		else {
			File file = new File(nowZmPath.toString());
			// The buffer is sized to the file length cast to int. readFully throws an IOException
			// if fewer bytes arrive.
			byte[] bytes = new byte[(int) file.length()];
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				in.readFully(bytes);
				in.close();
			} catch (IOException e) {
				showSimpleMessageDialog("读取照片失败了！");
				// On a read failure the method returns without sending anything.
				return;
			}
			List<NameValuePair> params = gidParams();
			params.add(new BasicNameValuePair("type", hasUploadZm ? "standard" : "front"));
			// NO_WRAP gives one unbroken line of Base64; for example, 3 bytes become 4 characters.
			params.add(new BasicNameValuePair("photo", Base64.encodeToString(bytes, Base64.NO_WRAP)));
			uploadDialog.show();
			networkHandler.request(ApiConfig.BASE_URL + "/account/uploadidphoto", params, 30, new IdPhotoUploadCallback(this));
		}
	}

	void takePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	void pickPhoto() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data keeps the earlier selection unchanged.
		if (resultCode != RESULT_OK || data == null)
			return;
		// Each result overwrites the same cache file, so only the latest photo is kept.
		File file = new File(getCacheDir(), "idphoto.jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (requestCode == REQUEST_CAMERA) {
				// 相机只返回缩略图
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				// Copies 8192-byte chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				in.close();
			}
			out.close();
			// The path is recorded only after the file is fully written and closed. If an
			// exception occurs, the previous path string stays.
			nowZmPath.setLength(0);
			nowZmPath.append(file.getPath());
		} catch (Exception e) {
			showSimpleMessageDialog("读取照片失败了！");
		}
	}
}
