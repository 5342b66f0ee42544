/*
 * Account screen for a channel store: it fetches the store's details with the session token and
 * fills the name, phone, address and icon views, and lets the user change the password, phone the
 * account line or log out. Tapping the icon row opens a bottom dialog that starts either an album
 * pick or a camera capture. Both return through onActivityResult, go through CropImageActivity,
 * and the cropped file is shown, uploaded on an AbTaskQueue, and its returned image id is then
 * posted in a second request that sets it as the account icon. The fields currentPhotoFile,
 * imgInfo and fileList carry data between these steps.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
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
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.CropImageActivity;
import com.lorrovik.shop.main.shopactivity.AcountManagerActivity;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.ModifyPasswordActivitySecond;
import com.lorrovik.shop.main.shopactivity.ShopLoginActivity;
import com.lorrovik.shop.main.shopmodel.ImgInfoDTO;
import com.lorrovik.shop.main.shopmodel.ImgInfoResult;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 渠道店铺账号管理
 */
public class ChannelStoreAccountManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references are null until initView binds them; loadUserInfo and onActivityResult write
     * into them, so they need initView to have run first.
     */
    ImageView iv_back;
    RelativeLayout rl_store_icon;
    ImageView user_imageview_acount;
    TextView tv_store_name;
    TextView tv_phone;
    TextView tv_store_address;
    RelativeLayout rl_modify_password;
    Button btn_exit;
    RelativeLayout rl_modify_account;
    /**
     * Holds the store details from the last successful loadUserInfo; stays null if the load failed
     * or the server sent none.
     */
    ChannelInfo channelInfo;
    /**
     * The three request codes tell onActivityResult which step returned: album pick, crop, or
     * camera capture.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册选择
    private static final int CAMERA_CROP_DATA = 3022;// 裁剪
    private static final int CAMERA_WITH_DATA = 3023;// 相机拍摄

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_store_account_manager);
        // The camera app can run while this activity is destroyed and recreated, so the target
        // photo path saved in onSaveInstanceState is restored here; without it the
        // CAMERA_WITH_DATA branch would read a null currentPhotoFile.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is kept, because a File cannot be put in a Bundle directly.
        if (currentPhotoFile != null) {
            outState.putString("currentPhotoFile", currentPhotoFile.getPath());
        }
    }

    /**
     * @Description: 加载用户信息
     */
    private void loadUserInfo() {
        // The token is the only parameter sent to fetch the store info.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.GETCHANNELINFO), 2, params, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // The response is parsed with the request manager's Gson, and a result code above
                // zero counts as success.
                ChannelInfoResult channelInfoResule = requestManager.gson.fromJson(result.toString(), ChannelInfoResult.class);
                if (channelInfoResule.getResultCode() > 0) {
                    channelInfo = channelInfoResule.getChannelInfo();
                    if (channelInfo != null) {
                        tv_store_name.setText(channelInfo.getStore_name());
                        tv_phone.setText(channelInfo.getTelephone());
                        tv_store_address.setText(channelInfo.getAddress());
                        // An empty icon path leaves the layout's current image in place; otherwise
                        // Picasso loads the URL with photo_default as the placeholder.
                        if (!TextUtils.isEmpty(channelInfo.getStoreIconPath())) {
                            PicassoUtil.loadUrlImg(ChannelStoreAccountManagerActivity.this, channelInfo.getStoreIconPath(), R.drawable.photo_default, 100, user_imageview_acount);
                        }
                    }
                } else {
                    //提示失败
                    AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, "加载用户信息失败");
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
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Drops the pending camera file and empties the uploaded-image list; fileList is set to
        // null only when it held at least one item.
        if (currentPhotoFile != null) {
            currentPhotoFile = null;
        }
        if (fileList != null && fileList.size() > 0) {
            fileList.clear();
            fileList = null;
        }
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_store_icon = (RelativeLayout) findViewById(R.id.rl_store_icon);
        user_imageview_acount = (ImageView) findViewById(R.id.user_imageview_acount);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        rl_modify_account = (RelativeLayout) findViewById(R.id.rl_modify_account);

        iv_back.setOnClickListener(this);
        rl_store_icon.setOnClickListener(this);
        rl_modify_password.setOnClickListener(this);
        rl_modify_account.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Each case is matched on the id of the view that was clicked, as registered in initView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_store_icon:
                // The avatar chooser is inflated fresh on each tap and shown as a bottom dialog;
                // each of its three buttons removes the dialog before doing its own work.
                View mAvatarView = View.inflate(this, R.layout.view_choose_avatar, null);
                Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
                Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
                Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);
                        try {
                            // 使用ACTION_PICK从相册选择图片
                            Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent_album.setType("image/*");
                            // 开启一个带有返回值的Activity，请求码为PHOTO_PICKED_WITH_DATA
                            startActivityForResult(intent_album, PHOTO_PICKED_WITH_DATA);
                        } catch (Exception e) {
                            // The catch covers the case where starting the pick fails, for example
                            // when no installed app handles ACTION_PICK for images.
                            AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, "没有找到照片");
                        }

                    }
                });
                /**
                 * 拍照获取图片
                 */
                camButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);
                        doPickPhotoAction();
                    }
                });
                /**
                 * 取消
                 */
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);

                    }
                });
                // Shown last, after all three button listeners are attached.
                AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                break;
            case R.id.rl_modify_password:
                Intent intent_modify_password = new Intent(ChannelStoreAccountManagerActivity.this,
                        ModifyPasswordActivitySecond.class);
                startActivity(intent_modify_password);
                break;
            case R.id.rl_modify_account:
                callTelephone();
                break;
            case R.id.btn_exit:
                // On confirm, the current token is passed to CommonUtil.logoutRecord before the
                // stored login parameters are cleared; the login screen is then started and finish
                // removes this screen so Back does not return to it.
                DialogUtil.getDialog(ChannelStoreAccountManagerActivity.this, "是否退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtil.logoutRecord(application.token);
                        application.clearLoginParams();
                        Intent intent = new Intent(ChannelStoreAccountManagerActivity.this, ShopLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Name of the last camera output file, built in doTakePhoto.
     */
    String fileName;
    /**
     * File the camera writes to; set in doTakePhoto, read when CAMERA_WITH_DATA returns, and saved
     * across recreation.
     */
    File currentPhotoFile;

    /**
     * 打电话
     */
    private void callTelephone() {
        // The second listener does nothing, so cancelling only closes the dialog.
        DialogUtil.getDialog(ChannelStoreAccountManagerActivity.this, "确定要拨打：000-12345678", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_CALL dials directly and needs the call permission; without it
                // startActivity throws SecurityException and the catch opens the dialer with the
                // number filled in instead, leaving the user to press call.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-12345678"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-12345678")));
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }

    /**
     * 从照相机获取
     */
    private void doPickPhotoAction() {
        // The photo is written under the app's image directory, so capture is only attempted while
        // external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();

        } else {
            AbToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * @Title: doTakePhoto
     * @Description: 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            //使用系统照相机拍照
            // 用时间做为文件名
            long dateTaken = System.currentTimeMillis();
            // The name combines a random number from 0 to 999 with the current millisecond time,
            // e.g. c = 42 and dateTaken = 123456 give album_42-123456.png, so two captures in the
            // same millisecond rarely collide.
            Random rand = new Random();
            int c = rand.nextInt(1000);
            fileName = "album_" + c + "-" + dateTaken + ".png";

            //获取储存文件的目录及文件
            String photo_dir = AbFileUtil.getImageDownloadDir(this);
            currentPhotoFile = new File(photo_dir, fileName);

            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE, null);
            // With EXTRA_OUTPUT the camera writes the full image to this file, so the result
            // branch reads the path from currentPhotoFile rather than from the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Every successful branch ends by starting CropImageActivity or, after cropping, by
        // uploading; a result code other than RESULT_OK is ignored.
        String currentFilePath = "";
        Uri originalUri;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 如果是直接从相册获取
                    if (mIntent != null) {
                        originalUri = mIntent.getData();
                        // A content Uri has an authority, so its file path must be looked up
                        // through the content resolver; a Uri without one is treated as a plain
                        // file Uri.
                        if (!TextUtils.isEmpty(originalUri.getAuthority())) { // 内容Uri需通过查询获取文件路径
                            Cursor cursor = getContentResolver().query(originalUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                            if (cursor == null) {
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // columnIndex is -1 when the cursor is empty or lacks the DATA
                                // column, which makes the path null and shows the not-found toast.
                                int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                                currentFilePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                                cursor.close();
                                if (TextUtils.isEmpty(currentFilePath)) {
                                    Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else {
                            // For a file Uri the path is the file path itself.
                            currentFilePath = originalUri.getPath();
                        }
                        // The chosen image is handed to the crop screen by path under the key
                        // PATH, and its result comes back with CAMERA_CROP_DATA.
                        Intent intent = new Intent(ChannelStoreAccountManagerActivity.this, CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        startActivityForResult(intent,
                                CAMERA_CROP_DATA);
                    } else {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case CAMERA_WITH_DATA:
                    AbLogUtil.d(AcountManagerActivity.class, "将要进行裁剪的图片的路径是 = " + currentPhotoFile.getPath());
                    // The camera gives no path in its result, so the file chosen in doTakePhoto is
                    // sent to the crop screen.
                    currentFilePath = currentPhotoFile.getPath();
                    Intent intent = new Intent(ChannelStoreAccountManagerActivity.this, CropImageActivity.class);
                    intent.putExtra("PATH", currentFilePath);
                    startActivityForResult(intent, CAMERA_CROP_DATA);
                    break;
                case CAMERA_CROP_DATA:
                    // The crop screen returns the cropped file's path under the same key PATH.
                    String path = mIntent.getStringExtra("PATH");
                    AbLogUtil.e(AcountManagerActivity.class, "裁剪后得到的图片的路径是 = " + path);
                    // The cropped bitmap is decoded from storage and shown at once, before the
                    // upload finishes.
                    bitmap = AbFileUtil.getBitmapFromSD(new File(path));
                    user_imageview_acount.setImageBitmap(bitmap);
                    // The local path is stored on the user first; upString replaces it with the
                    // server path once the account update succeeds.
                    application.user.setUser_imgPath(path);
                    uploadPhoto(new File(path));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Title: uploadPhoto
     * @Description: 上传图片
     */
    private void uploadPhoto(File file) {
        // The progress dialog stays up until the upload fails or, on the upload path, until
        // upString's request finishes and removes it.
        AbDialogUtil.showProgressDialog(this, 0, "正在上传...");
        // Each upload runs on its own new task queue.
        final AbTaskQueue mAbTaskQueue = AbTaskQueue.newInstance();
        final AbRequestParams params = new AbRequestParams();
        params.put("token", application.token);

        AbTaskItem item = new AbTaskItem();
        // The cropped file is sent as the icon field together with the token and the user's id as
        // a string.
        params.put("icon", file);
        params.put("id", application.user.getId() + "");
        final AbStringHttpResponseListener imgListener = new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // On success the parsed image info is stored in imgInfo for getObject to return;
                // otherwise the server's message is shown.
                if (result.getResultCode() > 0) {
                    ImgInfoResult imgResult = AbJsonUtil.fromJson(content, ImgInfoResult.class);
                    imgInfo = imgResult.getImgInfo();
                } else {
                    AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                Log.e("TAG", "onFinish");
                // Removes the progress dialog shown by uploadPhoto.
                AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Shows the status code and response body to the user and closes the progress
                // dialog.
                AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, statusCode + " " + content);
                AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);

            }
        };
        // getObject runs the upload and returns the result; update then receives that value.
        item.setListener(new AbTaskObjectListener() {

            @Override
            public <T> T getObject() {
                // This runs on the task queue's worker thread, and the request is posted without a
                // thread of its own. imgInfo is written by imgListener.onSuccess, so the value
                // returned here is only the new one if the post has finished by the time it
                // returns; otherwise null goes to update().
                imgInfo = null;
                httpUtil.postWithoutThread(Constant.urlFillFEC(Constant.CHANNEL_UPLOAD_IMG),
                        params, imgListener);
                return (T) imgInfo;
            }

            @Override
            public <T> void update(T t) {
                // The returned value may be null, so update passes on whatever getObject returned.
                ImgInfoDTO img = (ImgInfoDTO) t;
                // After clear and add the list holds exactly the one item returned by the upload,
                // so the size check passes and upString is called.
                fileList.clear();
                fileList.add(img);
                if (fileList.size() == 1) {
                    upString(fileList);
                } else {
                    AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);
                }

            }
        });
        // Starts the task; the method returns before the upload completes.
        mAbTaskQueue.execute(item);
    }

    /**
     * Sends the uploaded image's id to the account-modify endpoint so the server links it to the
     * store; imgList is expected to hold the item from the upload step.
     */
    public void upString(final ArrayList<ImgInfoDTO> imgList) {
        HashMap<String, String> params = new HashMap<String, String>();
        // When the first item is null no img_id is sent and only the token goes to the server.
        if (imgList.size() > 0 && imgList.get(0) != null) {
            params.put("img_id", imgList.get(0).getImgid());
        }
        params.put("token", application.token);
        // 2 is passed to requestAsyn in the same way as in loadUserInfo.
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_ACOUNT), 2,
                params, new RequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        if (result.getResultCode() > 0) {
                            AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, "成功");
                            // On success the user's stored image path becomes the server path from
                            // the upload, replacing the local crop path set in onActivityResult.
                            if (imgList.size() > 0 && imgList.get(0) != null) {
                                application.user.setUser_imgPath(imgList.get(0)
                                        .getPath());
                            }
                        } else {
                            AbToastUtil.showToast(ChannelStoreAccountManagerActivity.this, result.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog opened in uploadPhoto, whether this request
                        // succeeded or not.
                        AbDialogUtil.removeDialog(ChannelStoreAccountManagerActivity.this);
                    }
                });

    }

    /**
     * Last cropped image decoded in onActivityResult and shown in the icon view.
     */
    private Bitmap bitmap;
    /**
     * Carries the uploaded image info from the task's update step to upString; clear empties it.
     */
    private ArrayList<ImgInfoDTO> fileList = new ArrayList<ImgInfoDTO>();
    /**
     * Written by the upload response listener and read back in getObject.
     */
    private ImgInfoDTO imgInfo;
}
