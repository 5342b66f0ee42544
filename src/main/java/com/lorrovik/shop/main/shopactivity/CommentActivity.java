/*
 * Shows one dynamic (a post) with its author header, tagged text, up to nine image thumbnails and
 * the comments under it. From this screen the user can comment, reply, collect, forward or delete
 * the dynamic, and order the linked car. initView binds the header views from an inflated header
 * layout and the list and bottom bar from the activity layout. initData clones the application's
 * current dynamic and sizes the image grid, then either fetches the dynamic by id (message-list
 * launch) or calls showCommentInfo directly. showCommentInfo fills the header, attaches header and
 * adapter to the list, and loads comments through postHttp(), which a successful post or reply
 * calls again. Image lists from the server go through mHandler as SHOW_IMAGE and are drawn in
 * handler().
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopadapter.DynamicDetailAdapter;
import com.lorrovik.shop.main.shopfragment.IndexFragment;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.shopmodel.CarResult;
import com.lorrovik.shop.main.shopmodel.Comment;
import com.lorrovik.shop.main.shopmodel.CommentListResult;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowCirclesListByDynamicIdResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.EmptyDataWight;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.SoftHideKeyBoardUtil;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @description 动态回复
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the "type" extra to ChooseCarCircleActivity when the user forwards this dynamic.
     */
    public static final int FORWARD = 1001;// 转发类型
    /**
     * Handler message code for an image-list response. loadDynamicImage and the network receiver
     * post it, handler() draws it, and clear() removes any still queued.
     */
    private static final int SHOW_IMAGE = 1001;// 显示图片
    /**
     * Request code for the circle chooser started by the forward item; onActivityResult acts on it
     * when the result is RESULT_OK.
     */
    private static final int SHARE_DYNAMIC = 1002;// 转发动态
    /**
     * Set by findCar from the server response and read by findStoreBySid when it fills the order
     * intent, so the store lookup must follow a successful car lookup.
     */
    private Car car;
    private ImageView backImage;// 返回按钮
    private CircleImageView headerSculptureImg;// 头像
    private TextView nickName;// 用户昵称
    private TextView originalTime;// 汽友圈时间
    private TextView carDetail;// 查看详情
    private TextView carIntroduce;// 车的详情
    private TextView circleAddress;// 圈子的名称
    /**
     * Holds the comment text for the bottom bar. The popup editor's TextWatcher copies every
     * change into it, so send_Image can post what was typed in the popup. It is cleared after each
     * send attempt.
     */
    private TextView comment_edit;// 底部评论描述
    private TextView tv_collection; // 收藏
    private TextView tv_comment; // 评论
    /**
     * Rebuilt on every showPopupWindowEdit call; the send handler dismisses whichever instance is
     * current.
     */
    private PopupWindow popupWindow;// 编辑框
    /**
     * Created lazily on the first showPopupWindow call and reused after that; its click listeners
     * are re-attached on each call.
     */
    private PopupWindow mMorePopupWindow;// 转发弹出框
    private Context mContext;// 上下文
    private Button ordercar;// 订车按钮
    private ListView listView;// 评论列表展示
    /**
     * Unregistered in clear() only when it is non-null.
     */
    ConnectionChange3Receiver myReceiver;// 监听网络广播
    private static LinearLayout lookCarDetailLinearlayout;// 查看车辆详情
    /**
     * Holds the user id of the comment being replied to, despite the field name. A non-empty value
     * makes send_Image post a reply to that user; an empty value posts a plain comment to the
     * dynamic's owner. It is reset by the comment_edit and tv_lin clicks and when a reply request
     * finishes.
     */
    private String tempName = "";// 被回复用户的ID
    /**
     * Shared with DynamicDetailAdapter. postHttp() refills it in place with clear then addAll, so
     * the adapter keeps reading the same list object.
     */
    private List<Comment> listComment;// 评论的内容
    /**
     * Built in showCommentInfo; released and nulled in clear().
     */
    private DynamicDetailAdapter dynamicDetailAdapter;// 适配器
    private ImageView send_Image, // 发送评论
            img_like;// 喜欢
    private InputMethodManager imm;
    private EmptyDataWight emptyDataWight;
    private CardView myCardView;// 最外层布局
    private List<ShowDynamic> myshowDynamicsList; // 动态
    private ShowDynamic showDynamic;// 传递的动态信息
    /**
     * Gate for the order button: 0 lets a tap start findCar, 1 blocks further taps. onPause sets
     * it back to 0.
     */
    private int clickCount = 0; // 防止连续点击
    private String circleName;// 传递的圈子的名称
    private View lineView, view;// 分割线和listview头布局
    /**
     * Set to false when the activity is started with extra "ispopup" equal to "1". It then makes
     * onWindowFocusChanged open the comment editor automatically.
     */
    private boolean isPopup = true;
    /**
     * Parsed from the "position" string extra. It is returned in the result on back and passed to
     * IndexFragment.updateParams after a forward.
     */
    private int position;// 展示的圈子位置
    private LinearLayout tv_lin, tv_lin2;// 评论和收藏
    private static LinearLayout shareLayout;// 转发
    private ImageView level_entrance;// 用户的等级
    private static LinearLayout imageheader; //九图的第一个部分
    private static LinearLayout imageheader2;//九图的第二个部分
    private static LinearLayout imageheader3;// 九图的第三个部分
    private ImageView imageView1; // 九图
    private ImageView imageView2; // 九图
    private ImageView imageView3; // 九图
    private ImageView imageView4; // 九图
    private ImageView imageView5; // 九图
    private ImageView imageView6; // 九图
    private ImageView imageView7; // 九图
    private ImageView imageView8; // 九图
    private ImageView imageView9; // 九图

    /**
     * Unregistered and nulled in clear() when non-null.
     */
    private UserOperationReceiver userOperationReceiver;// 用户对某条数据的操作

    /**
     * The nine thumbnail views in grid order, filled in initView. Slot i shows image i, and a
     * click on user_iamgeN opens pathList at position N-1.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Original-size image URLs, appended in the same order as the thumbnails that have a non-empty
     * min path. The viewer receives the whole list plus a start position.
     */
    private List<String> pathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * 控件初始化
     */
    @Override
    public void initView() {
        // ListView头部展示布局
        view = View.inflate(this, R.layout.item_dynamic_detail_header, null);
        // 分享
        shareLayout = (LinearLayout) findViewById(R.id.share_content);
        // 空数据控件
        emptyDataWight = (EmptyDataWight) findViewById(R.id.empty_data_bg);
        myCardView = (CardView) findViewById(R.id.my_card_view);
        // 头部数据展示
        lineView = view.findViewById(R.id.line_view);// 分割线
        // From here down to circleAddress the lookups go to the inflated header, not the activity
        // layout, because showCommentInfo later adds that header to listView with addHeaderView.
        lookCarDetailLinearlayout = (LinearLayout) view.findViewById(R.id.see_car_detail);// 查看车辆详情
        imageheader3 = (LinearLayout) view.findViewById(R.id.image_header3);
        imageheader2 = (LinearLayout) view.findViewById(R.id.image_header2);
        imageheader = (LinearLayout) view.findViewById(R.id.image_header);
        headerSculptureImg = (CircleImageView) view.findViewById(R.id.user_header_sculpture);// 头像
        nickName = (TextView) view.findViewById(R.id.user_nickname);// 用户昵称
        level_entrance = (ImageView) view.findViewById(R.id.level_entrance);
        originalTime = (TextView) view.findViewById(R.id.user_from_and_time);// 汽友圈时间
        carDetail = (TextView) view.findViewById(R.id.user_detail);// 查看详情
        carIntroduce = (TextView) view.findViewById(R.id.user_car_detail);// 车的详情
        imageView1 = (ImageView) view.findViewById(R.id.user_iamge1);
        imageView2 = (ImageView) view.findViewById(R.id.user_iamge2);
        imageView3 = (ImageView) view.findViewById(R.id.user_iamge3);
        imageView4 = (ImageView) view.findViewById(R.id.user_iamge4);
        imageView5 = (ImageView) view.findViewById(R.id.user_iamge5);
        imageView6 = (ImageView) view.findViewById(R.id.user_iamge6);
        imageView7 = (ImageView) view.findViewById(R.id.user_iamge7);
        imageView8 = (ImageView) view.findViewById(R.id.user_iamge8);
        imageView9 = (ImageView) view.findViewById(R.id.user_iamge9);
        circleAddress = (TextView) view.findViewById(R.id.circle_address);// 圈子的名称
        // 评论的列表展示
        listView = (ListView) findViewById(R.id.replay_list);
        // 下部分评论编辑
        comment_edit = (TextView) findViewById(R.id.comment_edit);// 发布评论
        ordercar = (Button) findViewById(R.id.order_car);// 订车按钮
        send_Image = (ImageView) findViewById(R.id.send_comment);// 发送评论
        backImage = (ImageView) findViewById(R.id.comment_back);// 返回按钮
        // The collect and comment counters also live in the header view.
        tv_collection = (TextView) view.findViewById(R.id.tv_collcetion); // 收藏
        tv_comment = (TextView) view.findViewById(R.id.tv_comment); // 评论
        tv_lin2 = (LinearLayout) view.findViewById(R.id.tv_lin2);
        tv_lin = (LinearLayout) view.findViewById(R.id.tv_lin);
        img_like = (ImageView) view.findViewById(R.id.img_like);
        // listview点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state, so the result depends on
                // whether the keyboard was already open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // 点击评论，弹出框
                showPopupWindowEdit(view, listComment.get(index - 1).getUser_id() + "",
                        listComment.get(index - 1).getUser_nickname());
                // Remembers the replied-to user so a later tap on the bottom send icon also sends
                // a reply, not a plain comment.
                tempName = listComment.get(index - 1).getUser_id() + "";
                // Scrolls the list to the tapped row 300 ms later, after the popup has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(index);
                    }
                }, 300);
            }
        });
        // 发送评论
        send_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bottom-bar text, which mirrors what was typed in the popup editor.
                String content = comment_edit.getText().toString();
                // The length check runs before the empty check. A 141-character text shows the
                // limit toast and keeps the text; every other case clears the field at the end,
                // even when nothing was sent.
                if (content.length() > 140) {
                    AbToastUtil.showToast(mContext, "评论字数不能超过140");
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        // A non-empty tempName posts a reply (type "1") to that user; otherwise a
                        // comment (type "0") goes to the dynamic's owner.
                        if (!TextUtils.isEmpty(tempName)) {
                            postHttp(content, tempName);
                        } else {
                            postHttp(content);
                        }
                    } else {
                        AbToastUtil.showToast(CommentActivity.this, "请输入内容");
                    }
                    comment_edit.setText("");
                }
            }
        });

        // 将按钮添加到集合中
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        imageViews.add(imageView7);
        imageViews.add(imageView8);
        imageViews.add(imageView9);

        //  如果是4s店，不显示等级、圈子和收藏
        if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
            level_entrance.setVisibility(View.GONE);
            circleAddress.setVisibility(View.GONE);
            tv_lin2.setVisibility(View.GONE);
        } else {
            level_entrance.setVisibility(View.VISIBLE);
            circleAddress.setVisibility(View.VISIBLE);
            tv_lin2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // mContext is set here and is used later by toasts and by the popup's keyboard handling.
        mContext = this;
        listComment = new ArrayList<>();// 评论
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 克隆对象，防止对application中的对象产生影响
        try {
            // The dynamic is cloned so that later changes to favourite state and comment list stay
            // on this screen's copy.
            showDynamic = application.showDynamic.clone();
            // A null clone ends initData before the image grid is set up and before any data is
            // loaded.
            if (showDynamic == null) {
                return;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // 按图片数量显示九宫格占位图
        for (int i = 0; i < imageViews.size(); i++) {
            // The first imgNum slots show a 100x100 placeholder and the rest stay invisible but
            // keep their space. With imgNum 4, slots 0 to 3 show the placeholder and slots 4 to 8
            // are invisible; a count above 9 shows all nine.
            if (showDynamic.getImgNum() > 0 && i <= showDynamic.getImgNum() - 1) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(R.drawable.picture_default_2)
                        .resize(100, 100)
                        .centerCrop()
                        .into(imageViews.get(i));
            } else {
                imageViews.get(i).setVisibility(View.INVISIBLE); // 使View不可见,但它占据的空间任然会被保留
            }
        }

        // 显示九宫格图片
        if (showDynamic.getImgNum() <= 3) {
            imageheader3.setVisibility(View.GONE);
            imageheader2.setVisibility(View.GONE);
            imageheader.setVisibility(View.VISIBLE);
        } else if (showDynamic.getImgNum() <= 6) {
            imageheader3.setVisibility(View.GONE);
            imageheader2.setVisibility(View.VISIBLE);
            imageheader.setVisibility(View.VISIBLE);
        } else {
            imageheader3.setVisibility(View.VISIBLE);
            imageheader2.setVisibility(View.VISIBLE);
            imageheader.setVisibility(View.VISIBLE);
        }
        // 消息列表传递而过来的数据
        String message = getIntent().getStringExtra("messagelist");
        String dynamic_id = getIntent().getStringExtra("dynamic_id");
        // Both extras must be non-empty before the dynamic is re-fetched by id. Otherwise the
        // cloned dynamic is shown as it is.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(dynamic_id)) {
            obtailDynamicDetail(dynamic_id);
        }else {
            showCommentInfo();
        }
    }

    /**
     * 从服务器上获取加载图片
     */
    public void loadDynamicImage() {
        // Takes images from the dynamic's cached list when it has any; otherwise it asks the
        // server. Each min path is loaded as a 200x200 center-cropped thumbnail, and the matching
        // original path goes into pathList for the viewer.
        if (showDynamic.getImgNum() > 0) {
            // 显示九宫格图片
            if (showDynamic.getImgNum() <= 3) {
                imageheader3.setVisibility(View.GONE);
                imageheader2.setVisibility(View.GONE);
                imageheader.setVisibility(View.VISIBLE);
            } else if (showDynamic.getImgNum() <= 6) {
                imageheader3.setVisibility(View.GONE);
                imageheader2.setVisibility(View.VISIBLE);
                imageheader.setVisibility(View.VISIBLE);
            } else {
                imageheader3.setVisibility(View.VISIBLE);
                imageheader2.setVisibility(View.VISIBLE);
                imageheader.setVisibility(View.VISIBLE);
            }
            if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() >= 1) {
                // Draws at most nine images: 12 cached images, for example, give 9 iterations and
                // 2 give 2.
                for (int i = 0; i < (showDynamic.getCacheImages().size() >= 9 ? 9 : showDynamic.getCacheImages().size()); i++) {
                    String imgPath = Constant.urlFillFEC(showDynamic.getCacheImages().get(i).getMinPath());
                    // A slot whose min path is empty stays invisible, ignores clicks and adds
                    // nothing to pathList.
                    if (!TextUtils.isEmpty(imgPath)) {
                        pathList.add(Constant.urlFillFEC(showDynamic.getCacheImages().get(i).getOrgpath()));
                        Picasso.with(this)
                                .load(imgPath)
                                .resize(200, 200)
                                .centerCrop()
                                .placeholder(R.drawable.picture_default_2)
                                .error(R.drawable.picture_default_2)
                                .into(imageViews.get(i));
                        imageViews.get(i).setVisibility(View.VISIBLE);
                        imageViews.get(i).setClickable(true);
                    } else {
                        imageViews.get(i).setVisibility(View.INVISIBLE);
                        imageViews.get(i).setClickable(false);
                    }
                }
            } else {
                // The server response is not drawn here. When its result code is above zero, the
                // raw content goes to mHandler as SHOW_IMAGE and handler() parses and draws it.
                // Failure callbacks are empty, so the placeholders remain.
                HashMap<String, String> map = new HashMap<>();
                map.put("dynamicId", showDynamic.getDynamic_id() + "");
                map.put("token", application.token);
                requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 2, map, new RequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        if (result.getResultCode() > 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = SHOW_IMAGE;
                            msg.obj = content;
                            mHandler.sendMessage(msg);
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
        } else {
            // A dynamic without images hides all three grid rows.
            imageheader3.setVisibility(View.GONE);
            imageheader2.setVisibility(View.GONE);
            imageheader.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result passes straight to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SHARE_DYNAMIC:
                    //转发完跳转过来的界面
                    String totalCircleNum = data.getStringExtra("totalCircleNum");
                    // Acts only when the chooser reports a circle count above 1. A value of "3",
                    // for example, parses to 3, so the label gets the " 等" suffix and becomes
                    // clickable.
                    if (!TextUtils.isEmpty(totalCircleNum) && Integer.parseInt(totalCircleNum) > 1) {
                        if (!TextUtils.isEmpty(application.user.getCircle_name())) {
                            circleAddress.setText(circleName + " 等");
                        } else {
                            // When the user has no circle name, the label is filled asynchronously
                            // from the server's first circle with the suffix.
                            getDynamicCircleName(showDynamic.getDynamic_id() + "", true);
                        }
                        circleAddress.setOnClickListener(this);
                        // Passes the stored list position and the new circle count on to
                        // IndexFragment.
                        IndexFragment.updateParams(position, totalCircleNum);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 进入用户汽友空间
    private void enterOneCircle() {
        // Opens the author's space, passing the author's id as the "user_id" string extra.
        Intent intent = new Intent(this, CarFriendOneActivity.class);
        String userid = showDynamic.getUser_id() + "";
        // 区别用户空间跳转时的进去方式
        intent.putExtra("user_id", userid);
        startActivity(intent);
    }

    /**
     * 此方法可以监听软键盘是否装载
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only while isPopup is false. Showing the focusable editor popup takes focus from
        // this window, so the loss branch runs, hides the keyboard and sets isPopup back to true.
        // The editor therefore opens automatically only once.
        if (!isPopup) {
            if (hasFocus) {
                // 进行一些操作
                showPopupWindowEdit(null, showDynamic.getUser_id() + "", "");
            }
            if (!hasFocus) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                isPopup = true;
            }
        }
    }

    /**
     * 编辑评论的框
     */
    private void showPopupWindowEdit(View view, final String comment, final String nickname) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_comment, null);
        // 解决透明度
        contentView.setBackgroundColor(Color.parseColor("#fffffe"));
        // 设置宽和高，以及设置点击事件
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final EditText commentEdit = (EditText) contentView
                .findViewById(R.id.comment_editText);
        final ImageView sendImage = (ImageView) contentView
                .findViewById(R.id.send_comment);
        // The hint names the user being replied to; a null or empty nickname gives a generic hint.
        if (nickname != null && !"".equals(nickname)) {
            commentEdit.setHint("回复" + nickname);
        } else {
            commentEdit.setHint("回复 评论");
        }
        // Text left over in the bottom bar is carried into the new popup, and the send icon is
        // switched to its active image.
        String content = comment_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            commentEdit.setText(content);
            sendImage.setImageResource(R.drawable.text_sned);
        }
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies every edit to comment_edit, so the text survives dismissal and the bottom
                // send icon can post it.
                comment_edit.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String comm = editable.toString();
                // Keeps both send icons, in the popup and in the bottom bar, in step with whether
                // any text is present.
                if (comm.length() > 0) {
                    sendImage.setImageResource(R.drawable.text_sned);
                    send_Image.setImageResource(R.drawable.text_sned);
                } else {
                    sendImage.setImageResource(R.drawable.text_sned_unable);
                    send_Image.setImageResource(R.drawable.text_sned_unable);
                }
            }
        });

        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 包含表情，则不允许发布
                if (containsEmoji(commentEdit.getText().toString())) {
                    AbToastUtil.showToast(CommentActivity.this, "评论失败,包含非法字符");
                } else if (commentEdit.getText().toString().length() > 0 && commentEdit.getText().toString().length() <= 140) {
                    String content = commentEdit.getText().toString();
                    // The popup is dismissed before the request is started.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    if (imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The same nickname test as the hint decides the request: with a nickname it
                    // posts a reply to the given user id, without one a comment on the dynamic.
                    if (nickname != null && !"".equals(nickname)) {
                        postHttp(content, comment);
                    } else {
                        postHttp(content);
                    }
                    // Hides the keyboard through the send icon's window token, then empties the
                    // bottom-bar mirror.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    comment_edit.setText("");
                } else if (commentEdit.getText().toString().length() > 140) {
                    AbToastUtil.showToast(mContext, "评论字数不能超过140");
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "请输入内容");
                }
            }
        });
        // 设置pop可以点击外侧隐藏
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        contentView.measure(0, 0);
        // Shows the editor full width at the bottom-left of the window, with no offset.
        popupWindow.showAtLocation(contentView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取当前数据
     */
    public void postHttp() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", application.token);
        map.put("dynamic_id", showDynamic.getDynamic_id() + "");
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_DETAIL_DYNAMIC), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // 快速判断这条返回数据的状态
                AbResult result = new AbResult(content.toString());
                // Builds an AbResult first to read the result code before parsing the full comment
                // list.
                if (result.getResultCode() > 0) {// 请求成功
                    CommentListResult commentListResult = AbJsonUtil.fromJson(content.toString(), CommentListResult.class);
                    List<Comment> commentList = commentListResult.getItems();
                    if (commentList.size() > 0) {
                        if (listComment != null) {
                            listComment.clear();
                            listComment.addAll(commentList);
                        }
                        if (dynamicDetailAdapter != null) {
                            dynamicDetailAdapter.notifyDataSetChanged();
                        }
                        if (listComment != null) {
                            // The cast holds because initData creates listComment as an ArrayList.
                            showDynamic.setShowComment((ArrayList<Comment>) listComment);
                            showDynamic.setCount_comment(commentList.size());
                            // Broadcasts the new comment count for this dynamic's id through
                            // UserOperationUtil.
                            UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 4, showDynamic.getId(), CommentActivity.this, commentList.size());
                            tv_comment.setText(commentList.size() + "");
                            // count_comment was just set to the list size, which is above zero
                            // here, so this branch shows the divider.
                            if (showDynamic.getCount_comment() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                            } else {
                                lineView.setVisibility(View.GONE);
                            }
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
     * 发布评论
     *
     * @param content 内容
     */
    private void postHttp(String content) {
        if (CommonUtil.checkNet()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dynamic_id", showDynamic.getDynamic_id() + ""); // 动态ID
            map.put("token", application.token);
            map.put("content", content);
            map.put("type", "0");
            map.put("to_user_id", showDynamic.getUser_id() + ""); //被评论用户的ID
            map.put("secret", "1");
            if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                map.put("isChannel", "1");
            } else {
                map.put("isChannel", "0");
            }
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ISSUE_DYNAMIC), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    // 快速判断这条返回数据的状态
                    AbResult result = new AbResult(content.toString());
                    // A result code above zero counts as success.
                    if (result.getResultCode() > 0) {
                        AbToastUtil.showToast(CommentActivity.this, result.getResultMessage());
                        postHttp();
                    } else  {
                        AbToastUtil.showToast(mContext, result.getResultMessage());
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
     * 回复评论
     *
     * @param content 内容
     * @param comment 被回复用户的ID
     */
    private void postHttp(String content, String comment) {
        if (CommonUtil.checkNet()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dynamic_id", showDynamic.getDynamic_id() + ""); // 动态ID
            map.put("token", application.token);
            map.put("content", content);
            map.put("type", "1");
            map.put("to_user_id", comment + ""); //被评论用户的ID
            map.put("secret", "1");
            if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                map.put("isChannel", "1");
            } else {
                map.put("isChannel", "0");
            }
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ISSUE_DYNAMIC), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    // 快速判断这条返回数据的状态
                    AbResult result = new AbResult(content.toString());
                    if (result.getResultCode() > 0) {
                        AbToastUtil.showToast(CommentActivity.this, "评论成功");
                        //  获取新的数据
                        postHttp();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the next send from the bottom bar is a
                    // plain comment unless a comment row is tapped again.
                    tempName = "";
                }
            });
        }
    }


    /**
     * 根据车辆id查询车辆
     *
     * @param carId 车辆id
     */
    public void findCar(String carId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("car_id", String.valueOf(carId));
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.CAR_DETAIL_URL), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // An empty response body is ignored without any message.
                if (!AbStrUtil.isEmpty(content.toString())) {
                    // 快速判断这条返回数据的状态
                    AbResult result = new AbResult(content.toString());
                    if (result.getResultCode() > 0) {
                        CarResult carResult = AbJsonUtil.fromJson(content.toString(), CarResult.class);
                        car = carResult.getMobileCarListInfo();
                        findStoreBySid(car.getSid());
                    } else {
                        AbToastUtil.showToast(CommentActivity.this, result.getResultMessage());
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
     * 根据sid查询店
     *
     * @param sid 店铺的用户id
     */
    public void findStoreBySid(long sid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", String.valueOf(sid));
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CAR_TO_ORDER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                if (!AbStrUtil.isEmpty(content.toString())) {
                    // 快速判断这条返回数据的状态
                    AbResult result = new AbResult(content.toString());
                    if (result.getResultCode() > 0) {
                        UserResult carResult = AbJsonUtil.fromJson(content.toString(), UserResult.class);
                        String sellerTelephone = carResult.getStore().getTelephone();
                        String sellerId = carResult.getUser().getId() + "";
                        Intent intent = new Intent(CommentActivity.this, GenerateOrderActivity.class);
                        intent.putExtra("telephone", sellerTelephone + "");
                        intent.putExtra("sellerId", sellerId + "");
                        intent.putExtra("storephoto", carResult.getStore().getIcon_path()); // 4s图标
                        intent.putExtra("storename", carResult.getStore().getStore_name());// 店的名称
                        intent.putExtra("carimg", car.getCarImg()); // 车辆图片
                        intent.putExtra("carname", car.getCarName()); // 车辆车系
                        // The detail line joins onboard time and distance; a distance of 3.5, for
                        // example, ends the line with "/3.5万公里".
                        intent.putExtra("cardetail", car.getOnboardTime() + "年上牌/" + car.getDistance() + "万公里");//车辆详情
                        intent.putExtra("totalprice", car.getNowPrice() + "");// 现价
                        intent.putExtra("orderPrice", car.getOrderPrice() + "");// 预约价
                        // The car id comes from the dynamic, not from the fetched car.
                        intent.putExtra("carid", showDynamic.getCar_id() + "");// 车辆id
                        startActivity(intent);
                    } else {
                        AbToastUtil.showToast(CommentActivity.this, result.getResultMessage());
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
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("position", position + "");
        setResult(111, intent);
        application.carCircle.clear();
        if (showDynamic.getShowComment() != null) {
            Collections.reverse(showDynamic.getShowComment());
        }
        super.onBackPressed();
    }

    /**
     * 查询动态详情
     */
    public void obtailDynamicDetail(String id) {
        // Offline: passes message code -2 and an empty list to the empty-data widget, hides the
        // card and shows a toast.
        if (!CommonUtil.isNetworkConnected(this)) {
            Message message = new Message();
            message.what = -2;
            emptyDataWight.doTipsView(message, new ArrayList<>());
            myCardView.setVisibility(View.GONE);
            AbToastUtil.showToast(this, "请检查当前网络");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dynamicId", id + "");
            // The token is concatenated with "", so a null token is sent as the text "null".
            map.put("token", application.token + "");
            // 请求方式
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    //  快速判断返回数据的状态
                    AbResult result = new AbResult(content.toString());
                    if (result.getResultCode() > 0) {
                        ShowDynamicListResult dynamicListResult = AbJsonUtil.fromJson(content.toString(), ShowDynamicListResult.class);
                        // The first item replaces showDynamic and the header is built from it. An
                        // empty result leaves the screen unfilled.
                        if (dynamicListResult.getItems() != null && dynamicListResult.getItems().size() > 0) {
                            showDynamic = dynamicListResult.getItems().get(0);
                            showCommentInfo();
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
    }

    /*
     * 删除或转发
     *
     * @param parent
     */

    private void showPopupWindow(View parent) {
        // Builds the 400x400 popup once. Focusable, outside touch and background drawable are
        // reset on every call, before the popup is shown.
        if (mMorePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pop_delete_comment, null, false);
            mMorePopupWindow = new PopupWindow(view, 400, 400);
        }
        mMorePopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mMorePopupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View paren = mMorePopupWindow.getContentView();
        RelativeLayout rl_delete = (RelativeLayout) paren.findViewById(R.id.rl_delete);
        //  删除
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Deletion waits for the confirm dialog; the result of UserOperationUtil.dodelete
                // is delivered through mHandler.
                DialogUtil.getDialog(CommentActivity.this, "确认删除该条动态?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (view.getId() == R.id.rl_delete) {
                            if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                                mMorePopupWindow.dismiss();
                            }
                            UserOperationUtil.dodelete(CommentActivity.this, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), 0, requestManager, mHandler);
                        }
                    }
                });
            }
        });
        RelativeLayout rl_forward = (RelativeLayout) paren.findViewById(R.id.rl_forward);
        //  转发
        rl_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding needs the current user to have a circle name. It clears the previous
                // circle selection and starts the chooser for a result under SHARE_DYNAMIC.
                if (TextUtils.isEmpty(application.user.getCircle_name())) {
                    AbToastUtil.showToast(CommentActivity.this, "您当前无所属车友圈，无法转发动态");
                } else {
                    application.carCircle.clear();
                    Intent intent = new Intent(CommentActivity.this, ChooseCarCircleActivity.class);
                    intent.putExtra("type", FORWARD);
                    intent.putExtra("dynamicId", showDynamic.getDynamic_id());
                    //  传入用户等级
                    intent.putExtra("userGrade", showDynamic.getUserGrade().getUserGrade());
                    startActivityForResult(intent, SHARE_DYNAMIC);
                }
            }
        });

        // Anchors the popup below the share layout, shifted 150 px left and 10 px down.
        mMorePopupWindow.showAsDropDown(parent, -150, 10);

    }

    /**
     * 获取圈子的信息
     *
     * @param isShow 是否显示等
     */
    public void getDynamicCircleName(String dynamicId, final boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if (result.getResultCode() > 0) {
                    ShowCirclesListByDynamicIdResult dynamicImageResult = AbJsonUtil.fromJson(content.toString(), ShowCirclesListByDynamicIdResult.class);
                    if (dynamicImageResult.getCircleSimpleByCityList() != null && dynamicImageResult.getCircleSimpleByCityList().size() > 0) {
                        if (isShow) {
                            circleAddress.setText(dynamicImageResult.getCircleSimpleByCityList().get(0).getCircleName() + " 等");
                        } else {
                            circleAddress.setText(dynamicImageResult.getCircleSimpleByCityList().get(0).getCircleName());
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

    @Override
    public void onClick(View v) {
        // One click handler for all header, bottom-bar and grid views; showCommentInfo registers
        // them.
        switch (v.getId()) {
            case R.id.comment_back:
                // The back icon returns the same result as onBackPressed but does not reverse the
                // comment list.
                application.carCircle.clear();
                Intent intent = new Intent();
                intent.putExtra("position", position + "");
                setResult(111, intent);
                finish();
                break;
            case R.id.comment_edit:
                // Clears tempName so this edit becomes a plain comment on the dynamic.
                tempName = "";
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // 点击评论，弹出框
                showPopupWindowEdit(view, showDynamic.getUser_id() + "", "");
                break;
            case R.id.order_car:
                // 订车
                if (showDynamic.getCar_id() != 0) {
                    if (clickCount == 0) {
                        clickCount = 1;
                        findCar(showDynamic.getCar_id() + "");
                    }
                } else {
                    AbToastUtil.showToast(this, "找不到汽车的id");
                }
                break;
            case R.id.share_content:
                showPopupWindow(shareLayout);
                break;
            case R.id.user_header_sculpture:
                //  如果是4s店，不跳转
                if (!TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                    enterOneCircle();
                }
                break;
            case R.id.user_nickname:
                enterOneCircle();
                break;
            case R.id.tv_lin2:
                // 收藏
                int state = showDynamic.getFavouriteState();
                if (state == 1) {
                    showDynamic.setFavouriteState(0);
                    tv_collection.setText("未收藏");
                    tv_collection.setTextColor(getResources().getColor(R.color.gray));
                    img_like.setImageResource(R.drawable.like);
                    tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);

                } else {
                    showDynamic.setFavouriteState(1);
                    tv_collection.setText("已收藏");
                    tv_collection.setTextColor(getResources().getColor(R.color.blue_style));
                    img_like.setImageResource(R.mipmap.like_fill);
                    tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
                }
                UserOperationUtil.doCollect(this, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, mHandler);
                break;
            case R.id.tv_lin:
                tempName = "";
                // Opens the editor for a plain comment, then toggles the keyboard.
                showPopupWindowEdit(null, showDynamic.getUser_id() + "", "");
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.user_iamge1:
                // Each thumbnail case requires pathList to hold its index, so here at least one
                // URL. The viewer gets the whole list and starts at that index.
                if (pathList != null && pathList.size() > 0) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 0);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge2:
                // Same rule for the second slot: pathList needs more than one entry, and the
                // viewer starts at position 1.
                if (pathList != null && pathList.size() > 1) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 1);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge3:
                // Third slot: needs more than two entries; for example, with 2 URLs a tap only
                // shows the toast.
                if (pathList != null && pathList.size() > 2) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 2);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.circle_address:
                // This view gets a click listener only in the own-dynamic branch of
                // showCommentInfo or after a forward with more than one circle.
                Intent intent1 = new Intent(this, CarCircleListActivity.class);
                intent1.putExtra("dynamicId", showDynamic.getDynamic_id() + "");
                startActivity(intent1);
                break;
            case R.id.see_car_detail:
                // 拍卖动态跳转到拍卖界面
                if (showDynamic.getUser_wish() == 5) {
                    String acutionId = showDynamic.getAcutionId().toString();
                    Intent intent2 = new Intent(this, AuctionDetailActivity.class);
                    String carId = showDynamic.getCar_id() + "";
                    intent2.putExtra("carId", carId);
                    intent2.putExtra("auctionId", acutionId);
                    intent2.putExtra("vehicle_id", carId);
                    startActivity(intent2);
                } else {
                    // 查询到车辆信息成功后，跳转到车辆详情
                    CommonUtil.enterCar(this, showDynamic.getCar_id() + "", requestManager, application.token);
                }
                break;
            case R.id.user_iamge4:
                // The fourth to ninth slots follow the same rule, with positions 3 to 8.
                if (pathList != null && pathList.size() > 3) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 3);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge5:
                if (pathList != null && pathList.size() > 4) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 4);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge6:
                if (pathList != null && pathList.size() > 5) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 5);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge7:
                if (pathList != null && pathList.size() > 6) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 6);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge8:
                if (pathList != null && pathList.size() > 7) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 7);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            case R.id.user_iamge9:
                if (pathList != null && pathList.size() > 8) {
                    Intent i = new Intent(CommentActivity.this, ImageViewerActivity.class);
                    i.putStringArrayListExtra("PATH", (ArrayList<String>) pathList);
                    i.putExtra("POSITION", 8);
                    i.setFlags(0x40000000);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(CommentActivity.this, "没有选中图片");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the gate here lets the order button work again once the user comes back from
        // the order screen.
        clickCount = 0;
    }

    // 过滤emoji 或者 其他非文字类型的字符
    private boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                // 判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    // 不在常规文字范围内的字符视为表情字符
    private boolean isEmojiCharacter(char codePoint) {
        // Allows tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD, and flags
        // every other char except 0x0. Characters outside the basic plane arrive as two surrogate
        // chars in 0xD800 to 0xDFFF, so their first half is flagged; for example, an emoji stored
        // as a surrogate pair returns true.
        return (codePoint != 0x0)
                && (codePoint != 0x9)
                && (codePoint != 0xA)
                && (codePoint != 0xD)
                && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                && ((codePoint < 0xE000) || (codePoint > 0xFFFD))
                && ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
    }

    @Override
    protected void handler(Message msg) {
        // SHOW_IMAGE is the only message code handled here; other codes are ignored.
        switch (msg.what) {
            case SHOW_IMAGE:
                IndexDynamicImageResult dynamicImageResult = AbJsonUtil.fromJson(msg.obj.toString(), IndexDynamicImageResult.class);
                if (dynamicImageResult.getImgPathList() != null && dynamicImageResult.getImgPathList().size() > 0) {
                    // Hides all nine slots and clears pathList before redrawing, so slots beyond
                    // the new count stay hidden and the viewer list matches the new response.
                    for (ImageView imageView : imageViews) {
                        imageView.setVisibility(View.INVISIBLE); // 使View不可见,但它占据的空间任然会被保留
                    }
                    pathList.clear();
                    // Draws at most nine images, as in loadDynamicImage; a response with no images
                    // hides all three rows.
                    for (int i = 0; i < (dynamicImageResult.getImgPathList().size() >= 9 ? 9 : dynamicImageResult.getImgPathList().size()); i++) {
                        String imgPath = Constant.urlFillFEC(dynamicImageResult.getImgPathList().get(i).getMinPath());
                        if (!TextUtils.isEmpty(imgPath)) {
                            pathList.add(Constant.urlFillFEC(dynamicImageResult.getImgPathList().get(i).getOrgpath()));
                            Picasso.with(this)
                                    .load(imgPath)
                                    .resize(200, 200)
                                    .centerCrop()
                                    .placeholder(R.drawable.picture_default_2)
                                    .error(R.drawable.picture_default_2)
                                    .into(imageViews.get(i));
                            imageViews.get(i).setVisibility(View.VISIBLE);
                            imageViews.get(i).setClickable(true);
                        } else {
                            imageViews.get(i).setVisibility(View.INVISIBLE);
                            imageViews.get(i).setClickable(false);
                        }
                    }
                } else {
                    imageheader3.setVisibility(View.GONE);
                    imageheader2.setVisibility(View.GONE);
                    imageheader.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void clear() {
        // 解除注册
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

        if (userOperationReceiver != null) {
            unregisterReceiver(userOperationReceiver);
            userOperationReceiver = null;
        }

        if (listComment != null && listComment.size() > 0) {
            listComment.clear();
            listComment = null;
        }

        if (pathList != null && pathList.size() > 0) {
            pathList.clear();
            pathList = null;
        }

        if (imageViews != null && imageViews.size() > 0) {
            imageViews.clear();
            imageViews = null;
        }

        if (dynamicDetailAdapter != null) {
            dynamicDetailAdapter.clear();
            dynamicDetailAdapter = null;
        }

        if (mHandler != null) {
            mHandler.removeMessages(SHOW_IMAGE);
        }

        // application, showDynamic and requestManager are nulled last, after every step that reads
        // them.
        application = null;
        showDynamic = null;
        requestManager = null;
    }

    // 监听网络连接
    class ConnectionChange3Receiver extends BroadcastReceiver {
        CommentActivity activity;

        public ConnectionChange3Receiver(CommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // When either mobile or wifi is connected, it re-requests the image list through
            // mHandler and reloads the comments with postHttp().
            if (mobNetworkInfo.isConnected() || wifiNetworkInfo.isConnected()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", application.token);
                map.put("dynamicId", showDynamic.getDynamic_id() + "");
                requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 2, map, new RequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        if (result.getResultCode() > 0) {
                            // The message is posted only while mHandler exists.
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = SHOW_IMAGE;
                                msg.obj = content;
                                mHandler.sendMessage(msg);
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
                // 获取数据
                postHttp();
            }
        }
    }

    /**
     * 显示评论信息
     */
    public void showCommentInfo() {
        // 传递过来的position
        String positio = getIntent().getStringExtra("position");
        // A null or empty extra leaves position at 0; a non-numeric value makes parseInt throw.
        if (positio != null && !"".equals(positio)) {
            position = Integer.parseInt(positio);
        }
        // 圈子的名称
        circleName = getIntent().getStringExtra("circleName");
        //   判断圈子名称是否为空，油管用户有没有加圈
        if (TextUtils.isEmpty(circleName)) {
            if (TextUtils.isEmpty(showDynamic.getCircle_name())) {
                circleName = application.user.getCircle_name();
            } else {
                circleName = showDynamic.getCircle_name();
            }
        }
        String isPopupflag = getIntent().getStringExtra("ispopup");
        if (isPopupflag != null) {
            if ("1".equals(isPopupflag)) {
                isPopup = false;
            }
        }
        // A favourite state of 1 shows the filled icon and "已收藏"; any other value shows the
        // unfilled state.
        if (showDynamic.getFavouriteState() == 1) {
            tv_collection.setText("已收藏");
            tv_collection.setTextColor(getResources().getColor(R.color.blue_style));
            img_like.setImageResource(R.mipmap.like_fill);
            tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
        } else {
            tv_collection.setText("未收藏");
            tv_collection.setTextColor(getResources().getColor(R.color.gray));
            img_like.setImageResource(R.drawable.like);
            tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
        }
        // The share entry is hidden for role "6". Other roles see it only on their own dynamics,
        // matched by user id.
        if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
            shareLayout.setVisibility(View.GONE);
        } else {
            //  自己的动态才显示转发
            if (showDynamic.getUser_id() == application.user.getId()) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);

            }
        }
        tv_comment.setText(showDynamic.getCount_comment() + "");
        nickName.setText(showDynamic.getForward_nickname());
        if (showDynamic.getUserGrade() != null) {
            // Grade n selects levelEntrances[n-1]; grade 1, for example, takes index 0. Grades
            // must lie between 1 and the array length.
            level_entrance.setImageResource(Constant.levelEntrances[showDynamic.getUserGrade().getUserGrade() - 1]);
        }
        headerSculptureImg.setImageResource(R.drawable.photo_default);
        String imgPath = null;
        // The forwarder's avatar is used whenever it is non-null; otherwise the author's avatar is
        // used.
        if (showDynamic.getForward_user_img() == null) {
            imgPath = showDynamic.getUser_img();
        } else {
            imgPath = showDynamic.getForward_user_img();
        }
        if (!AbStrUtil.isEmpty(imgPath)) {
            // A path containing this download directory is loaded from the current user's local
            // image file, not from the URL.
            if (imgPath.indexOf("download/com.lorrovik.car/image") != -1) {
                Picasso.with(this)
                        .load(new File(application.user.getUser_imgPath()))
                        .transform(new PicassoUtil().new CircleTransform())
                        .resize(200, 200)
                        .centerCrop()
                        .error(R.drawable.photo_default)
                        .into(headerSculptureImg);
            } else {
                Picasso.with(this).load(Constant.urlFillFEC(imgPath))
                        .transform(new PicassoUtil().new CircleTransform())
                        .resize(200, 200)
                        .centerCrop()
                        .error(R.drawable.photo_default)
                        .into(headerSculptureImg);
            }
        }
        // 汽友圈时间
        String time = showDynamic.getForward_dynamic_time();
        if (!TextUtils.isEmpty(time)) {
            // 一键分享
            if (showDynamic.getDynamic_type() == 1) {
                // substring drops the last two characters of the time; a 10-character time, for
                // example, keeps its first 8. dynamic_type 1 shows the detail link and order
                // button and hides send_Image; type 0 does the reverse, and other types leave them
                // as they are.
                originalTime.setText(time.substring(0, time.length() - 2) + " 来源于 一键分享");
                carDetail.setVisibility(View.VISIBLE);
                ordercar.setVisibility(View.VISIBLE);
                send_Image.setVisibility(View.GONE);
                // 普通原创
            } else if (showDynamic.getDynamic_type() == 0) {
                originalTime.setText(time.substring(0, time.length() - 2) + " 发布");
                carDetail.setVisibility(View.GONE);
                ordercar.setVisibility(View.GONE);
                send_Image.setVisibility(View.VISIBLE);
            }
        }
        //  如果是4s店，不显示订车按钮
        if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
            // Role "6" shows the trimmed time without any source suffix and hides the detail link
            // and the order button, overriding the type branch above.
            if (time != null && time.length() >= 2) {
                originalTime.setText(time.substring(0, time.length() - 2));
            }
            carDetail.setVisibility(View.GONE);
            ordercar.setVisibility(View.GONE);


        }
        // 车的详情
        if (showDynamic.getUser_wish() == 0
                || showDynamic.getUser_wish() == 1
                || showDynamic.getDynamic_content() != null
                || "".equals(showDynamic.getDynamic_content())
                || !"".equals(showDynamic.getDynamic_content())) {
            // Builds the text as a wish tag, then a series tag, then the content. Each tag is
            // wrapped in a ShuoMClickableSpan across its full length. For example, wish 1 with
            // series name "X" gives "#卖车# #X#" followed by the content.
            String spannable = new String("");
            String series = new String();
            if (showDynamic.getUser_wish() == 0) {
                spannable = "#求购#";
            } else if (showDynamic.getUser_wish() == 1) {
                spannable = "#卖车#";
            }
            // 拍卖动态
            else if (showDynamic.getUser_wish() == 5) {
                // Wish 5 adds no tag; it replaces the time suffix and relabels the detail link for
                // auctions.
                if (time != null && time.length() >= 2) {
                    originalTime.setText(time.substring(0, time.length() - 2) + " 来源于 拍卖动态");
                }
                carDetail.setVisibility(View.VISIBLE);
                carDetail.setText("查看拍卖");
            }
            // 带的车系
            if (showDynamic.getD_seriesName() != null && !showDynamic.getD_seriesName().equals("")) {

                series = " #" + showDynamic.getD_seriesName() + "#";
            }
            SpannableString spannableString = new SpannableString(spannable);
            SpannableString spannableStringSeries = new SpannableString(series);
            ClickableSpan clickttt = new ShuoMClickableSpan(spannable, CommentActivity.this);
            ClickableSpan seriesSpan = new ShuoMClickableSpan(series, CommentActivity.this);
            spannableString.setSpan(clickttt, 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringSeries.setSpan(seriesSpan, 0, series.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            carIntroduce.setText(spannableString);
            carIntroduce.append(spannableStringSeries);
            if (!TextUtils.isEmpty(showDynamic.getDynamic_content())) {
                carIntroduce.append(showDynamic.getDynamic_content());
            }
            // LinkMovementMethod is required for the ClickableSpans in the TextView to receive
            // taps.
            carIntroduce.setMovementMethod(LinkMovementMethod
                    .getInstance());
            carIntroduce.setVisibility(View.VISIBLE);
        } else {
            carIntroduce.setVisibility(View.GONE);
        }
        // On the user's own dynamic, sharing to all circles or an isForward value above 1 adds "
        // 等" and makes the label clickable. Otherwise the plain name is shown. On other users'
        // dynamics the label's click listener is removed. A missing circle name is fetched from
        // the server.
        if (showDynamic.getUser_id() == application.user.getId()) {
            if ((showDynamic.getShare_all() == 1 || showDynamic.getIsForward() > 1)) {
                if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
                    circleAddress.setText(circleName + " 等");
                } else {
                    getDynamicCircleName(showDynamic.getDynamic_id() + "", true);
                }
                circleAddress.setOnClickListener(this);
            } else {
                if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
                    circleAddress.setText(circleName);
                } else {
                    getDynamicCircleName(showDynamic.getDynamic_id() + "", false);
                }

            }
        } else {
            if (!TextUtils.isEmpty(showDynamic.getCircle_name())) {
                circleAddress.setText(circleName);
            } else {
                getDynamicCircleName(showDynamic.getDynamic_id() + "", false);
            }
            circleAddress.setOnClickListener(null);

        }
        // 绑定分割线
        if (showDynamic.getCount_comment() > 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        // 加载图片
        loadDynamicImage();

        // The listeners are attached here, so the header and bottom bar respond only after
        // showCommentInfo has run.
        tv_lin2.setOnClickListener(this);// 收藏
        tv_lin.setOnClickListener(this);// 评论
        shareLayout.setOnClickListener(this);// 转发
        ordercar.setOnClickListener(this);// 订车
        lookCarDetailLinearlayout.setOnClickListener(this);// 查看车辆详情
        backImage.setOnClickListener(this);// 返回按钮
        nickName.setOnClickListener(this);// 用户昵称
        headerSculptureImg.setOnClickListener(this);// 头像
        // 九宫格图片点击事件
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        comment_edit.setOnClickListener(this);
        // 适配器
        dynamicDetailAdapter = new DynamicDetailAdapter(this, listComment, application, requestManager);
        listView.addHeaderView(view, null, false);
        listView.setAdapter(dynamicDetailAdapter);
        // 获取数据
        postHttp();

    }
}
