/*
 * Shows the merchant's store profile and lets the user replace the store avatar. On creation the
 * fields are filled from the store cached in the application object. Every onResume re-fetches the
 * store from the server and overwrites both the views and that cache. Tapping the avatar row opens
 * a bottom dialog; the gallery or camera choice starts an activity, and onActivityResult sends the
 * chosen image to CropImageActivity. The cropped file is then uploaded, and the returned image
 * info is linked to the store by upString. Other rows open screens for editing the synopsis and
 * the sales phone.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.andbase.library.app.base.AbBaseActivity;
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
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.AppManager;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CropImageActivity;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.shopmodel.ImgInfoDTO;
import com.lorrovik.shop.main.shopmodel.ImgInfoResult;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 商铺信息
 */

@SuppressWarnings("deprecation")
public class UserInformationActivity extends AbBaseActivity {
    /**
     * Request codes for startActivityForResult. Their only job is to be distinct, so
     * onActivityResult can tell whether the gallery, the camera or the cropper returned.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 30211;
    private static final int CAMERA_WITH_DATA = 30231;
    private static final int CAMERA_CROP_DATA = 30221;
    private ImageView backView;
    private RelativeLayout userLayout;

    private RelativeLayout storeNamelayout;

    private RelativeLayout sailPhoneLayout;
    /**
     * The file the camera writes into. It is saved across recreation in onSaveInstanceState
     * because onActivityResult reads it for CAMERA_WITH_DATA.
     */
    private File currentPhotoFile;
    /**
     * Holds the image info from the latest successful upload. update clears it before adding, so
     * it carries one entry when upString receives it.
     */
    private ArrayList<ImgInfoDTO> fileList = null;
    /**
     * Written by the upload success callback and returned from getObject; it is reset to null
     * before each upload.
     */
    private ImgInfoDTO imgInfo;
    private MyApplication application;
    private RequestManager requestManager;
    private ImageView userPhoto;
    private String fileName;
    /**
     * The store shown on screen. It is first taken from application.store and replaced by each
     * successful loadStoreInfo.
     */
    private Store userstore;
    private RelativeLayout store_name;
    private TextView userName;
    private TextView userStoreName;
    private TextView userPhone;
    private TextView userAddress;
    private TextView userDetailAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_info);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
        application = (MyApplication) getApplication();
        AppManager.getInstance().addActivity(this);
        // 获取请求管理器
        requestManager = new RequestManager(this);
        // initView reads fields from this store straight away, so application.store must already
        // be set when this screen opens.
        userstore = application.store;
        fileList = new ArrayList<ImgInfoDTO>();
        // Restores the camera target path if the system recreated the activity while the camera
        // app was in front.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
        // initView must run before initEvent, because the listeners are attached to the views that
        // initView looks up.
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if (currentPhotoFile != null) {
            outState.putString("currentPhotoFile", currentPhotoFile.getPath());
        }
    }

    /**
     * 加载商铺信息
     */
    public void loadStoreInfo() {
        // Asks the server for this user's store with the session token and user id, then refreshes
        // the views and application.store from the reply.
        HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", application.token);
            map.put("user_id", application.user.getId()+"");
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ONE_MESSAGE), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // An empty response is ignored silently. A positive result code means success; any
                // other code shows the server's message.
                if (!AbStrUtil.isEmpty(content.toString())) {
                    UserResult carResult = AbJsonUtil.fromJson(content.toString(), UserResult.class);
                    if (carResult.getResultCode() > 0) {
                            Store store = carResult.getStore();
                        if (store != null){
                            application.store = store;
                            userstore = store;
                            // When there is no icon, one of the default store images is chosen by
                            // store id modulo the number of defaults. For example, id 7 with 3
                            // defaults picks index 1, so a store keeps the same placeholder every
                            // time.
                            PicassoUtil.loadUrlImg(UserInformationActivity.this,store.getIcon_path(),application.defaultStoreUrl[(int) (store.getId() % application.defaultStoreUrl.length)],100,userPhoto);
                            userName.setText(store.getStore_name());
                            userStoreName.setText(store.getStore_synopsis());
                            userAddress.setText(store.getStore_provname()+" "+userstore.getStore_city());
                            userDetailAddress.setText(store.getAddress());
                            userPhone.setText(""+store.getTelephone());
                        } else
                            AbToastUtil.showToast(UserInformationActivity.this, "抱歉,获取商户信息失败");
                    } else
                        AbToastUtil.showToast(UserInformationActivity.this, carResult.getResultMessage());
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



    private void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Avatar row: shows a bottom dialog with album, camera and cancel buttons, and each button
        // first removes the dialog.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View mAvatarView = View.inflate(UserInformationActivity.this, R.layout.view_choose_avatar, null);
                Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
                Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
                Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mIntent) {
                        AbDialogUtil.removeDialog(UserInformationActivity.this);
                        try {
                            // Any exception while starting the picker, such as no app handling
                            // ACTION_PICK for images, is shown as a toast instead of crashing.
                            Intent intents = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intents.setType("image/*");
                            startActivityForResult(intents, PHOTO_PICKED_WITH_DATA);
                        } catch (Exception e) {
                            AbToastUtil.showToast(UserInformationActivity.this, "没有找到照片");
                        }
                    }
                });
                camButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mIntent) {
                        AbDialogUtil.removeDialog(UserInformationActivity.this);
                        doPickPhotoAction();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mIntent) {
                        AbDialogUtil.removeDialog(UserInformationActivity.this);
                    }
                });
                AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
            }
        });
        // Opens the synopsis screen, passing the current synopsis as the "introduce" extra.
        storeNamelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intet = new Intent(UserInformationActivity.this, StormIntroduceActivity.class);
                intet.putExtra("introduce", userstore.getStore_synopsis()+"");
                startActivity(intet);
            }
        });
        // UserPhoneActivity reads the "userinfo" extra. After it finishes, onResume reloads the
        // store so the new phone number shows here.
        sailPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intet = new Intent(UserInformationActivity.this, UserPhoneActivity.class);
                intet.putExtra("userinfo", "userinfo");
                startActivity(intet);
            }
        });
    }

    /**
     * Binds the views and fills the text from userstore, so the screen shows cached store data
     * until loadStoreInfo's response arrives. The avatar image is only loaded by that response.
     */
    private void initView() {
        backView = (ImageView) findViewById(R.id.back);
        userLayout = (RelativeLayout) findViewById(R.id.headr_photo);
        storeNamelayout = (RelativeLayout) findViewById(R.id.user_store_name_layout);
        sailPhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        store_name = (RelativeLayout) findViewById(R.id.store_name);
        userPhoto = (ImageView) findViewById(R.id.user_imageview);
        userName = (TextView) findViewById(R.id.arrow_name);
        userStoreName = (TextView) findViewById(R.id.user_store_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userAddress = (TextView) findViewById(R.id.user_address);
        userDetailAddress = (TextView) findViewById(R.id.user_detail_address);

        userName.setText(userstore.getStore_name());
        userStoreName.setText(userstore.getStore_synopsis());
        userAddress.setText(userstore.getStore_provname()+" "+userstore.getStore_city());
        userDetailAddress.setText(userstore.getAddress());
        userPhone.setText(""+userstore.getTelephone());
    }

    /**
     * The camera writes the photo to a file under the image download directory, so external
     * storage must be mounted before the camera is started.
     */
    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            AbToastUtil.showToast(UserInformationActivity.this, "没有可用的存储卡");
        }
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // The name combines a random number from 0 to 999 with the current millis. For
            // example, 42 and 123456 give "album_42-123456.png", which makes collisions between
            // shots unlikely.
            fileName = "album_" + (new Random()).nextInt(1000) + "-"
                    + System.currentTimeMillis() + ".png";
            String photo_dir = AbFileUtil.getImageDownloadDir(UserInformationActivity.this);
            currentPhotoFile = new File(photo_dir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full photo to currentPhotoFile. That is why
            // the CAMERA_WITH_DATA branch reads that file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(UserInformationActivity.this, "未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        String currentFilePath;
        // Cancelled or failed results end here, so no branch below runs without RESULT_OK.
        if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA: // 调用Gallery返回的
                if (mIntent != null) {
                    Uri uri = mIntent.getData();
                    // A URI without an authority, such as a file URI, already carries the path.
                    // Content URIs need a query of the MediaStore DATA column.
                    if (TextUtils.isEmpty(uri.getAuthority())) {
                        currentFilePath = uri.getPath();
                    } else {
                        Cursor cursor = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        if (cursor == null) {
                            Toast.makeText(UserInformationActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // The path is null when the cursor is empty or lacks the DATA column.
                            // The cursor is closed before the check, so it is released on both
                            // outcomes.
                            currentFilePath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                            cursor.close();
                            if (currentFilePath == null) {
                                Toast.makeText(UserInformationActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }
                    }
                    // Gallery and camera both end by opening CropImageActivity with the source
                    // path under "PATH", requesting CAMERA_CROP_DATA.
                    Intent intent = new Intent(UserInformationActivity.this, CropImageActivity.class);
                    intent.putExtra("PATH", currentFilePath);
                    startActivityForResult(intent, CAMERA_CROP_DATA);
                } else {
                    Toast.makeText(UserInformationActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                }

                break;
            case CAMERA_WITH_DATA: // 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                AbLogUtil.d(AcountManagerActivity.class, "将要进行裁剪的图片的路径是 = " + currentPhotoFile.getPath());
                currentFilePath = currentPhotoFile.getPath();
                Intent intent = new Intent(UserInformationActivity.this, CropImageActivity.class);
                intent.putExtra("PATH", currentFilePath);
                startActivityForResult(intent, CAMERA_CROP_DATA);
                break;
            // The cropper returns its output path under "PATH". That file is uploaded, and the
            // same path is later used to show the new avatar locally.
            case CAMERA_CROP_DATA: // 从剪切图片返回的数据
                String path = mIntent.getStringExtra("PATH");
                AbLogUtil.e(AcountManagerActivity.class, "裁剪后得到的图片的路径是 = " + path);
                File imgFile = new File(path);
                uploadPhoto(imgFile, path);
                break;
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, and returns null
     * when the URI has no authority.
     */
    public String getPath(Uri contentUri) {
        String path = null;
        if (!AbStrUtil.isEmpty(contentUri.getAuthority())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(UserInformationActivity.this, contentUri,
                    proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }


    /**
     * Uploads the cropped image in two steps. The task item's getObject posts the file, token and
     * user id to the image upload endpoint, and update passes the returned image info on to
     * upString. The progress dialog shown here is removed in onFinish or onFailure.
     */
    private void uploadPhoto(final File imgFile, final String path) {
        AbDialogUtil.showProgressDialog(this, 0, "正在上传...");
        AbTaskQueue mAbTaskQueue = AbTaskQueue.newInstance();
        final AbRequestParams params = new AbRequestParams();
        params.put("token", application.token);
        final AbTaskItem item = new AbTaskItem();
        params.put("icon", imgFile);
        params.put("id",application.user.getId()+"");
        item.setListener(new AbTaskObjectListener() {
            @SuppressWarnings({"unchecked"})
            @Override
            public <T> T getObject() {
                // Reset so that getObject returns null unless the success callback sets imgInfo by
                // the time postWithoutThread returns. A null result makes update stop without
                // calling upString.
                imgInfo = null;
                httpUtil.postWithoutThread(Constant.urlFillFEC(Constant.OLD_UPLOAD_IMG), params, new AbStringHttpResponseListener() {
                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            ImgInfoResult carResult = AbJsonUtil.fromJson(content, ImgInfoResult.class);
                            imgInfo = carResult.getImgInfo();
                        }else {
                            AbToastUtil.showToast(UserInformationActivity.this, result.getResultMessage());
                        }

                    }

                    // 开始执行前
                    @Override
                    public void onStart() {

                    }


                    // 完成后调用，失败，成功
                    @Override
                    public void onFinish() {
                        Log.e("TAG", "onFinish");
                        AbDialogUtil.removeDialog(UserInformationActivity.this);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize)
                    {

                    };

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(UserInformationActivity.this, statusCode + " " + content);
                        AbDialogUtil.removeDialog(UserInformationActivity.this);
                    }
                });
                return (T) imgInfo;

            }

            @Override
            public <T> void update(T paramT) {
                ImgInfoDTO imgInformation = (ImgInfoDTO) paramT;
                // Null means no image info came back; any error was already shown as a toast in
                // the HTTP callbacks.
                if (imgInformation == null)
                    return;
                // Clearing first keeps only this upload's entry, so the size check passes and
                // upString runs once for each successful upload.
                fileList.clear();
                fileList.add(imgInformation);
                if (fileList.size() == 1)
                    upString(fileList, path);
            }

        });
        mAbTaskQueue.execute(item);
    }

    /**
     * Tells the store endpoint to use the uploaded image as the store icon by sending its id as
     * img_id, together with the token.
     */
    public void upString(final ArrayList<ImgInfoDTO> imgList, final String path) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (imgList.size() > 0) {
            params.put("img_id", "" + imgList.get(0).getImgid());
        }
        params.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_STORE), 2, params, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                // On success the avatar is shown from the local cropped file rather than
                // downloaded again. application.store's icon path is set to the image's server
                // path, so later reads of the cache see the new icon.
                if (result.getResultCode() > 0) {
                    AbToastUtil.showToast(UserInformationActivity.this, result.getResultMessage());
                    PicassoUtil.loadFileImg(UserInformationActivity.this,path,R.drawable.shop_default,100,userPhoto);
                    application.store.setIcon_path(""+imgList.get(0).getPath());
                } else {
                    AbToastUtil.showToast(UserInformationActivity.this, result.getResultMessage());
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
        // Reloads on every resume, including the return from the phone and synopsis screens, so
        // edits made there appear here.
        super.onResume();
        loadStoreInfo();
    }
}
