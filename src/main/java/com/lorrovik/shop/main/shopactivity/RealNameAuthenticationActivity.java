/*
 * Collects a real name, an 18-character identity number and three photos (card front, card back,
 * hand-held card), then uploads the photos and submits the returned file records with the form.
 * initData calls initload, which fills the form from the server and downloads any stored photos
 * into the same path fields a newly picked photo would use. Tapping a photo view sets currentNum
 * and opens a bottom dialog; the gallery or camera result is rewritten as a JPEG copy and stored
 * in the slot currentNum selects. Submit runs verifyData and then upidv, which calls upImg on an
 * AbTask thread; successful uploads collect in the static backImgList, and once it holds imgSize
 * entries saveIdentityValid posts the form. Failure messages go through sendMsg to mHandler and
 * then to handler(), which closes the progress dialog and shows a toast.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.IdentityValid;
import com.lorrovik.shop.main.model.IdentityValidResult;
import com.lorrovik.shop.main.shopmodel.FileInfo;
import com.lorrovik.shop.main.shopmodel.FileInfoListResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.CheckCameraPermission;
import com.lorrovik.shop.util.PicassoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 实名认证
 *
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	// 相册后的到图片
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	// 相机
	private static final int CAMERA_WITH_DATA = 3023;

	// 标记是哪个按钮调的函数
	private View mAvatarView1;
	/**
	 * Values 0, 1 and 2 select the front, back and hand-held slot in onActivityResult; the
	 * starting value 3 matches no case there, so a result that arrives before any photo view was
	 * tapped changes no slot.
	 */
	private int currentNum = 3;

	// 相册
	private Button albumButton;
	// 拍照
	private Button camButton;
	// 取消
	private Button cancelButton;

	// 真实名字框
	private EditText real_name_etx;
	// 证件号框
	private EditText papers_etx;
	// 证件正面照
	private String front_img = null;
	// 证件反面照
	private String verso_img = null;
	// 手持证件照
	private String user_front_img = null;
	// 证件正面照选择框，
	private ImageView front_iv;
	// 证件反面照选择框，
	private ImageView verso_iv;
	// 手持证件照选择框 ，
	private ImageView user_front_iv;
	// 提交
	private TextView submit_tv;
	/**
	 * Static, so it is shared by every instance of this activity; upImg sets it to false at the
	 * start and on a failed response, then returns it.
	 */
	private static boolean flag;
	// 用来存放从服务端返回的照片的唯一id
	private static List<FileInfo> backImgList = null;
	// 如果从服务端返回的图片的ImgInfo==null
	private FileInfo ImgInfo = null;

	// 需要发送的图片的个数
	private final int imgSize = 3;
	// 异步线程
	private AbTask task = null;
	// 照相之后得到的照片
	private File currentPhotoFile = null;
	
	/**
	 * Read from the launching intent in initData; after a successful save, "1" opens
	 * AcountManagerActivity and any other value, including null, opens AuctionHallActivity.
	 */
	private String jump = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_authentication);
		// The camera's output path is restored here so that a CAMERA_WITH_DATA result arriving
		// after the activity was recreated can still read the file that currentPhotoFile points
		// to.
		if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
			currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoFile != null) {
			// Only the path is saved; onCreate rebuilds the File from it.
			outState.putString("currentPhotoFile", currentPhotoFile.getPath());
		}
	}

	/**
	 * Fills the form from data the server already holds. The three photos are downloaded to local
	 * paths on an AbTask thread, so verifyData can pass without the user picking them again.
	 */
	private void initload() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.USER_MESSAGE),
				2, params,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {

						// A result code above zero counts as success; otherwise the form stays
						// empty and nothing is downloaded.
						IdentityValidResult authentication = RequestManager.gson.fromJson(result.toString(), IdentityValidResult.class);
						if (authentication.getResultCode() > 0) {
							IdentityValid identity = authentication.getIdentity();
							if (identity != null) {
								real_name_etx.setText("" + identity.getRealname());
								papers_etx.setText("" + identity.getIdentification());
								final String photo_dir = AbFileUtil.getImageDownloadDir(RealNameAuthenticationActivity.this);
								AbTaskItem item = new AbTaskItem();
								item.setListener(new AbTaskObjectListener() {

									@Override
									public <T> T getObject() {
										// getObject runs on the task's worker thread, so the three
										// downloads do not block the UI; each call stores its
										// local file path in the matching field, and this is what
										// lets verifyData pass without the user picking the photos
										// again.
										front_img = AbFileUtil.downloadFile(identity.getFront_img(), photo_dir);
										verso_img = AbFileUtil.downloadFile(identity.getBack_img(), photo_dir);
										user_front_img = AbFileUtil.downloadFile(identity.getHold_img(), photo_dir);
										return null;
									}

									@Override
									public <T> void update(T t) {
										// update runs after getObject has finished, so all three
										// paths are set by then; each view shows its placeholder
										// drawable until its file has loaded.
										PicassoUtil.loadFileImg(RealNameAuthenticationActivity.this, front_img,
												R.drawable.real_name_front, 200, front_iv);
										PicassoUtil.loadFileImg(RealNameAuthenticationActivity.this, verso_img,
												R.drawable.real_name_verso, 200, verso_iv);
										PicassoUtil.loadFileImg(RealNameAuthenticationActivity.this, user_front_img,
												R.drawable.user_front_verso, 200, user_front_iv);
									}
								});
								// This task gets its own AbTask instance and is not stored in the
								// task field.
								AbTask.newInstance().execute(item);
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	@Override
	public void initView() {
		real_name_etx = (EditText) findViewById(R.id.real_name_etx);
		papers_etx = (EditText) findViewById(R.id.papers_etx);
		front_iv = (ImageView) findViewById(R.id.front_iv);
		verso_iv = (ImageView) findViewById(R.id.verso_iv);
		user_front_iv = (ImageView) findViewById(R.id.user_front_iv);
		submit_tv = (TextView) findViewById(R.id.submit);

		// The back view finishes the activity directly, discarding any photos already chosen.
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	@Override
	public void initData() {
		// jump must be read before any save can run, because saveIdentityValid uses it to choose
		// the next screen.
		jump = getIntent().getStringExtra("jump");
		initload();
		front_iv.setOnClickListener(this);
		verso_iv.setOnClickListener(this);
		user_front_iv.setOnClickListener(this);
		user_front_iv.setOnClickListener(this);
		application = (MyApplication) getApplication();
		submit_tv.setOnClickListener(this);

	}

	/**
	 * One handler serves both the activity's views and the dialog buttons, because each photo case
	 * passes this as the listener to the album, camera and cancel buttons it inflates.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (verifyData()) {
				// 上传服务端，添加数据
				upidv();

			}

			break;
		case R.id.front_iv:// 证件正面照片
			// currentNum is set before the dialog opens so that onActivityResult knows which slot
			// the chosen image belongs to.
			currentNum = 0;
			// A new dialog view is inflated on every tap, and the button fields are overwritten
			// with its buttons.
			mAvatarView1 = View.inflate(this, R.layout.view_choose_avatar, null);
			albumButton = (Button) mAvatarView1.findViewById(R.id.choose_album);
			camButton = (Button) mAvatarView1.findViewById(R.id.choose_cam);
			cancelButton = (Button) mAvatarView1.findViewById(R.id.choose_cancel);

			albumButton.setOnClickListener(this);
			camButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			AbDialogUtil.showDialog(mAvatarView1, Gravity.BOTTOM);

			break;
		case R.id.verso_iv:// 证件反面照
			currentNum = 1;
			mAvatarView1 = View.inflate(this, R.layout.view_choose_avatar, null);
			albumButton = (Button) mAvatarView1.findViewById(R.id.choose_album);
			camButton = (Button) mAvatarView1.findViewById(R.id.choose_cam);
			cancelButton = (Button) mAvatarView1.findViewById(R.id.choose_cancel);

			albumButton.setOnClickListener(this);
			camButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			AbDialogUtil.showDialog(mAvatarView1, Gravity.BOTTOM);
			break;
		case R.id.user_front_iv:// 手持证件照
			currentNum = 2;
			mAvatarView1 = View.inflate(this, R.layout.view_choose_avatar, null);
			albumButton = (Button) mAvatarView1.findViewById(R.id.choose_album);
			camButton = (Button) mAvatarView1.findViewById(R.id.choose_cam);
			cancelButton = (Button) mAvatarView1.findViewById(R.id.choose_cancel);

			albumButton.setOnClickListener(this);
			camButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			AbDialogUtil.showDialog(mAvatarView1, Gravity.BOTTOM);
			break;
		case R.id.choose_album:
			// The dialog is removed before the picker starts; request code PHOTO_PICKED_WITH_DATA
			// routes the result to the gallery branch of onActivityResult.
			AbDialogUtil.removeDialog(RealNameAuthenticationActivity.this);

			Intent picture;
			try {
				picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				picture.setType("image/*");
				startActivityForResult(picture, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				AbToastUtil.showToast(RealNameAuthenticationActivity.this, "没有找到照片");
			}

			break;
		case R.id.choose_cam:
			AbDialogUtil.removeDialog(RealNameAuthenticationActivity.this);
			/**
			 * 用来判断当前摄像机是否被禁用
			 */
			boolean flag = CheckCameraPermission.cameraIsCanUse();
			if (flag == false) {
				// 返回false，说明禁止了拍照功能
				AbToastUtil.showToast(this, "相机被禁用请在应用管理中设置");
			} else {
				doPickPhotoAction();
			}

			break;
		case R.id.choose_cancel:
			AbDialogUtil.removeDialog(RealNameAuthenticationActivity.this);
			// 取消弹出框

			break;
		default:
			break;
		}
	}

	/**
	 * 检测sd是否可用
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// The photo is taken only when the storage state is exactly MEDIA_MOUNTED; any other state
		// shows a toast and no camera is started.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(RealNameAuthenticationActivity.this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			String IMAGE_FILE_NAME = "album_" + (new Random().nextInt(1000)) + "-"
					+ System.currentTimeMillis() + ".png";
			String photo_dir = AbFileUtil.getImageDownloadDir(RealNameAuthenticationActivity.this);
			// currentPhotoFile is kept in a field because the camera writes to the EXTRA_OUTPUT
			// file, and the CAMERA_WITH_DATA branch reads that file rather than the returned
			// intent.
			currentPhotoFile = new File(photo_dir, IMAGE_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(RealNameAuthenticationActivity.this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the photo and path already in the slot stay
		// as they were.
		if (resultCode == RESULT_OK) {
			Bitmap b = null;
			String allFileName = "";
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA: // 调用Gallery返回的
				Uri originalUri = data.getData(); // 获得图片的uri
				String currentFilePath = getPath(originalUri);
				// When no file path can be found for the picked uri, a toast is shown and the
				// method returns before the slot switch, so the slot stays unchanged.
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					// The picked image is decoded through AbFileUtil and written as a new JPEG at
					// quality 70 in the image download directory; the upload later uses this copy,
					// not the gallery file.
					b = AbFileUtil.getBitmapFromSD(new File(currentFilePath), 1, 1000, 667);
					String IMAGE_FILE_NAME = "pic_" + (new Random().nextInt(1000)) + "-"
							+ System.currentTimeMillis() + ".png";
					String photo_dir = AbFileUtil.getImageDownloadDir(RealNameAuthenticationActivity.this);
					allFileName = photo_dir + File.separator + IMAGE_FILE_NAME;
					AbFileUtil.writeBitmapToSD(allFileName, b, Bitmap.CompressFormat.JPEG, 70);
				} else {
					AbToastUtil.showToast(RealNameAuthenticationActivity.this, "未在存储卡中找到这个文件");
					return;
				}
				break;
			case CAMERA_WITH_DATA: // 照相机程序返回的
				// The camera branch decodes the file the camera wrote to currentPhotoFile and
				// saves a JPEG copy the same way as the gallery branch.
				b = AbFileUtil.getBitmapFromSD(new File(currentPhotoFile.getPath()), 1, 1000, 667);
				String IMAGE_FILE_NAME = "pic_" + (new Random().nextInt(1000)) + "-"
						+ System.currentTimeMillis() + ".png";
				String photo_dir = AbFileUtil.getImageDownloadDir(RealNameAuthenticationActivity.this);
				allFileName = photo_dir + File.separator + IMAGE_FILE_NAME;
				AbFileUtil.writeBitmapToSD(allFileName, b, Bitmap.CompressFormat.JPEG, 70);
			}
			// Both the preview and the path for upload are set together, so what the user sees
			// matches the file that upImg will send.
			switch (currentNum) {
			case 0:
				front_iv.setImageBitmap(b);
				front_img = allFileName;
				break;
			case 1:
				verso_iv.setImageBitmap(b);
				verso_img = allFileName;
				break;
			case 2:
				user_front_iv.setImageBitmap(b);
				user_front_img = allFileName;
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 根据uri获取图片的文件路径
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
	    // Returns null for a null uri or a scheme other than file or content; a uri with no scheme
	    // or the file scheme uses its own path.
	    String path = null;
	    if (uri != null) {
		String scheme = uri.getScheme();
		if (scheme == null) {
		    path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
		    path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
		    // Content uris are resolved by reading the MediaStore DATA column from the first row;
		    // if there is no row or no such column, the result stays null.
		    Cursor cursor = getContentResolver().query(
			    uri,
			    new String[] { MediaStore.Images.ImageColumns.DATA },
			    null, null, null);
		    if (null != cursor) {
			if (cursor.moveToFirst()) {
			    int index = cursor
				    .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			    if (index > -1) {
				path = cursor.getString(index);
			    }
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		    }
		}
	    }
	    return path;
	}

	/**
	 * 判断数据的合法性
	 *
	 */
	public boolean verifyData() {
		// The checks run in a fixed order and only the first failure is shown as a toast; true is
		// returned only when every check passes.
		boolean flag = false;
		// 校验成功的代码块
		String real_name = real_name_etx.getText().toString();
		String identity = papers_etx.getText().toString();
		String error = null;
		// 检验字段是否为空
		if (real_name != null && !"".equals(real_name) && real_name.matches("[\u4e00-\u9fa5]+")) {
			// 判断名字的长度
			if (real_name.length() > 10) {
				error = "你输入的名字过长！";
				AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
			} else {
				// 判断证件号的长度，身份证号一般都是18位
				if (identity.length() != 18) {
					error = "请输入正确的证件号码！";
					AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
				} else if (front_img == null) {
					error = "请选择证件正面照！";
					AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
				} else if (verso_img == null) {
					error = "请选择证件反面照！";
					AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
				} else if (user_front_img == null) {
					error = "请选择手持证件正面照！";
					AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
				} else {
					// 验证数据成功，上传服务端数据
					flag = true;
				}
			}
		}else{
			error = "请输入你的真实姓名！";
			AbToastUtil.showToast(RealNameAuthenticationActivity.this, error);
		}


		return flag;
	}

	/**
	 * 上传图片,这里是只有数据验证成功才会调取上传图片的方法
	 *
	 */
	public boolean upImg(final Handler handler) {
		// A fresh list is created for each submit, so the count that triggers saveIdentityValid
		// starts again at zero.
		flag = false;
		backImgList = new ArrayList<FileInfo>();

		// The upload order is front, back, then hand-held, but entries are added to backImgList in
		// the order their responses succeed.
		ArrayList<String> imgPath = new ArrayList<String>();
		imgPath.add(front_img);
		imgPath.add(verso_img);
		imgPath.add(user_front_img);

		for (int i = 0; i < imgPath.size(); i++) {
			 // 要上传的文件
  			File file = new File(imgPath.get(i));
  			AbRequestParams parameters = new AbRequestParams();
  			parameters.put("file", file);
  			parameters.put("token", application.token);

  			// This runs on the AbTask worker thread started by upidv, which is why the method
  			// without its own thread is used.
  			httpUtil.postWithoutThread(Constant.urlFillFEC(Constant.SHOP_AUTH_IMG), parameters,
  					new AbStringHttpResponseListener() {
  						@Override
  						public void onSuccess(int i, String imgResultStr) {

  							 // 此处解析json后再取出照片的信息存到backImgList集合中
  							ImgInfo = null;
  							AbResult imgResult = new AbResult(imgResultStr);
  							if(imgResult.getResultCode() > 0) {
  								FileInfoListResult imgInfo = AbJsonUtil.fromJson(imgResultStr,
  										FileInfoListResult.class);
  								// Only the first item of the returned list is kept as the record
  								// for this file.
  								ImgInfo = imgInfo.getItems().get(0);

  							}

  							String error = null;
  							if (ImgInfo != null) {
  								backImgList.add(ImgInfo);
  								// The save is sent only when the third record has been added, that
  								// is, once all three uploads have succeeded; one failure keeps the
  								// count below imgSize.
  								if (imgSize == backImgList.size()) {
  									saveIdentityValid(backImgList);
  								}
  							} else {// 其他，网络环境不好，应该在上传图片之前，判断网络。
  								// The failure message goes through mHandler, whose handler()
  								// closes the progress dialog opened by upidv.
  								error = "图片上传失败了，当前网络环境不好";
  								sendMsg(error, handler);
  								flag = false;
  							}

  						}

  						@Override
  						public void onStart() {
  							// 开始执行前
  						}

  						@Override
  						public void onFinish() {
  							// 完成后调用，失败，成功，都要调用
  							Log.e("TAG", "onFinish");
  						}

  						// 上传进度
  						@Override
  						public void onProgress(long bytesWritten, long totalSize) {
  						}

  						@Override
  						public void onFailure(int statusCode, String content, Throwable error) {
  							ImgInfo = null;
  							// The response content is passed on as the toast text.
  							sendMsg(content, handler);

  						}
  					});


		}

		return flag;
	}

	/**
	 * 将认证信息保存到服务端
	 *
	 * @param fileList
	 */
	private boolean saveIdentityValid(List<FileInfo> fileList) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		// Per the existing comment, type "1" marks an identity card.
		params.put("papersType", "1");// 这个是身份证
		params.put("realName", real_name_etx.getText().toString());
		params.put("identifiaction", papers_etx.getText().toString());
		// The upload records are sent as one JSON string, in the order they were added to the
		// list.
		params.put("fileResult", AbJsonUtil.toJson(fileList));
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.REAL_NAME_VALID_URL),
				2, params,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						AbResult addresult = new AbResult(result.toString());
						if (addresult.getResultCode() > 0) {
							// Both targets are started with FLAG_ACTIVITY_CLEAR_TOP.
							if("1".equals(jump)){
								Intent in = new Intent(RealNameAuthenticationActivity.this,
										AcountManagerActivity.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
							}else{
								Intent in = new Intent(RealNameAuthenticationActivity.this,
										AuctionHallActivity.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
							}
						}
						// The server's message is shown whether or not the result code reports
						// success.
						ToastUtil.showToast(addresult.getResultMessage());
					}

					@Override
					public void onReqFailed(String errorMsg) {

					}

					@Override
					public void onFinish() {
						// Closes the progress dialog that upidv opened on the success path, after
						// the request has finished either way.
						AbDialogUtil.removeDialog(RealNameAuthenticationActivity.this);
					}
				});
		return false;
	}

	/**
	 * 执行上传图片和保存认证信息的任务
	 */
	private void upidv() {
		// The dialog stays open until saveIdentityValid's onFinish or handler() removes it.
		AbDialogUtil.showProgressDialog(RealNameAuthenticationActivity.this, 0, "正在上传...");
		task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		// getObject returns the result of upImg; update does nothing, so all feedback comes
		// through the handler or the save callback.
		item.setListener(new AbTaskObjectListener() {

			@Override
			public Boolean getObject() {
				Boolean ret = true;
				ret = upImg(mHandler);
				return ret;
			}

			@Override
			public <T> void update(T t) {

			}

		});
		task.execute(item);

	}

	private static void sendMsg(String msg, Handler handler) {
		// The text is stored under the "msg" key, which is the key handler() reads.
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("msg", msg);
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	protected void handler(Message msg) {
		// Runs for each message sent by sendMsg; it removes the progress dialog before showing the
		// text.
		AbDialogUtil.removeDialog(RealNameAuthenticationActivity.this);

		ToastUtil.showToast(msg.getData().getString("msg"));

	}

	@Override
	protected void clear() {
		// backImgList is static, so it is emptied and set to null here rather than left for
		// another instance of the activity.
		if (backImgList != null) {
			backImgList.clear();
			backImgList = null;
		}
		if (ImgInfo != null) {
			ImgInfo = null;
		}
		if (task != null) {
			// cancel(true) interrupts the thread running upImg, so uploads in progress can stop
			// when the activity is cleared.
			task.cancel(true);// 用于打断执行此任务的线程
			task = null;
		}
		if (currentPhotoFile != null) {
			currentPhotoFile = null;
		}

	}

}
