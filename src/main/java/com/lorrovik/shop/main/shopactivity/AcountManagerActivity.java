/*
 * Shows and edits the signed-in account: avatar, nickname, gender, phone, city, car circle and
 * real-name verification state, all read from and written back to the shared application.user,
 * application.store and application.verififed. Once the views are bound, initData loads the
 * profile from the server, wires the click handlers and asks for the verification state; onResume
 * redraws the labels from the application objects. The avatar goes through a chain of activity
 * results: album or camera, then CropImageActivity, then uploadPhoto, whose task result feeds
 * upString to attach the uploaded image id to the account. Gender is picked in a bottom wheel
 * dialog and saved through modifyUser.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.asynctask.AbTaskQueue;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbSharedUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.wheel.AbStringWheelAdapter;
import com.andbase.library.view.wheel.AbWheelView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.CropImageActivity;
import com.lorrovik.shop.main.model.User;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.shopmodel.ImgInfoDTO;
import com.lorrovik.shop.main.shopmodel.ImgInfoResult;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 帐号管理页面
 */
public class AcountManagerActivity extends BaseActivity {

	private ImageView backImage;
	private RelativeLayout userPhotoLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout identification_lin;
	private ImageView userImage;
	private TextView userNickname;//昵称
	private TextView userPhone;//联系方式
	private TextView userSex;//性别
	private TextView userAddress;//管控城市
	private TextView userBelongCircle;//所属车友圈
	private TextView verified;
	private RelativeLayout rl_modify_password;
	
	/**
	 * Copies of application.store and application.user taken in initData; clear() drops them,
	 * while the screen itself reads the application fields directly.
	 */
	private Store store;
	private User user;
	/**
	 * Upload result written from inside the HTTP callback in uploadPhoto and returned from the
	 * task's getObject.
	 */
	private ImgInfoDTO imgInfo;

	private Bitmap bitmap;

	/**
	 * Target file the camera writes into; it is saved in onSaveInstanceState and restored in
	 * onCreate so the CAMERA_WITH_DATA result can still find it if the activity was recreated
	 * while the camera was open.
	 */
	private File currentPhotoFile;// 截取的照片文件
	private String fileName;

	/**
	 * Request code for the real-name authentication screen; its result is handled in
	 * onActivityResult.
	 */
	private static final int REAL_NAME_VERIFIED = 0x0220;
	/**
	 * Holds at most the single latest upload result before it is passed to upString.
	 */
	private ArrayList<ImgInfoDTO> fileList = null;

	SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = AbSharedUtil.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_acount_manager);
		if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
			currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoFile != null) {
			outState.putString("currentPhotoFile", currentPhotoFile.getPath());
		}
	}

	/**
	 * 获取店铺信息
	 */
	public void loadStoreInfo(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", application.token);
		map.put("user_id", application.user.getId()+"");
		
		// Sends token and user_id; the parsed UserResult replaces application.user only when
		// resultCode is positive and a user is present. An empty response body is ignored with no
		// message, and request failures are ignored too.
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ONE_MESSAGE), 2,map, new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						if (!AbStrUtil.isEmpty(result.toString())) {
							// 获取json对象
							UserResult carResult = AbJsonUtil.fromJson(result.toString(), UserResult.class);
							
							if (carResult.getResultCode() > 0) {
								//开始加载用户资源信息
								User userInfo = carResult.getUser();
								
								if (userInfo != null) {
									application.user = userInfo;
									PicassoUtil.loadUrlImg(AcountManagerActivity.this, userInfo.getUser_imgPath(), R.drawable.photo_default, 100, userImage);
									// The labels are refreshed only after application.user has
									// been replaced, so they show the server copy.
									RefrenshStoreInfo();
									
								} else {
									AbToastUtil.showToast(AcountManagerActivity.this,"抱歉,获取用户信息失败");
								}
							} else {
								AbToastUtil.showToast(AcountManagerActivity.this,carResult.getResultMessage());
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

	/**
	 * 刷新用户信息
	 *
	 */
	public void RefrenshStoreInfo() {
		// Reads application.user and application.store directly, so both must be set and the views
		// bound; onResume calls this too. The city label joins province and city with no
		// separator, and the phone field shows the user name.
		userNickname.setText(application.user.getNickname());

		if( TextUtils.isEmpty(application.user.getGenderStr())){
			userSex.setText("Ta");
		}else{
			userSex.setText(application.user.getGenderStr());
		}
		
		userAddress.setText(application.store.getStore_provname() + application.store.getStore_city());
		userBelongCircle.setText(TextUtils.isEmpty(application.user.getCircle_name()) ? "未加入车友圈":application.user.getCircle_name());
		userPhone.setText(application.user.getUserName()+"");
	}

	private void initEvent() {
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AcountManagerActivity.this.finish();
			}
		});
		nicknameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcountManagerActivity.this,UserNickNameActivity.class);
				startActivity(intent);
			}
		});
		
		genderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The wheel and its OK and cancel buttons are wired in initWheelText before the
				// dialog is shown.
				final View view = View.inflate(AcountManagerActivity.this, R.layout.view_choose_one, null);
				initWheelText(view);
				//底部显示弹出框
				AbDialogUtil.showDialog(view,  Gravity.BOTTOM);
			}
		});

		userPhotoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View mAvatarView = View.inflate(AcountManagerActivity.this, R.layout.view_choose_avatar, null);
				
				Button albumButton = (Button)mAvatarView.findViewById(R.id.choose_album);
				Button camButton = (Button)mAvatarView.findViewById(R.id.choose_cam);
				Button cancelButton = (Button)mAvatarView.findViewById(R.id.choose_cancel);
				
				albumButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The chooser dialog is removed first, so it is gone before the picker
						// opens or the toast shows.
						AbDialogUtil.removeDialog(AcountManagerActivity.this);
						
						try { 
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
							intent.setType("image/*"); 
							// The result comes back to onActivityResult as PHOTO_PICKED_WITH_DATA,
							// where the URI is turned into a file path for cropping.
							startActivityForResult(intent, PHOTO_PICKED_WITH_DATA); 
						} catch (Exception e) {
							AbToastUtil.showToast(AcountManagerActivity.this, "没有找到照片"); 
						} 
						
					}
				});

				camButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AbDialogUtil.removeDialog(AcountManagerActivity.this);
						doPickPhotoAction();
					}
				});
				
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AbDialogUtil.removeDialog(AcountManagerActivity.this);
					}
				});
				
				AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
			}
		});

		identification_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 0 opens authentication and waits for REAL_NAME_VERIFIED, 2 opens the failure
				// screen, and every other value, such as 1 or 3, only shows a toast.
				if(application.verififed == 0){
					Intent intent = new Intent(AcountManagerActivity.this,RealNameAuthenticationActivity.class );
					intent.putExtra("jump","1");
					startActivityForResult(intent,REAL_NAME_VERIFIED);
				}else if(application.verififed == 2){
					Intent intent = new Intent(AcountManagerActivity.this,AuthenticationFailureActivity.class);
					startActivity(intent);
				}else{
					AbToastUtil.showToast(AcountManagerActivity.this,"你已认证或提交认证！");
				}
				
			}
		});
		
		rl_modify_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AcountManagerActivity.this,ModifyPasswordActivitySecond.class));
			}
		});

	}
	
	public void queryVerified(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/checkUserAuctionState.do"), 2,map, new RequestManager.ReqCallBack<Object>() {
			
			@Override
			public void onReqSuccess(Object content) {
				// The generic AbResult is checked before the body is parsed as UserResult. The
				// state maps as 0 not verified, 1 verified, 2 failed, and any other value as under
				// review; the wuyu view is shown only for 0.
				AbResult r = new AbResult(content.toString());
				if (r.getResultCode() > 0) {
					UserResult userResult = AbJsonUtil.fromJson(content.toString(), UserResult.class);
					int verififed = userResult.getUser().getVerified();
					verified.setText(verififed==0?"未认证" : verififed == 1 ? "已认证" : verififed == 2?"认证失败" :
							"审核中");
					
					if(verififed == 0){
						findViewById(R.id.wuyu).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.wuyu).setVisibility(View.GONE);
					}
					
					// The new state is copied to the application only when both the application
					// and its user exist, so identification_lin's click handler sees the latest
					// state.
					if(application != null && application.user != null){
						application.user.setVerified(verififed);
						application.verififed = verififed;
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
		backImage = (ImageView) findViewById(R.id.account_back);
		userPhotoLayout = (RelativeLayout) findViewById(R.id.user_photo_layout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
		genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
		identification_lin = (RelativeLayout) findViewById(R.id.identification_layout);
		userImage = (ImageView) findViewById(R.id.user_imageview_acount);
		userNickname = (TextView) findViewById(R.id.arrow_name);
		userPhone = (TextView) findViewById(R.id.acount_phone);
		userSex = (TextView) findViewById(R.id.acount_sex);
		userAddress = (TextView) findViewById(R.id.acount_address);
		userBelongCircle = (TextView) findViewById(R.id.acount_circle);
		verified = (TextView) findViewById(R.id.identification_tv);
		rl_modify_password = (RelativeLayout)findViewById(R.id.rl_modify_password);
	}

	@Override
	public void initData() {
		// Must run after initView, because initEvent attaches listeners to the bound views.
		user = application.user;
		store = application.store;

		fileList = new ArrayList<>();
		
		loadStoreInfo();
		initEvent();
		queryVerified();
	}
	
	/**
	 * Lists two items, so index 0 is 男 and index 1 is 女; the OK button maps index 0 to gender "0"
	 * and any other index to "1".
	 */
	public void initWheelText(final View view) {
        
        List<String> list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        
        final AbWheelView mWheelView1 = (AbWheelView) view.findViewById(R.id.wheelView1);
        mWheelView1.setAdapter(new AbStringWheelAdapter(list));
        // 不可循环滚动
        mWheelView1.setCyclic(false);
        // 添加文字
        mWheelView1.setLabel("");
        // 初始化时显示的数据
        mWheelView1.setCurrentItem(2);
        
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        mWheelView1.setLabelTextColor(0x80000000);
        
        Button okBtn = (Button) view.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//移除弹出框
				AbDialogUtil.removeDialog(view.getContext());
				int index = mWheelView1.getCurrentItem(); 
				// The label is set at once from the wheel item; modifyUser sets it again from the
				// gender code after the server accepts the change.
				String val = (String) mWheelView1.getAdapter().getItem(index);
				userSex.setText(val);
				
				String s = (index ==0?"0":"1");
				modifyUser(s);
			}
		});
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//移除弹出框
				AbDialogUtil.removeDialog(view.getContext());
			}
		});

    }
	
	/**
	 * Posts token and gender to the account-modify endpoint; on a positive resultCode it updates
	 * the label, application.user's gender text and flag, and the cookieGender preference. For
	 * example, "0" gives 男 with setGender(false), and "1" gives 女 with setGender(true).
	 */
	private void modifyUser(final String gender){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", application.token);
		paramsMap.put("gender", gender);
		
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_ACOUNT), 2,paramsMap, new RequestManager.ReqCallBack<Object>() {
			
			@Override
			public void onReqSuccess(Object content) {
				AbResult r = new AbResult(content.toString());
				if (r.getResultCode() > 0) {
					if(gender.equals("0")){
						userSex.setText("男");
						application.user.setGenderStr("男");
						application.user.setGender(false);
					}else{
						application.user.setGenderStr("女");
						application.user.setGender(true);
						userSex.setText("女");
					}
					
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("cookieGender", (gender=="1"?true:false));
					editor.commit();
					
				}else{
					Log.e("onSuccess", "getResultCode :"+r.getResultCode());
					AbToastUtil.showToast(AcountManagerActivity.this,"失败："+ r.getResultMessage());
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

	// 相册请求码 
	private static final int PHOTO_PICKED_WITH_DATA = 3021; 
	// 裁剪请求码 
	private static final int CAMERA_CROP_DATA = 3022; 
	// 拍照请求码 
	private static final int CAMERA_WITH_DATA = 3023; 
	
	/**
	 * 拍照获取图片
	 */
	private void doPickPhotoAction() { 
		// The camera is only started when external storage is mounted, since the photo is written
		// to a file.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			doTakePhoto(); 
		} else { 
			AbToastUtil.showToast(this, "没有可用的存储卡"); 
		} 
	} 
	
	/** 
	 * 拍照获取图片 
	 * */ 
	protected void doTakePhoto() { 
		try { 
			//文件名
			Random random = new Random();
			// The name joins a random key from 0 to 999 with the current millis; for example, key
			// 42 at time 1000 gives "album_42-1000.png".
			int fileKey = random.nextInt(1000);
			long time = System.currentTimeMillis();
			fileName = "album_"+fileKey+"-"+time+".png";
			
			//保存的文件路径
			String photo_dir = AbFileUtil.getImageDownloadDir(this);
			currentPhotoFile = new File(photo_dir, fileName);
			
			//构造拍照的Intent
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null); 
			// EXTRA_OUTPUT makes the camera write the full image into currentPhotoFile, so the
			// result intent is not read for this case.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile)); 
			startActivityForResult(intent, CAMERA_WITH_DATA); 
		} catch (Exception e) { 
			AbToastUtil.showToast(this, "未找到系统相机程序"); 
		} 
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Only RESULT_OK is handled, so cancelled pickers, camera, crop or verification screens
		// change nothing.
		if(resultCode == Activity.RESULT_OK){ 
			String currentFilePath;
			Uri uri;
			switch (requestCode) { 
		    case CAMERA_WITH_DATA: 
		    	AbLogUtil.d(AcountManagerActivity.class, "将要进行裁剪的图片的路径是 = " + currentPhotoFile.getPath());
		    	currentFilePath = currentPhotoFile.getPath();
		    	Intent intent = new Intent(AcountManagerActivity.this,CropImageActivity.class);
		    	intent.putExtra("PATH",currentFilePath);
		    	// 3022 equals CAMERA_CROP_DATA, so the cropped result is handled in that case
		    	// below, the same as for album picks.
		    	startActivityForResult(intent,3022);
		    	break; 
		    case PHOTO_PICKED_WITH_DATA: 
				if (mIntent != null) {
					uri = mIntent.getData();

					// A content URI with an authority is resolved through the DATA column; a URI
					// with no authority is taken to carry the file path itself.
					if (!TextUtils.isEmpty(uri.getAuthority())){
						//通过内容提供者查询图片的真实路径
						Cursor cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,null);
						if (cursor == null) {
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						} else {
							try {
								int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								// An empty cursor or a missing DATA column ends the flow with a
								// toast; the finally block still closes the cursor on that return.
								if (!cursor.moveToFirst() || dataIndex < 0) {
									Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
									return;
								}
								currentFilePath = cursor.getString(dataIndex);
							} finally {
								cursor.close();
							}

						}
					} else{
						//Uri中直接是文件路径
						currentFilePath = uri.getPath();
					}

					//跳转到图片裁剪页面
					Intent intent1 = new Intent(AcountManagerActivity.this,CropImageActivity.class);
					intent1.putExtra("PATH",currentFilePath);
					startActivityForResult(intent1,CAMERA_CROP_DATA);

				} else {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();

				}
		    	
		    	break; 
		      //提交裁剪完毕后的图片
		    case CAMERA_CROP_DATA: 
		    	 String path = mIntent.getStringExtra("PATH");
		    	 AbLogUtil.e(AcountManagerActivity.class, "裁剪后得到的图片的路径是 = " + path);
		    	 // The crop screen returns its output path under "PATH"; the bitmap is shown at
		    	 // once, and the local path is stored in the user until upString replaces it with
		    	 // the server path.
		    	 bitmap = AbFileUtil.getBitmapFromSD(new File(path));
		    	 
		    	if(bitmap != null){
		    		userImage.setImageBitmap(bitmap); 
		    	}

		    	application.user.setUser_imgPath(path);

		    	//请求服务器上传图片
				uploadPhoto(new File(path));
		    	break;
		    	//实名认证返回信息
			case REAL_NAME_VERIFIED:
				String vflag = mIntent.getStringExtra("flag");
					// Only flag "1" counts as a submission; it sets state 3, which queryVerified's
					// mapping also shows as under review, and hides the wuyu view.
					if("1".equals(vflag)){
						application.user.setVerified(3);
						application.verififed = 3;
						verified.setText("审核中");
						findViewById(R.id.wuyu).setVisibility(View.GONE);
					}
				break;
		}
		}
	}
	
	/**
	 * Resolves a content URI to a file path through a CursorLoader; a URI without an authority
	 * gives null.
	 */
	public String getPath(Uri uri) { 
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			CursorLoader loader = new CursorLoader(AcountManagerActivity.this,uri, proj, null, null, null);
			Cursor cursor = loader.loadInBackground();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}
	
	private void uploadPhoto(final File file){
		// The progress dialog is removed in the HTTP listener's onFinish or onFailure.
		AbDialogUtil.showProgressDialog( AcountManagerActivity.this, 0,"正在上传...");
		AbTaskQueue queue = AbTaskQueue.newInstance();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {
			
			@Override
			public <T> T getObject() {
					imgInfo = null;

					// 创建AbRequestParams对象
					AbRequestParams params = new AbRequestParams();
					params.put("token",application.token);
					// 添加文件参数
					params.put("icon", file);
					params.put("id",application.user.getId()+"");

					// postWithoutThread is called inside the task's getObject, and getObject only
					// returns after this call, so the value it returns is whatever the callback
					// stored in imgInfo.
					httpUtil.postWithoutThread(Constant.urlFillFEC(Constant.OLD_UPLOAD_IMG), params,
							new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode, String imgResultStr) {
									AbResult r = new AbResult(imgResultStr);
									if (r.getResultCode() > 0) {
										//解析结果
										ImgInfoResult imgResult = AbJsonUtil.fromJson(imgResultStr, ImgInfoResult.class);
										imgInfo = imgResult.getImgInfo();
									} else {
										AbToastUtil.showToast(AcountManagerActivity.this, r.getResultMessage());
									}
								}

								@Override
								public void onStart() {

								}

								@Override
								public void onFinish() {
									Log.e("TAG","onFinish");
									AbDialogUtil.removeDialog(AcountManagerActivity.this);
								}

								@Override
								public void onProgress(long bytesWritten, long totalSize) {

								}

								@Override
								public void onFailure(int statusCode,String content, Throwable error) {
									AbToastUtil.showToast(AcountManagerActivity.this, statusCode+" "+content);
									AbDialogUtil.removeDialog(AcountManagerActivity.this);
								}
							});
					
				// Returns whatever imgInfo holds once the post call has returned. If the server
				// rejects the upload or the request fails, this is null.
				return (T) imgInfo;
			}
			@Override
			public <T> void update(T imgInfo) {
				ImgInfoDTO img = (ImgInfoDTO) imgInfo;
				// The list is cleared and refilled with just this result, so its size is one and
				// upString runs, even when img is null; upString then omits img_id.
				fileList.clear();
				fileList.add(img);
				if(fileList.size() == 1){
					upString(fileList);
				}else{
					AbDialogUtil.removeDialog(AcountManagerActivity.this);
				}
				
			}
		});
		queue.execute(item);
	}
	
	public void upString(final ArrayList<ImgInfoDTO> imgList){
		HashMap<String, String> map = new HashMap<String, String>();
		// img_id is sent only when the first entry exists and is not null; token is always sent.
		if(imgList.size() >0 && imgList.get(0) != null){
			map.put("img_id", imgList.get(0).getImgid());
		}
		map.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_ACOUNT), 2,map, new RequestManager.ReqCallBack<Object>() {
			
			@Override
			public void onReqSuccess(Object content) {
				AbResult r = new AbResult(content.toString());
				if (r.getResultCode() > 0) {
					AbToastUtil.showToast(AcountManagerActivity.this,"成功");
					if (imgList.size() > 0 && imgList.get(0) != null) {
						// On success the stored avatar path becomes the server's path in place of
						// the local crop path set in onActivityResult.
						application.user.setUser_imgPath(imgList.get(0).getPath());
					}
				}else{
					AbToastUtil.showToast(AcountManagerActivity.this,r.getResultMessage());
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
	protected void onResume() {
		super.onResume();

		// Redraws labels from application.user, so edits made on screens such as
		// UserNickNameActivity show on return.
		RefrenshStoreInfo();
	}

	@Override
	protected void handler(Message msg) {
		
	}
	
	@Override
	protected void clear() {
		// Only references are dropped; fileList is emptied and nulled only when it holds entries.
		if (user != null) {
			user = null;
		}
		if (store != null) {
			store = null;
		}
		if (imgInfo != null) {
			imgInfo = null;
		}
		if (fileList != null && fileList.size() > 0) {
			fileList.clear();
			fileList = null;
		}
	}
}
