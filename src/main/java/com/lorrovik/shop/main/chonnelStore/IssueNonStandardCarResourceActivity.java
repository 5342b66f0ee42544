/*
 * Screen for publishing a non-standard car listing made of up to 23 photos plus either a text
 * remark or a voice recording. initView wires the views, the recorder callbacks and a headset
 * receiver, and initData builds the photo grid and the remark watchers; initData uses fields that
 * initView assigns, so initView has to run first. Photos come back from a picker or camera screen
 * through onActivityResult and are merged into imagePathList, which the grid adapter shares.
 * Publishing uploads each photo, then the voice file if there is no remark, and finally posts the
 * listing. Text and voice exclude each other: typing while a recording exists offers to discard
 * one of them.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.CameraTwoActivity;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.activity.ImgSelectActivity;
import com.lorrovik.shop.main.model.FileResult;
import com.lorrovik.shop.main.model.ImgInfoDTO;
import com.lorrovik.shop.main.model.ImgInfoResult;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopview.RecorderButton;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.PlayerManager;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.CheckCameraPermission;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.StatusBarUtil;
import com.lorrovik.shop.util.UploadCarUtil;
import com.lorrovik.shop.main.third.DragPhotoGridViewAdaptertwo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IssueNonStandardCarResourceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult: onActivityResult routes results with these codes
     * to displayCameraImg and displaySelectImg.
     */
    private final static int APPEARANCE_CAMERA_WITH_DATA = 3021;  //照相机外观起始ID
    private final static int APPEARANCE_MY_PHOTO_PICKED_WITH_DATA = 3041;  //相册外观起始ID
    ScrollView scrollView;
    TextView issue;
    EditText et_remark;
    AbDragGridView appearanceGirdView;//外观增加删除图片的gridview
    TextView tv_word_number;   //输入文字的数量
    private LinearLayout recorder_pre;//录音前
    private LinearLayout recorder_success;//录音试听前
    private RecorderButton mRecorderButton;
    Button recorderHear;
    PlayerManager playerManager;
    DragPhotoGridViewAdaptertwo appearanceImageAdapter;
    /**
     * Grid model shared with appearanceImageAdapter: the photo entries plus one entry flagged as
     * the camera button, which opens the add-photo menu instead of a photo.
     */
    private ArrayList<ImageUploadInfo> imagePathList = null;
    AsyncTask<Integer, Integer, String> async = null;
    /**
     * Selection returned by the picker screen; displaySelectImg trims it to the paths not already
     * shown.
     */
    public ArrayList<ImgSelect> imgList;
    File currentPhotoFile;
    /**
     * Counts image upload successes in upFile; each success passes the current value to the
     * progress animation as the grid cell index, then increments it.
     */
    int currentIndex;
    public static final int IMAGE_UP_LOADDING = 1000;
    private final static int RESET_TEXT = 1001;
    /**
     * Server image descriptors gathered one per successful photo upload; once it holds one entry
     * per photo it is serialized and sent with the listing.
     */
    List<ImgInfoDTO> json;
    /**
     * Path of the current voice file; deleteRecorder sets it to null, and an empty or null value
     * means there is no recording to play or upload.
     */
    private String mCurrentPath = "";//录音文件
    private String recorderHeadContent = "";//录音的头部显示内容
    /**
     * Set by the recorder through setEditInput, the same flag that also toggles whether the remark
     * field can take focus.
     */
    public boolean isRecorder = true;//是否录音(录音中不允许切换标签)
    HeadsetReceiver headsetReceiver;//耳机广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views by id.
        setContentView(R.layout.activity_non_standard_car_resource);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
    }

    @Override
    public void initView() {
        playerManager = PlayerManager.getManager();
        // Registered here and unregistered in onDestroy, so playback can switch between speaker
        // and headset while the screen exists.
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_remark = (EditText) findViewById(R.id.et_remark);
        issue = (TextView) findViewById(R.id.issue);
        tv_word_number = (TextView) findViewById(R.id.tv_word_number);
        scrollView = (ScrollView) findViewById(R.id.sort_scrollview);
        appearanceGirdView = (AbDragGridView) findViewById(R.id.appearance_grid_view);
        mRecorderButton = (RecorderButton) findViewById(R.id.recorderButton);
        recorderHear = (Button) findViewById(R.id.recorder_hear);
        Button recorderCancel = (Button) findViewById(R.id.recorder_cancel);
        recorder_pre = (LinearLayout) findViewById(R.id.recorder_pre);
        recorder_success = (LinearLayout) findViewById(R.id.recorder_success);
        ib_back.setOnClickListener(this);
        issue.setOnClickListener(this);
        recorderHear.setOnClickListener(this);
        recorderCancel.setOnClickListener(this);
        //录音回调
        mRecorderButton.setAudioFinishRecorderListener(new RecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePaths) {
                mCurrentPath = filePaths;
                if (seconds > 1) {
                    recorderSuccess(true);
                    recorderHeadContent = (int) seconds + "S       点击试听";
                    recorderHear.setText(recorderHeadContent);
                } else {
                    mToastUtil.showToast("录音时间过短");
                    recorderSuccess(false);
                    recorderHear.setText("点击试听");
                }
            }

            @Override
            public void clearRemark() {
                et_remark.setText("");
            }

            @Override
            public boolean checkPermission() {
                // Returns true only when RECORD_AUDIO is already granted; otherwise it starts the
                // permission request with code 1 and returns false at once, so the recorder does
                // not start on this press.
                boolean statue = false;
                //执行
                if (ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(IssueNonStandardCarResourceActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    statue = true;
                }
                return statue;
            }

            @Override
            public void setEditInput(boolean statue) {
                isRecorder = statue;//改变录音状态
                et_remark.setClickable(statue);
                et_remark.setFocusable(statue);
                et_remark.setFocusableInTouchMode(statue);
            }
        });
    }

    //录音成功布局
    public void recorderSuccess(boolean flag) {
        if (flag) {
            recorder_success.setVisibility(View.VISIBLE);
            recorder_pre.setVisibility(View.GONE);
        } else {
            recorder_success.setVisibility(View.GONE);
            recorder_pre.setVisibility(View.VISIBLE);
            deleteRecorder(mCurrentPath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any recording in progress and any playback, and puts the play
        // label back to its duration text.
        if (mRecorderButton != null && mRecorderButton.isRecording) {
            mRecorderButton.stop();
        }
        if (playerManager != null) {
            playerManager.stop();
            recorderHear.setText(recorderHeadContent);
        }
    }

    @Override
    public void initData() {
        DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);
        // Three square cells per row after subtracting 90 pixels of spacing; a 1080-pixel-wide
        // screen gives (1080 - 90) / 3 = 330 pixels per cell.
        final int imgWidth = (dm.widthPixels - 90) / 3;

        /** 外观 **/
        ImageUploadInfo camUploadInfo = new ImageUploadInfo(String.valueOf(R.drawable.cam_photo));
        camUploadInfo.setCamBtn(true);
        imagePathList = new ArrayList<>(); //只用于gridview显示用
        imagePathList.add(camUploadInfo);
        appearanceImageAdapter = new DragPhotoGridViewAdaptertwo(
                this,
                imagePathList,
                imgWidth, imgWidth,
                appearanceGirdView, imageLoader);
        // The background task builds another adapter over the same list and size; onPostExecute
        // then sizes it and attaches it to the grid, so the grid has no adapter or click handling
        // until this task finishes.
        async = new AsyncTask<Integer, Integer, String>() {

            @Override
            protected String doInBackground(Integer... arg0) {

                try {
                    appearanceImageAdapter = new DragPhotoGridViewAdaptertwo(
                            IssueNonStandardCarResourceActivity.this,
                            imagePathList,
                            imgWidth, imgWidth,
                            appearanceGirdView, imageLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "页面加载完成";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                appearanceImageAdapter.updateViewSize();
                initGridView(imagePathList, appearanceGirdView, appearanceImageAdapter,
                        APPEARANCE_MY_PHOTO_PICKED_WITH_DATA, APPEARANCE_CAMERA_WITH_DATA);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        async.execute();
        //备注输入监听
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only while a recording file exists and the field has text: the confirm choice
                // deletes the recording and clears the text, the other choice only clears the
                // text, so the remark and the recording never both remain.
                if (!TextUtils.isEmpty(mCurrentPath) && new File(mCurrentPath).exists() && et_remark.getText().length() > 0) {
                    DialogUtil.getDialog(IssueNonStandardCarResourceActivity.this, "若继续下列操作,则原发布内容(图片除外)将被清空,是否继续?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    recorderSuccess(false);
                                    et_remark.setText("");
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    et_remark.setText("");
                                }
                            });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the remark at 100 characters. Text of 105 characters is cut to its first
                // 100, which fires this watcher again with length 100 and shows "100/100"; the
                // recorder is then given the current remark.
                int length = editable.toString().length();
                if (length <= 100) {
                    tv_word_number.setText(length + "/100");
                } else if (length > 100) {
                    mToastUtil.showToast("备注内容不能超过100字");
                    et_remark.setText(editable.toString().substring(0, 100));
                    tv_word_number.setText("100/100");
                }
                mRecorderButton.setRemark(et_remark.getText().toString());
            }
        });
        //软键盘监听//控制弹出软键盘时字数提示布局移动
        et_remark.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame's bottom rises when the soft keyboard opens; the gap to the
                // root view's height becomes the counter's bottom margin, e.g. a 1920 root and a
                // visible bottom of 1100 give 820.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (heightDifference > 0) {
                    params.bottomMargin = heightDifference;
                } else {
                    params.bottomMargin = 0;
                }
                // Set only when the margin changes: each set requests another layout pass, and so
                // another call here.
                if (((LinearLayout.LayoutParams) tv_word_number.getLayoutParams()).bottomMargin != params.bottomMargin) {
                    tv_word_number.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the recording file when the screen goes away, so an unpublished voice note does
        // not stay on disk.
        recorderSuccess(false);
        if (headsetReceiver != null)
            unregisterReceiver(headsetReceiver);
    }

    /**
     * 初始化gridview
     */
    private void initGridView(final ArrayList<ImageUploadInfo> imageUploadInfoList,
                              AbDragGridView imgGirdView, final DragPhotoGridViewAdaptertwo adapter,
                              final int imgselect, final int cam) {

        imgGirdView.setAdapter(adapter);
        imgGirdView.setParentScrollView(scrollView);
        imgGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Taps are ignored while recording, like the back and publish buttons.
                if (mRecorderButton.isRecording) {
                    mToastUtil.showToast("录音中，请稍后...");
                } else {
                    ImageUploadInfo imageUploadInfo = imageUploadInfoList.get(position);
                    if (imageUploadInfo.isCamBtn()) {
                        View imgMenuView = View.inflate(IssueNonStandardCarResourceActivity.this,
                                R.layout.view_choose_avatar, null);
                        Button albumButton = (Button) imgMenuView.findViewById(R.id.choose_album);
                        Button camButton = (Button) imgMenuView.findViewById(R.id.choose_cam);
                        Button cancelButton = (Button) imgMenuView.findViewById(R.id.choose_cancel);
                        // 相册选择图片
                        albumButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                                // The list counts the camera entry too, so with 23 entries the
                                // picker still opens and with 24 it shows the too-many toast.
                                if (imageUploadInfoList.size() > 23) {
                                    mToastUtil.showToast("图片过多");
                                } else {
                                    Intent i = new Intent(IssueNonStandardCarResourceActivity.this, ImgSelectActivity.class);
                                    if (imageUploadInfoList != null && imageUploadInfoList.size() > 0) {
                                        // Every shown photo is sent back to the picker as already
                                        // selected so it can show the current choice; order is
                                        // incremented before it is set, so the first photo gets 2,
                                        // then the list is sorted by ImgSelect's own ordering.
                                        int order = 1;
                                        ArrayList<ImgSelect> selectImgList = new ArrayList<>();
                                        for (ImageUploadInfo img : imageUploadInfoList) {
                                            if (!img.isCamBtn()) {
                                                ImgSelect imgSelect = new ImgSelect();
                                                imgSelect.setFlag(true);
                                                imgSelect.setPath(img.getPath());
                                                order++;
                                                imgSelect.setOrder(order);
                                                selectImgList.add(imgSelect);
                                            }
                                        }
                                        Collections.sort(selectImgList);
                                        i.putExtra("photoList", selectImgList);
                                    }
                                    i.putExtra("selectMaxSize", 23);
                                    startActivityForResult(i, imgselect);
                                }
                            }
                        });

                        // 相机拍照
                        camButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                                // The camera screen opens only when CheckCameraPermission reports
                                // the camera usable; otherwise a dialog points the user to the app
                                // settings.
                                boolean permissionFlag = CheckCameraPermission.cameraIsCanUse();
                                if (permissionFlag) {
                                    if (imageUploadInfoList.size() > 23) {
                                        mToastUtil.showToast("图片过多");
                                    } else {
                                        Intent intent = new Intent(IssueNonStandardCarResourceActivity.this, CameraTwoActivity.class);
                                        intent.putExtra("type", Constant.CHANNEL_STORE);
                                        startActivityForResult(intent, cam);
                                    }
                                } else {
                                    DialogUtil.getDialogNoStyle(IssueNonStandardCarResourceActivity.this, "相机被禁用请在应用管理中设置!");
                                }
                            }
                        });

                        // 取消按钮
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 销毁弹出框
                                AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                            }
                        });
                        // 显示
                        AbDialogUtil.showDialog(imgMenuView, Gravity.BOTTOM);
                    } else {
                        if (imageUploadInfoList != null) {
                            Intent i = new Intent(IssueNonStandardCarResourceActivity.this, ImageViewerActivity.class);
                            // The viewer gets only photo paths, so POSITION is the tapped grid
                            // position passed unchanged.
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (ImageUploadInfo img : imageUploadInfoList) {
                                if (!img.isCamBtn()) {
                                    arrayList.add(img.getPath());
                                }
                            }
                            i.putStringArrayListExtra("PATH", arrayList);
                            i.putExtra("POSITION", position);
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                        } else {
                            AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "没有选中图片");
                        }
                    }
                }
            }
        });

    }

    /**
     * Launches the system camera writing to a newly named file in the image download directory;
     * the random number and timestamp in the name make reuse of an earlier name unlikely. A
     * failure to start the camera shows a toast instead.
     */
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            String fileName = "album_" + new Random().nextInt(1000) + "-" + System.currentTimeMillis() + ".png";
            String photo_dir = AbFileUtil.getImageDownloadDir(this);
            currentPhotoFile = new File(photo_dir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, APPEARANCE_CAMERA_WITH_DATA);
        } catch (Exception e) {
            mToastUtil.showToast("未找到系统相机程序");
        }
    }

    //重写返回键逻辑，不干扰录音
    @Override
    public void onBackPressed() {
        // The back key does not leave the screen while a recording runs, so the recording is never
        // cut off by navigation.
        if (mRecorderButton.isRecording) {
            mToastUtil.showToast("录音中，请稍后...");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issue:
                if (mRecorderButton.isRecording) {
                    mToastUtil.showToast("录音中，请稍后...");
                } else {
                    DialogUtil.getDialog(IssueNonStandardCarResourceActivity.this,
                            "确定要发布吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both local validation and the network check must pass before
                                    // any upload starts; otherwise the dialog closes and nothing
                                    // is sent.
                                    if (checkInfoValid() && CommonUtil.checkNet()) {
                                        upFile();
                                    }
                                }
                            });
                }
                break;
            case R.id.ib_back:
                if (mRecorderButton.isRecording) {
                    mToastUtil.showToast("录音中，请稍后...");
                } else {
                    finish();
                }
                break;
            case R.id.recorder_hear:
                if (!TextUtils.isEmpty(mCurrentPath) && new File(mCurrentPath).exists()) {
                    // The button label doubles as the playback state: while it reads the playing
                    // text a tap stops playback, otherwise it starts it, and the completion
                    // listener restores the duration label.
                    if (TextUtils.equals("播放中...", recorderHear.getText())) {
                        if (playerManager != null)
                            playerManager.stop();
                        recorderHear.setText(recorderHeadContent);
                    } else {
                        recorderHear.setText("播放中...");
                        if (playerManager != null) {
                            playerManager.play(mCurrentPath, new PlayerManager.PlayCallback() {
                                @Override
                                public void onPrepared() {
                                }
                                @Override
                                public void onComplete() {
                                }
                                @Override
                                public void onStop() {
                                }
                            }, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    recorderHear.setText(recorderHeadContent);
                                }
                            });
                        }
                    }
                } else {
                    // A missing or deleted file resets the layout to the record row, which also
                    // clears mCurrentPath.
                    recorderSuccess(false);
                    mToastUtil.showToast("抱歉,您暂时还没有录音");
                }
                break;
            case R.id.recorder_cancel:
                DialogUtil.getDialog(IssueNonStandardCarResourceActivity.this, "取消后，语音内容将清空，是否取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Playback is stopped before recorderSuccess(false) deletes the
                                // file being played.
                                if (playerManager != null)
                                    playerManager.stop();
                                recorderSuccess(false);
                            }
                        });
                break;
        }
    }

    /**
     * Deletes the file if present, clears mCurrentPath and posts RESET_TEXT so the play and record
     * labels are reset through mHandler.
     */
    private void deleteRecorder(String path) {
        try {
            File file = new File(path);
            if (file.exists())
                file.delete();
            mCurrentPath = null;
            mHandler.sendEmptyMessage(RESET_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled or failed results are ignored, leaving the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相机获取
                case APPEARANCE_CAMERA_WITH_DATA:
                    displayCameraImg(mIntent, appearanceImageAdapter);
                    break;
                case APPEARANCE_MY_PHOTO_PICKED_WITH_DATA:

                    displaySelectImg(mIntent, appearanceImageAdapter);//从图片选择中获取的图片
                    break;
            }
        }
    }

    private void displayCameraImg(Intent mIntent,
                                  DragPhotoGridViewAdaptertwo adapter) {
        // Reads the "pathList" string list from the result; each path is added to the grid until
        // the adapter holds more than 23 items, after which the rest are dropped with a toast.
        List<String> imgPathList = (List<String>) mIntent
                .getStringArrayListExtra("pathList");
        for (int i = 0; i < imgPathList.size(); i++) {
            if (adapter.getCount() > 23) {
                mToastUtil.showToast("图片已超过23张");
                break;
            } else {
                adapter.addItem(adapter.containCam(), new ImageUploadInfo(imgPathList.get(i)));
            }

        }
    }

    /**
     * 压缩图片
     *
     * @param imgPath
     * @param context
     * @return
     */
    public synchronized static String writeImg(String imgPath, Context context) {
        Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(imgPath), 1, 800, 800);
        String fileName = "car_" + new Random().nextInt(1000) + "-" + System.currentTimeMillis() + ".jpg";
        String alllFileName = AbFileUtil.getImageDownloadDir(context) + File.separator + fileName;
        AbFileUtil.writeBitmapToSD(alllFileName, bitmap, Bitmap.CompressFormat.JPEG, 70);
        AbImageUtil.releaseBitmap(bitmap);
        return alllFileName;
    }

    private void displaySelectImg(Intent mIntent,
                                  DragPhotoGridViewAdaptertwo adapter) {
        // Merges the picker result into the grid model in two passes. The first removes every
        // shown photo whose path is no longer selected; the camera entry leaves the inner loop at
        // once with the match flag still true, so it always stays, and an empty selection removes
        // nothing. The second drops from imgList each path already shown, so only new photos
        // remain to add.
        imgList = (ArrayList<ImgSelect>) mIntent.getExtras().get(
                "photoList");
        //有选中
        Iterator<ImageUploadInfo> mIterator = imagePathList.iterator();
        while (mIterator.hasNext()) {
            ImageUploadInfo imageUploadInfo = mIterator.next();
            boolean isEquels = true;
            for (ImgSelect imgSelect : imgList) {
                if (imageUploadInfo.isCamBtn()) {
                    break;
                }
                if (!TextUtils.equals(imgSelect.getPath(), imageUploadInfo.getPath())) {
                    isEquels = false;
                } else {
                    isEquels = true;
                    break;
                }
            }
            if (!isEquels) {
                mIterator.remove();
            }
        }
        Iterator<ImgSelect> selectIterator = imgList.iterator();
        while (selectIterator.hasNext()) {
            String selectPath = selectIterator.next().getPath();
            for (ImageUploadInfo info : imagePathList) {
                if (!info.isCamBtn() && TextUtils.equals(selectPath, info.getPath())) {
                    selectIterator.remove();
                    break;
                }
            }
        }
        // More than 23 new photos replaces the whole list, camera entry included, with one entry
        // per path returned from UploadCarUtil.writeImg2, then refreshes the shared adapter.
        if (imgList.size() > 23) {
            imagePathList.clear();
            for (ImgSelect img : imgList) {
                imagePathList.add(new ImageUploadInfo(UploadCarUtil.writeImg2(img.getPath(), IssueNonStandardCarResourceActivity.this)));
            }
            appearanceImageAdapter.notifyDataSetChanged();
            appearanceImageAdapter.updateViewSize();
        } else {
            for (ImgSelect img : imgList) {
                if (!AbStrUtil.isEmpty(img.getPath())) {
                    // Files over 212218 bytes go through UploadCarUtil.writeImg2 and the path it
                    // returns is shown; smaller files are added with their own path. A selection
                    // with an empty path only shows a toast.
                    if (new File(img.getPath()).length() > 212218) {
                        adapter.addItem(adapter.containCam(), new ImageUploadInfo(UploadCarUtil.writeImg2(img.getPath(), IssueNonStandardCarResourceActivity.this)));
                    } else {
                        adapter.addItem(adapter.containCam(), new ImageUploadInfo(img.getPath()));
                    }
                } else {
                    AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "未在存储卡中找到这个文件");
                }
            }

        }
    }

    /**
     * 获得绝对路径
     *
     * @param uri
     * @return
     */
    public String getPath(Uri uri) {
        // Resolves a Uri to a file path: no scheme or the file scheme use the Uri's path, the
        // content scheme reads the DATA column of the first matching row, and any other scheme or
        // a null Uri gives null. The cursor is closed whenever the query returned one.
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    public boolean checkInfoValid() {
        // The list size includes the camera entry, so 25 or more entries are rejected here.
        if (imagePathList != null && imagePathList.size() > 24) {
            AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "图片不能大于23张");
            return false;
        }
        String remark = et_remark.getText().toString();
        // At least one of remark and recording is needed; photos alone cannot be published.
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(mCurrentPath)) {
            AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "车辆备注信息和语音信息不能同时为空");
            return false;
        }
        if (remark.length() > 100) {
            AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "备注说明不能超过100字");
            et_remark.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 上传文件及发布
     */
    private void upFile() {
//        进度条
        AbDialogUtil.showProgressDialog(this, 0, "正在发布...");
        // Publishing is disabled until an upload callback's onFinish re-enables it, to keep a
        // second tap from starting a second upload.
        issue.setClickable(false);
        HashMap<String, String> paramsMap = new HashMap<>();
        //上传文件相关参数
        json = new ArrayList<>();
        paramsMap.put("imgType", "1");
        paramsMap.put("id", "" + application.user.getId());
        paramsMap.put("token", application.token);
        //图片不为空
        if (imagePathList != null && imagePathList.size() >= 2) {
            for (ImageUploadInfo imageInfo : imagePathList) {
                if (!imageInfo.isCamBtn()) {
                    List<String> imageList = new ArrayList<>();
                    imageList.add(imageInfo.getPath());
                    requestManager.requestFiles(Constant.urlFillFEC(Constant.UPLOAD_IMG_URL), 3, "car_img", imageList, paramsMap,
                            new RequestManager.ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    AbResult abResult = new AbResult(result.toString());
                                    if (abResult.getResultCode() > 0) {//上传成功
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = IMAGE_UP_LOADDING;
                                        msg.arg1 = currentIndex++;
                                        mHandler.sendMessage(msg);
                                        ImgInfoResult ori = AbJsonUtil.fromJson(result.toString(), ImgInfoResult.class);
                                        ImgInfoDTO imgInfoDTO = ori.getImgInfo();
                                        json.add(imgInfoDTO);
                                        if (json.size() == imagePathList.size() - 1) {
                                            //图片全部上传成功 开始装箱上传
                                            String j = AbJsonUtil.toJson(json);//返回的实体类装json
                                            // A non-empty trimmed remark wins: the listing is sent
                                            // with the text and an empty voice field, and the
                                            // recording is used only when there is no remark.
                                            if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {
                                                issueCarResource(j, "", et_remark.getText().toString().trim());//发布非标车源
                                            } else {
                                                issueRecorder(j);//语音发布
                                            }
                                        }
                                    } else {
                                        // A server rejection shows the server's message and closes
                                        // the progress dialog; the other uploads still in flight
                                        // are not stopped.
                                        AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, abResult.getResultMessage());
                                        AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "图片上传失败");
                                    AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                                }

                                @Override
                                public void onFinish() {
                                    issue.setClickable(true);
                                }
                            });
                }
            }
        } else {
            // With no photos the listing is sent at once, from the remark or after uploading the
            // voice file, with an empty image field.
            if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {
                issueCarResource("", "", et_remark.getText().toString().trim());//发布非标车源
            } else {
                issueRecorder("");//语音发布
            }
        }
    }

    /**
     * Posts the final listing with the token, image descriptors, remark and voice descriptor;
     * callers pass an empty string for whichever of these is absent. Only result code 1 closes the
     * screen, while the server's message is shown in either case.
     */
    private void issueCarResource(String imgJson, String voiceJson, String remark) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("token", application.token);

        mParams.put("imgList", imgJson);
        mParams.put("remark", remark);
        mParams.put("soundFile", voiceJson);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.INSERT_UNSTANDARD_CAR), 2, mParams,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult abResult = requestManager.gson.fromJson(result.toString(), AbResult.class);
                        if (abResult.getResultCode() == 1) {
                            finish();
                        }
                        AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, abResult.getResultMessage());
                        AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "发布失败");
                        AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        issue.setClickable(true);
                    }
                });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Cancels the grid task and drops the shared lists; code that later reads imagePathList
        // checks it for null.
        if (async != null) {
            async.cancel(true);
        }
        if (imagePathList != null) {
            imagePathList.clear();
            imagePathList = null;
        }
        if (imgList != null) {
            imgList.clear();
            imgList = null;
        }
        if (json != null) {
            json.clear();
            json = null;
        }
    }

    /**
     * Uploads the recording as the "file" part and, on success, serializes the returned file info
     * and publishes the listing with the photos' JSON, which is empty when there are no photos,
     * and an empty remark. With no recording the progress dialog is closed and publish is
     * re-enabled without a request.
     */
    public void issueRecorder(final String imgJson) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("token", application.token);
        if (TextUtils.isEmpty(mCurrentPath)) {
            mToastUtil.showToast("录音不能为空");
            AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
            issue.setClickable(true);
        } else {
            List<String> fileList = new ArrayList<>();
            fileList.add(mCurrentPath);
            requestManager.requestFiles(Constant.urlFillFEC(Constant.CHANNEL_STORE_UP_FILE), 3, "file", fileList, mParams, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    FileResult fileResult = requestManager.gson.fromJson(result.toString(), FileResult.class);
                    if (fileResult.getResultCode() > 0) {//上传成功
                        String fileJson = requestManager.gson.toJson(fileResult.getFileInfo());
                        if (!TextUtils.isEmpty(imgJson)) {
                            issueCarResource(imgJson, fileJson, "");//发布车源
                        } else {
                            issueCarResource("", fileJson, "");//发布车源
                        }
                    } else {
                        AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "发布失败");
                        AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    AbToastUtil.showToast(IssueNonStandardCarResourceActivity.this, "发布失败");
                    AbDialogUtil.removeDialog(IssueNonStandardCarResourceActivity.this);
                }

                @Override
                public void onFinish() {
                    issue.setClickable(true);
                }
            });
        }
    }

    /**
     * Runs on the thread that created the activity: RESET_TEXT restores the play and record
     * labels, and IMAGE_UP_LOADDING animates the progress overlay of the grid cell whose index is
     * in arg1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_TEXT: {
                    recorderHear.setText("点击试听");
                    mRecorderButton.setText(getResources().getText(R.string.recorder_normal).toString());
                    break;
                }
                // 加载图片
                case IMAGE_UP_LOADDING: {

                    final int index = msg.arg1;

                    // The animation runs on a separate pool so the sleeps do not block this
                    // handler; shutdown only stops new tasks, and the queued one still runs.
                    ExecutorService service = Executors.newFixedThreadPool(5);
                    service.execute(new Runnable() {
                        @Override
                        public void run() {
                            int tempSize = 0;
                            for (int i = 1; i <= 10; i++) {
                                try {
                                    Random random = new Random();
                                    // nextInt(15) is 0 to 14, modulo 6 gives 0 to 5, plus 10 gives
                                    // 10 to 15, so after ten steps the shown progress ends between
                                    // 100 and 150.
                                    int s = random.nextInt(15) % (15 - 10 + 1) + 10;
                                    tempSize += s;
                                    // The size check skips the update when the list was cleared or
                                    // is shorter than the index.
                                    if (imagePathList != null && imagePathList.size() > index) {
                                        imagePathList.get(index).setImageUpPorgress(tempSize);
                                        ((DragPhotoGridViewAdaptertwo.ViewHolder) appearanceGirdView.getChildAt(index).getTag()).imageView.setProgress(tempSize);
                                    }
                                    Thread.sleep(10);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    service.shutdown();

                    break;
                }
            }
        }

    };

    /**
     * Reacts only to headset plug broadcasts: state 1 routes playback to the headset, state 0 to
     * the speaker, and any other value leaves the output as it is.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case AudioManager.ACTION_HEADSET_PLUG:
                    int statue = intent.getIntExtra("state", 0);
                    if (playerManager != null) {
                        if (statue == 1) {
                            playerManager.changeToHeadset();
                        } else {
                            if (statue == 0) {
                                playerManager.changeToSpeaker();
                            }
                        }
                    }

                    break;
            }
        }
    }

}
