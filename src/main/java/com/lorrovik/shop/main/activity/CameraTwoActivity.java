/*
 * Guides the user through car photos one sample at a time: each shot goes to the system camera
 * with a fresh output file, is compressed on return, and its path is appended to pathList before
 * the next sample is shown. The sample index, the collected paths, and the file in progress are
 * saved across recreation. Finish returns pathList to the caller.
 */
package com.lorrovik.shop.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.util.UploadCarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 按示例图逐张拍车辆照片：每次“拍照”交给系统相机拍进一个文件，压缩后记下路径并换到下一张示例；
 * “完成”把拍好的路径以 pathList 返回。type 为 Constant.CHANNEL_STORE 时用渠道商的示例顺序。
 */
public class CameraTwoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	private static final int CAMERA_WITH_DATA = 3023;

	/**
	 * sampleIds and sampleNames are read at the same sampleIndex, so both arrays must be the same
	 * length.
	 */
	private int[] sampleIds;
	private String[] sampleNames;
	private int sampleIndex;
	private ArrayList<String> pathList;
	private File currentPhotoFile;

	private ImageView sampleImage;
	private TextView sampleTip;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// State is restored here, and initData only creates pathList when it is null, so photos
		// taken before a recreation are kept.
		if (savedInstanceState != null) {
			sampleIndex = savedInstanceState.getInt("sampleIndex");
			pathList = savedInstanceState.getStringArrayList("pathList");
			String photoPath = savedInstanceState.getString("currentPhotoFile");
			// Keeping the pending file's path lets onActivityResult still find the shot if the
			// activity was recreated while the camera was open.
			currentPhotoFile = photoPath == null ? null : new File(photoPath);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_two);
	}

	@Override
	public void initView() {
		sampleImage = (ImageView) findViewById(R.id.camera_two_sample);
		sampleTip = (TextView) findViewById(R.id.camera_two_tip);
		countText = (TextView) findViewById(R.id.camera_two_count);
		findViewById(R.id.camera_two_back).setOnClickListener(this);
		findViewById(R.id.camera_two_take).setOnClickListener(this);
		findViewById(R.id.camera_two_finish).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing "type" extra counts as an ordinary store.
		if (getIntent().getIntExtra("type", Constant.ORDINARY_STORE) == Constant.CHANNEL_STORE) {
			sampleIds = Constant.channelImageIDs;
			sampleNames = Constant.channelImageNames;
		} else {
			sampleIds = Constant.ordinaryImageIDs;
			sampleNames = Constant.ordinaryImageNames;
		}
		if (pathList == null) {
			pathList = new ArrayList<String>();
		}
		showSample();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("sampleIndex", sampleIndex);
		outState.putStringArrayList("pathList", pathList);
		outState.putString("currentPhotoFile", currentPhotoFile == null ? null : currentPhotoFile.getPath());
	}

	private void showSample() {
		sampleImage.setImageResource(sampleIds[sampleIndex]);
		sampleTip.setText(sampleNames[sampleIndex]);
		// The count comes from the collected paths, not from the sample index.
		countText.setText("已拍" + pathList.size() + "张");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_two_back:
			finish();
			break;
		case R.id.camera_two_take:
			takePhoto();
			break;
		case R.id.camera_two_finish:
			Intent data = new Intent();
			// The list is returned even when it is empty.
			data.putStringArrayListExtra("pathList", pathList);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	private void takePhoto() {
		// A random number from 0 to 999 plus the current milliseconds gives a name such as
		// cam_42-<millis>.jpg.
		String fileName = "cam_" + new Random().nextInt(1000) + "-" + System.currentTimeMillis() + ".jpg";
		currentPhotoFile = new File(AbFileUtil.getImageDownloadDir(this), fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the camera writes the full image to this file, so the returned Intent
		// is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
		try {
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled shots, other request codes, and a missing pending file are ignored.
		if (requestCode != CAMERA_WITH_DATA || resultCode != RESULT_OK || currentPhotoFile == null) {
			return;
		}
		// 压缩成上传用的图片，原图删掉；相机没写出能读的图片时不算
		String path = currentPhotoFile.isFile() ? UploadCarUtil.writeImg(currentPhotoFile.getPath(), this) : null;
		// The raw camera file is deleted whether or not compression succeeded.
		currentPhotoFile.delete();
		currentPhotoFile = null;
		// On failure, the sample index does not advance, so the same sample is retaken.
		if (path == null || !new File(path).isFile()) {
			AbToastUtil.showToast(this, "拍照失败，请重拍");
			return;
		}
		pathList.add(path);
		// At the last sample, the index stays put and further photos keep showing that sample.
		if (sampleIndex < sampleIds.length - 1) {
			sampleIndex++;
		}
		showSample();
	}

	@Override
	protected void handler(Message msg) {
	}

	@Override
	protected void clear() {
	}
}
