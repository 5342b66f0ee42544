/*
 * Shows one posted dynamic with its header, images and comment thread, and lets the user post a
 * comment or reply to another commenter through a popup editor. initData copies the shared
 * dynamic, builds the image grid and list, and then either fetches a fresh copy by "dynamic_id" or
 * fills the header and comments straight from the copy. After a fresh fetch succeeds,
 * loadHeadData, loadDynamicImage and loadComment all run against the same showDynamic instance.
 * Sending goes through replyComment, which reloads the comment list on success. The popup editor
 * and the bottom commentText bar share one draft, and tempName carries the reply target between
 * taps.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopadapter.CommentImgAdapter;
import com.lorrovik.shop.main.shopadapter.DynamicDetailAdapter;
import com.lorrovik.shop.main.shopmodel.Comment;
import com.lorrovik.shop.main.shopmodel.CommentListResult;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.GridSpacingItemDecoration;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.SoftHideKeyBoardUtil;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 渠道厅进入评论页面Activity
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Bottom bar text that mirrors the popup editor's draft; send_comment reads its text when
     * sending.
     */
    private TextView commentText;
    /**
     * Send icon on the bottom bar; the popup's TextWatcher swaps its drawable between enabled and
     * disabled as the draft changes.
     */
    private ImageView sendImg;//发送评论Img
    private InputMethodManager imm;//软键盘
    /**
     * Inflated once in initView and added as the ListView header, so comment rows start at list
     * position 1.
     */
    private View commentHead;//评论的头部

    /**
     * Replaced by a new PopupWindow on every showPopupWindowEdit call; the send handler dismisses
     * whichever one was created last.
     */
    private PopupWindow popupWindow;

    private RecyclerView mRecyclerViewImg;// 9宫格的图片集
    CommentImgAdapter commentImgAdapter;

    /**
     * Header label showing the number of loaded comments, set in loadComment.
     */
    private TextView CommentSize;

    /**
     * Backing list shared with dynamicDetailAdapter; loadComment fills it in place so the adapter
     * keeps the same reference.
     */
    List<Comment> listComment;
    ListView listView;//评论列表的容器
    DynamicDetailAdapter dynamicDetailAdapter;

    /**
     * The dynamic on screen: a clone of the application-wide one, or the first item returned by
     * obtailDynamicDetail.
     */
    private ShowDynamic showDynamic;

    /**
     * Holds the user id (not a nickname) of the comment being replied to; an empty value makes
     * send_comment post a top-level comment.
     */
    private String tempName = "";
    /**
     * Set to false when the intent extra "ispopup" is "1"; onWindowFocusChanged then opens the
     * editor once and sets it back to true.
     */
    private boolean isPopup = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_comment);

        // Installs the keyboard-resize helper after the layout is set, so the bottom input bar
        // stays above the soft keyboard.
        SoftHideKeyBoardUtil.assistActivity(this);
    }


    @Override
    public void initView() {
        findViewById(R.id.comment_back).setOnClickListener(this);
        sendImg = (ImageView) findViewById(R.id.send_comment);
        commentText = (TextView) findViewById(R.id.comment_edit);
        // Inflated with a null parent; its children are found from this view, not from the
        // activity.
        commentHead = View.inflate(this, R.layout.activity_comment_head, null);
        mRecyclerViewImg = (RecyclerView) commentHead.findViewById(R.id.recyclerView_img);
        CommentSize = (TextView) commentHead.findViewById(R.id.comment_size);

        commentHead.findViewById(R.id.comment_layout).setOnClickListener(this);
        commentText.setOnClickListener(this);
        sendImg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //复制全局保存的动态数据
        try {
            // Works on a clone so the header edits and comment list set later do not write through
            // to application.showDynamic.
            showDynamic = (ShowDynamic) application.showDynamic.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        String flag = getIntent().getStringExtra("ispopup");
        // "ispopup" = "1" means the editor should open as soon as the window gains focus.
        if (flag != null && "1".equals(flag)) {
            isPopup = false;
        }

        // Must run after showDynamic is assigned, because it reads the cached images and image
        // count.
        initRecyclerView();

        String dynamic_id = getIntent().getStringExtra("dynamic_id");

        // With an id the displayed data is refetched and all three loads happen in the callback;
        // without one the cloned copy is shown as is, and no image request is made.
        if (!TextUtils.isEmpty(dynamic_id)){
            obtailDynamicDetail(dynamic_id);
        }else{
            loadHeadData();
            loadComment();
        }
    }

    /**
     * 获取动态的详细信息
     * @param id
     */
    public void obtailDynamicDetail(String id){
        HashMap<String, String> map = new HashMap<>();
        // 动态的id
        map.put("dynamicId", id + "");
        map.put("token", application.token);
        // Asynchronous POST; the callback replaces showDynamic, so later loads use the server
        // copy.
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC), 2, map,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult resultObj = new AbResult(result.toString());
                        if (resultObj.getResultCode() > 0) {
                            ShowDynamicListResult dynamicListResult = AbJsonUtil.fromJson(result.toString(),
                                    ShowDynamicListResult.class);
                            // An empty item list returns early, leaving the header and comments
                            // unloaded.
                            if (null != dynamicListResult.getItems() && dynamicListResult.getItems().size() > 0) {
                                showDynamic = (ShowDynamic) dynamicListResult.getItems().get(0);
                            } else {
                                return;

                            }
                            loadHeadData();
                            loadDynamicImage();
                            loadComment();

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
     * 加载头部的数据
     */
    public void loadHeadData() {
        // Views are looked up in the header view, not the activity, since the header is not part
        // of the content layout.
        CircleImageView headerSculptureImg = (CircleImageView) commentHead.findViewById(R.id.user_header_sculpture);
        TextView carDetail = (TextView) commentHead.findViewById(R.id.user_detail);
        TextView nickName = (TextView) commentHead.findViewById(R.id.user_nickname);
        TextView originalTime = (TextView) commentHead.findViewById(R.id.user_from_and_time);
        TextView carIntroduce = (TextView) commentHead.findViewById(R.id.user_car_detail);

        nickName.setText(showDynamic.getForward_nickname());

        String url = null;
        // Placeholder set first so an empty URL or a failed load still shows the default avatar.
        headerSculptureImg.setImageResource(R.drawable.photo_default);

        // A forwarded dynamic shows the forwarder's avatar; otherwise the poster's own image is
        // used.
        if (null == showDynamic.getForward_user_img()) {
            url = showDynamic.getUser_img();
        } else {
            url = showDynamic.getForward_user_img();
        }

        if (!AbStrUtil.isEmpty(url)) {
            // A URL containing the local download path means the image is on the device, so the
            // logged-in user's saved image file is loaded instead of a server URL.
            if (url.indexOf("download/com.lorrovik.car/image") != -1) {
                Picasso.with(this)
                        .load(new File(application.user.getUser_imgPath()))
                        .transform(new PicassoUtil().new CircleTransform())
                        .resize(200, 200).centerCrop()
                        .error(R.drawable.photo_default)
                        .into(headerSculptureImg);
            } else {
                Picasso.with(this)
                        .load(Constant.urlFillFEC(url))
                        .transform(new PicassoUtil().new CircleTransform())
                        .resize(200, 200).centerCrop()
                        .error(R.drawable.photo_default)
                        .into(headerSculptureImg);
            }
        }

        //根据动态类型显示时间和来源
        String time = showDynamic.getForward_dynamic_time();
        // The last two characters of the time are dropped, so a 10-character time string shows its
        // first 8 characters. Type 1 also shows the car detail row; other types leave the time
        // label unchanged.
        if (!TextUtils.isEmpty(time)) {
            if (showDynamic.getDynamic_type() == 1) {
                originalTime.setText(time.substring(0, time.length() - 2)+" 来源于 一键分享");
                carDetail.setVisibility(View.VISIBLE);
            }else if (showDynamic.getDynamic_type() == 0) {
                originalTime.setText(time.substring(0, time.length() - 2)+" 发布");
                carDetail.setVisibility(View.GONE);
            }
        }

        // The intro row is shown when the wish flag is 0 or 1 or there is content; a different
        // wish value with content gives an empty, zero-length tag span.
        if (showDynamic.getUser_wish() == 1 || showDynamic.getUser_wish() == 0 || !TextUtils.isEmpty(showDynamic.getDynamic_content())) {

            String wishText = new String("");
            String detailText = new String();
            if (showDynamic.getUser_wish() == 0) {
                wishText = "#求购#";
            } else if (showDynamic.getUser_wish() == 1) {
                wishText = "#卖车#";
            }

            if (!TextUtils.isEmpty(showDynamic.getD_seriesName())) {
                detailText = " #" + showDynamic.getD_seriesName() + "#";
            }

            // Each tag becomes its own clickable span, so tapping the wish tag and the series tag
            // are handled separately.
            SpannableString spWish = new SpannableString(wishText);
            SpannableString spDetail = new SpannableString(detailText);
            ClickableSpan clickttt = new ShuoMClickableSpan(wishText, this);
            ClickableSpan clickDetail = new ShuoMClickableSpan(detailText, this);
            spWish.setSpan(clickttt, 0, wishText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spDetail.setSpan(clickDetail, 0, detailText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            carIntroduce.setText(spWish);
            carIntroduce.append(spDetail);
            if (!TextUtils.isEmpty(showDynamic.getDynamic_content())) {
                carIntroduce.append(showDynamic.getDynamic_content());
            }

            // Without LinkMovementMethod the ClickableSpans would not react to taps.
            carIntroduce.setMovementMethod(LinkMovementMethod.getInstance());
            carIntroduce.setVisibility(View.VISIBLE);
        } else {
            carIntroduce.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only active while isPopup is false, i.e. launched with "ispopup" = "1".
        if (!isPopup) {
            if (hasFocus) {
                // Opens the editor for a top-level comment once the window is focused, since
                // showing a PopupWindow earlier has no window to attach to.
                showPopupWindowEdit(showDynamic.getUser_id() + "", "");
            }

            // The focusable popup takes focus from the window; the keyboard is toggled and isPopup
            // is set to true so the editor does not reopen on the next focus gain.
            if (!hasFocus) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                isPopup = true;
            }
        }
    }

    /**
     * 初始化 ReicyclerView 和 数据
     */
    public void initRecyclerView() {

        //刚开始加载进入界面图片默认值的设置
        mRecyclerViewImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 15px spacing; includeEdge also adds spacing on the outer edges of the
        // grid.
        int spanCount = 3; // 3 columns
        int spacing = 15;
        boolean includeEdge = true;
        mRecyclerViewImg.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // With cached images the adapter is stored in the field; otherwise an adapter built from
        // the image count is set without storing it, so loadDynamicImage creates and stores its
        // own when images arrive.
        if (showDynamic.getCacheImages() != null) {
            commentImgAdapter = new CommentImgAdapter(mRecyclerViewImg, showDynamic.getCacheImages(),
                    R.layout.channel_comment_item, this);
            mRecyclerViewImg.setAdapter(commentImgAdapter);
        } else {
            mRecyclerViewImg.setAdapter(new CommentImgAdapter(mRecyclerViewImg, showDynamic.getCacheImages(),
                    R.layout.channel_comment_item, this, showDynamic.getImgNum()));
        }

        listComment = new ArrayList<>();
        listView = (ListView) findViewById(R.id.replay_list);
        dynamicDetailAdapter = new DynamicDetailAdapter(this, listComment, application, requestManager);
        // Header is added before setAdapter and is not selectable, so item clicks only come from
        // comment rows.
        listView.addHeaderView(commentHead, null, false);
        listView.setAdapter(dynamicDetailAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // position - 1 skips the header row: tapping the first comment gives position 1,
                // which maps to listComment index 0.
                showPopupWindowEdit(listComment.get(position - 1).getUser_id() + "", listComment.get(position - 1).getUser_nickname());
                tempName = listComment.get(position - 1).getUser_id() + "";
                // Scrolls 300 ms later so the tapped row is scrolled to after the popup and
                // keyboard have changed the layout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(position);
                    }

                }, 300);

            }
        });

    }

    /**
     * 获取动态图片的信息
     */
    public void loadDynamicImage() {
        // Requests images only when the dynamic has images but none are cached yet, so a cached
        // set is not fetched again.
        if (showDynamic.getImgNum() > 0 && (showDynamic.getCacheImages() == null || showDynamic.getCacheImages().size() < 1)) {
            HashMap<String, String> map = new HashMap<>();
            // 动态的id
            map.put("dynamicId", showDynamic.getDynamic_id() + "");
            map.put("token", application.token);
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 2, map,
                    new RequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            AbResult resultObj = new AbResult(result.toString());
                            if (resultObj.getResultCode() > 0) {
                                IndexDynamicImageResult indexDynamicImageResult = AbJsonUtil.fromJson(result.toString(),
                                        IndexDynamicImageResult.class);

                                // Cached on showDynamic so later adapter builds can reuse the
                                // list.
                                showDynamic.setCacheImages(indexDynamicImageResult.getImgPathList());

                                if (commentImgAdapter == null) {
                                    commentImgAdapter = new CommentImgAdapter(mRecyclerViewImg, showDynamic.getCacheImages(),
                                            R.layout.channel_comment_item, getApplicationContext());
                                    mRecyclerViewImg.setAdapter(commentImgAdapter);
                                }
                                // Pushes the new paths into whichever adapter is now stored in the
                                // field.
                                commentImgAdapter.notifyData(indexDynamicImageResult.getImgPathList());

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
    }

    /**
     * 获取评论数据
     */
    public void loadComment() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", application.token);
        map.put("dynamic_id", String.valueOf(showDynamic.getDynamic_id()));

        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_DETAIL_DYNAMIC), 2,
                map, new RequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult resultObj = new AbResult(result.toString());
                        if (resultObj.getResultCode() > 0) {
                            CommentListResult commentListResult = AbJsonUtil.fromJson(result.toString(), CommentListResult.class);
                            List<Comment> list = commentListResult.getItems();
                            // An empty or missing list leaves the previously shown comments in
                            // place.
                            if (null != list && list.size() > 0) {
                                listComment.clear();
                                listComment.addAll(list);

                                if (dynamicDetailAdapter != null) {
                                    dynamicDetailAdapter.notifyDataSetChanged();
                                }
                                if (listComment != null) {
                                    // Keeps the dynamic's comment list and count in step with the
                                    // screen, then broadcasts the new count so other screens can
                                    // update.
                                    showDynamic.setShowComment((ArrayList<Comment>) listComment);
                                    showDynamic.setCount_comment(listComment.size());
                                    CommentSize.setText(listComment.size() + "");
                                    UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 4, showDynamic.getId(),CommentActivity.this, listComment.size());
                                }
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
     * 评论方法
     *
     * @param content
     */
    public void sendComment(String content, String id) {
        // The length limit is checked before emptiness; 141 characters are rejected here, while an
        // empty string falls through to the "enter content" toast.
        if (content.length() > 140) {
            mToastUtil.showToast("评论字数不能超过140");
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            // A null or empty id becomes "", which replyComment sends as a top-level comment.
            if (!TextUtils.isEmpty(id)) {
                replyComment(content, id);
            } else {
                id = "";
                replyComment(content, id);
            }
        } else {
            ToastUtil.showToast("请输入内容");
        }
    }

    /**
     * 回复评论
     *
     * @param content
     * @param id
     */
    private void replyComment(String content, String id) {
        // Nothing is sent when no network is detected, and no message is shown.
        if (CommonUtil.checkNet()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dynamic_id", showDynamic.getDynamic_id() + "");
            map.put("token", application.token);
            map.put("content", content);
            // An empty id gives type "0", addressed to the dynamic's owner; a non-empty id gives
            // type "1", addressed to that user.
            map.put("type", TextUtils.isEmpty(id) ? "0" : "1");
            map.put("to_user_id", TextUtils.isEmpty(id) ? showDynamic.getUser_id() + "" : id + "");
            map.put("secret", "1");
            map.put("isChannel", "1");
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ISSUE_DYNAMIC), 2,
                    map, new RequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            AbResult resultObj = new AbResult(result.toString());
                            if (resultObj.getResultCode() > 0) {
                                mToastUtil.showToast("评论成功");
                                // Reloads the list so the new comment shows and the counts update.
                                loadComment();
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
    }

    /**
     * 底部弹出EditText
     */
    private void showPopupWindowEdit(final String userId, final String tetName) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_comment, null);
        contentView.setBackgroundColor(Color.parseColor("#fffffe"));
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        final EditText commentEdit = (EditText) contentView.findViewById(R.id.comment_editText);
        final ImageView sendImage = (ImageView) contentView.findViewById(R.id.send_comment);

        // With a nickname the hint names the user being replied to; the send handler uses the same
        // check to choose between a reply and a top-level comment.
        if (tetName != null&&!"".equals(tetName)) {
            commentEdit.setHint("回复" + tetName);
        } else {
            commentEdit.setHint("回复 评论");
        }
        //获取评论框中的文字
        String text = commentText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            commentEdit.setText(text);
            sendImage.setImageResource(R.drawable.text_sned);
        }

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit back to the bottom bar, keeping one shared draft.
                commentText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String comm = s.toString();
                if (comm.length() > 0) {
                    sendImage.setImageResource(R.drawable.text_sned);
                    sendImg.setImageResource(R.drawable.text_sned);
                } else {
                    sendImage.setImageResource(R.drawable.text_sned_unable);
                    sendImg.setImageResource(R.drawable.text_sned_unable);
                }
            }
        });
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emoji are checked first, then length: 1 to 140 characters are sent, more than
                // 140 show the limit toast, and an empty draft shows the "enter content" toast.
                if(containsEmoji(commentEdit.getText().toString())){
                    mToastUtil.showToast("评论失败,包含非法字符");
                }else if (commentEdit.getText().toString().length() > 0 && commentEdit.getText().toString().length() <= 140) {
                    String comm = commentEdit.getText().toString();
                    // 检测对象存在并且对象正在显示
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

                    if (imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Without a nickname the comment is top-level even though userId is passed;
                    // replyComment then addresses the dynamic's owner.
                    if (tetName != null&&!"".equals(tetName)) {
                        replyComment(comm, userId);
                    } else {
                        replyComment(comm, "");
                    }

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Clears the shared draft after sending so the next popup opens empty.
                    commentText.setText("");
                    sendImg.setImageResource(R.drawable.text_sned_unable);
                } else if (commentEdit.getText().toString().length() > 140) {
                    mToastUtil.showToast("评论字数不能超过140");
                } else {
                    ToastUtil.showToast("请输入内容");
                }
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("demo_user", "onTouch : ");
                // Returning false lets touches reach the PopupWindow, which is needed for taps
                // outside it to dismiss it.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // A background drawable is set so outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        contentView.measure(0, 0);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 检测是否含有Emoji字符表情
     * @param source
     * @return
     */
    private boolean containsEmoji(String source) {
        // Checks one UTF-16 char at a time, so a character stored as a surrogate pair is judged by
        // its halves.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    private boolean isEmojiCharacter(char codePoint) {
        // A char counts as emoji when it falls outside the listed ranges: 0x0, tab, LF, CR,
        // 0x20–0xD7FF and 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF) are outside them, so any
        // character above 0xFFFF, such as most emoji, is flagged by its first half. Control chars
        // such as 0x1 are flagged too.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back://返回
                // 返回箭头
                finish();
                break;
            // Clears any reply target so the popup posts a top-level comment on the dynamic.
            case R.id.comment_edit:
                tempName = "";
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showPopupWindowEdit(showDynamic.getUser_id() + "", "");
                break;
            case R.id.send_comment:
                //发送评论
                sendComment(commentText.getText().toString(), tempName);
                break;
            case R.id.comment_layout:
                tempName = "";
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showPopupWindowEdit(showDynamic.getUser_id() + "", "");
                break;
            case R.id.see_car_detail:
                // Opens the car linked to this dynamic using its car id and the current token.
                CommonUtil.enterCar(this, showDynamic.getCar_id() + "", requestManager, application.token);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Drops the comment list; any later callback that reads listComment would find null.
        if(listComment != null) {
            listComment.clear();
            listComment = null;
        }
    }
}
