/*
 * Binds search-result dynamics (posts) into rows of item_dynamic_detail, reusing each row's child
 * views through ViewHolder. getView fills the avatar, nickname, time line, tag labels, shortened
 * text, circle name and favourite state. It then wires clicks that open the profile, comment, car
 * or auction screens, or toggle the favourite. Thumbnails come from images already cached on each
 * ShowDynamic; when none are cached, an async request fetches them and stores the result on that
 * dynamic, and missing circle names are fetched the same way. Async responses compare a tag on the
 * row's view before painting, so a recycled row is not filled with another item's data. clear()
 * releases the list, application, request manager and context.
 */
package com.lorrovik.shop.main.shopadaptertwo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.shopactivity.AuctionDetailActivity;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.CarCircleListActivity;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.CommentActivity;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.SpecifyCircleActivity;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImage;
import com.lorrovik.shop.main.shopmodel.IndexDynamicImageResult;
import com.lorrovik.shop.main.shopmodel.ShowCirclesListByDynamicIdResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.ShuoMClickableSpan;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ClickableMovementMethod;
import com.lorrovik.shop.util.DateUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索适配器
 *
 */
public class SearchDynamicAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Backing list, held by reference as passed in. setData replaces it; clear() empties it and
     * sets it to null.
     */
    private List<ShowDynamic> myshowDynamicsList;         //动态列表
    private BaseActivity context;
    /**
     * When non-null, the detail and comment clicks start CommentActivity through this fragment
     * instead of through context. clear() resets it to null.
     */
    private Fragment fragment = null;
    private MyApplication application;
    /**
     * Row being bound, overwritten on each getView call. Click listeners read
     * myshowDynamicsList.get(position) at click time instead, because by then this field holds
     * whichever row was bound last.
     */
    private ShowDynamic currentShowDynamic;
    /**
     * Compared against getDynamic_type() in getView: type 1 shows the one-click-share source line
     * with carDetail visible, and type 0 shows the plain publish line with carDetail hidden.
     */
    final int SHARE = 1;// 目前只有"一键分享"类型
    final int GENERAL = 0;// 普通

    private ListView mListView;     //列表
    private RequestManager requestManager;
    /**
     * "SearchActivity" selects the three-argument ShuoMClickableSpan constructor. Together with
     * "SpecifyCircleActivity", it decides which activity's mHandler receives favourite results.
     * Any other value, null included, makes the favourite click cast context to ShopMainActivity.
     */
    String className;      //判断是从哪个类中过来


    /**
     * 设置listview
     */
    public void setListView(ListView lisv) {
        mListView = lisv;
    }


    /**
     * Only stores the references; the data list is not copied, so changes made to it elsewhere are
     * the adapter's data too.
     */
    public SearchDynamicAdapter(BaseActivity context, List<ShowDynamic> data,
                                MyApplication application, RequestManager requestManager,String className) {
        myshowDynamicsList = data;
        this.context = context;
        this.application = application;
        this.requestManager = requestManager;
        this.className=className;
    }

    public List<ShowDynamic> getData() {
        return myshowDynamicsList;
    }

    public void setData(List<ShowDynamic> dynamics) {
        this.myshowDynamicsList = dynamics;

    }

    @Override
    public int getCount() {
        // A null list, as left by clear() on a non-empty list, counts as zero rows.
        return myshowDynamicsList == null ? 0 : myshowDynamicsList.size();
    }

    @Override
    public Object getItem(int position) {

        // Writes the application's totalCircleNum onto the stored item before returning it, so
        // each getItem call mutates the list entry itself.
        ShowDynamic showDynamic = myshowDynamicsList.get(position);
        showDynamic.setTotalCircleNum(application.totalCircleNum);
        return showDynamic;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        currentShowDynamic = null;
        currentShowDynamic = myshowDynamicsList.get(position);

        // Inflation and findViewById run only for a new row; recycled rows reuse the holder kept
        // in the view tag. Any view property set below for only some items keeps the previous
        // item's value on other items.
        if (convertView == null) {
            // 每一个item布局
            convertView = View.inflate(context, R.layout.item_dynamic_detail, null);
            holder = new ViewHolder();
            holder.headerSculptureImg = (CircleImageView) convertView.findViewById(R.id.user_header_sculpture);
            holder.nickName = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.originalTime = (TextView) convertView.findViewById(R.id.user_from_and_time);
            holder.carDetail = (TextView) convertView.findViewById(R.id.user_detail);
            // Keeps the layout's default text, so share-type rows can restore it after an auction
            // row (user_wish 5) has overwritten it with "查看拍卖".
            holder.carDetail.setTag(holder.carDetail.getText());
            holder.carIntroduce = (TextView) convertView.findViewById(R.id.user_car_detail);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.user_iamge1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.user_iamge2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.user_iamge3);
            holder.circleAddress = (TextView) convertView.findViewById(R.id.circle_address);
            holder.detailLinearlayout = (LinearLayout) convertView.findViewById(R.id.dynamic_detail_click);
            holder.imageHeaderLinear = (LinearLayout) convertView.findViewById(R.id.dynamic_imager_header);
            holder.carLinearlayout = (LinearLayout) convertView.findViewById(R.id.look_car_detail);
            holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection); //收藏
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);   //评论
            holder.tv_lin2 = (LinearLayout) convertView.findViewById(R.id.tv_lin2);
            holder.tv_lin = (LinearLayout) convertView.findViewById(R.id.tv_lin);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            holder.level_entrance=(ImageView)convertView.findViewById(R.id.level_entrance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        /**收藏状态**/
        if (myshowDynamicsList.get(position).getFavouriteState() == 1) {
            holder.tv_collection.setText("已收藏");
            holder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
            holder.img_like.setImageResource(R.mipmap.like_fill);
            holder.tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
        } else {
            holder.tv_collection.setText("未收藏");
            holder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
            holder.img_like.setImageResource(R.drawable.like);
            holder.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
        }


        // Concatenating with "" passes a string, so setText does not treat the comment count as a
        // resource id.
        holder.tv_comment.setText("" + currentShowDynamic.getCount_comment());


        /**设置item数据**/
        String user_img_path = currentShowDynamic.getForward_user_img();
        // Paths that contain the app's download image folder load as local files and other paths
        // load as URLs; an empty path shows the default avatar. Each branch loads something, so a
        // recycled row does not keep the previous avatar.
        if (!StringUtils.isEmpty(user_img_path)) {
            if (user_img_path.indexOf("download/com.lorrovik.car/image") != -1) {
                PicassoUtil.loadFileImg(context, user_img_path, R.drawable.photo_default, 100, holder.headerSculptureImg);
            } else {
                PicassoUtil.loadUrlImg(context, user_img_path, R.drawable.photo_default, 100, holder.headerSculptureImg);
            }
        } else {
            PicassoUtil.loadResImg(context, R.drawable.photo_default, holder.headerSculptureImg);
        }



        /**从本地加载图片等级图标*/
        if (currentShowDynamic.getUserGrade() != null) {
            // Grades start at 1 and index from 0: grade 1 uses levelEntrances[0] and grade 3 uses
            // levelEntrances[2]. The grade is expected to lie between 1 and the array length.
            holder.level_entrance.setImageResource(Constant.levelEntrances[currentShowDynamic.getUserGrade().getUserGrade() - 1]);
        }

        /**分享头像点击监听*/
        holder.headerSculptureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发现头像详情
                {
                    // The avatar opens the poster's profile only when the current user's role id
                    // is not "6". The user id is read from the list at click time through the
                    // captured position.
                    if(!TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                        Intent intent = new Intent(context, CarFriendOneActivity.class);
                        String userid = "" + myshowDynamicsList.get(position).getUser_id();
                        intent.putExtra("user_id", userid);
                        context.startActivity(intent);
                    }
                }
            }
        });


        holder.nickName.setText(currentShowDynamic.getForward_nickname());

        holder.nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the avatar click: profile only for role ids other than "6".
                if(!TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                    Intent intent = new Intent(context, CarFriendOneActivity.class);
                    String userid = "" + myshowDynamicsList.get(position).getUser_id();
                    intent.putExtra("user_id", userid);
                    context.startActivity(intent);
                }
            }
        });

        // Shows only the time for today, month-day and time for this year, and the full date for
        // other years; see getIssueTimeStr.
        String timeStr = getIssueTimeStr(currentShowDynamic);
        // The SHARE type shows the source line and restores carDetail's saved text; the GENERAL
        // type hides carDetail. Other type values leave both views as they were.
        if (currentShowDynamic.getDynamic_type() == 1) {
            holder.originalTime.setText(timeStr + " 来源于 一键分享");
            holder.carDetail.setText((CharSequence) holder.carDetail.getTag());
            holder.carDetail.setVisibility(View.VISIBLE);
        } else if (currentShowDynamic.getDynamic_type() == 0) {
            holder.originalTime.setText(timeStr + " 发布");
            holder.carDetail.setVisibility(View.GONE);
        }

        String spannable = new String("");
        String series = new String();

        // user_wish 0 gives the label "#求购#" and 1 gives "#卖车#". Value 5 leaves the label empty
        // and instead overrides the time line and carDetail set just above with the auction source
        // and "查看拍卖", which is why this check runs after the dynamic_type block.
        if(currentShowDynamic.getUser_wish() == 0)
        {
            spannable="#求购#";
        }
        else if(currentShowDynamic.getUser_wish() == 1){
            spannable="#卖车#";
        } else if (currentShowDynamic.getUser_wish() == 5) {
            holder.originalTime.setText(timeStr + " 来源于 拍卖动态");
            holder.carDetail.setText("查看拍卖");
            holder.carDetail.setVisibility(View.VISIBLE);
        }

        // A series name becomes " #name#", with a leading space that separates it from the wish
        // label; null or empty leaves series as an empty string.
        if(currentShowDynamic.getD_seriesName() == null || currentShowDynamic.getD_seriesName().equals("")) {

        }else {
            series =" #"+currentShowDynamic.getD_seriesName()+"#";
        }


        SpannableString spannableString = new SpannableString(spannable);
        SpannableString spannableStringSeries = new SpannableString(series);
        ClickableSpan clickttt,seriesSpan;
        // Each label gets its own clickable span carrying its own text; the span covers the whole
        // label.
        if(TextUtils.equals(className,"SearchActivity")) {
            clickttt = new ShuoMClickableSpan(spannable,context,true);
            seriesSpan = new ShuoMClickableSpan(series,context,true);
        } else {
            clickttt = new ShuoMClickableSpan(spannable,context);
            seriesSpan = new ShuoMClickableSpan(series,context);
        }
        spannableString.setSpan(clickttt, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringSeries.setSpan(seriesSpan, 0, series.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText followed by two appends builds one text: for user_wish 1, series "X5" and
        // content "hi", the view shows "#卖车# #X5#hi".
        holder.carIntroduce.setText(spannableString);
        holder.carIntroduce.append(spannableStringSeries);

        String content = currentShowDynamic.getDynamic_content();
        if (!TextUtils.isEmpty(content)) {
            // Content longer than 120 characters keeps its first 119 and gains "...": a
            // 150-character post shows 119 characters plus the ellipsis.
            if(content.length() > 120) {
                content = content.subSequence(0,119) + "...";
            }
            holder.carIntroduce.append(content);
        }
        // The movement method routes touches to the spans. setMovementMethod turns focusable and
        // clickable on, so they are switched off after it; doing it in the other order would leave
        // them on.
        holder.carIntroduce.setMovementMethod(ClickableMovementMethod.getInstance());

        //设置点击无响应
        holder.carIntroduce.setFocusable(false);
        holder.carIntroduce.setClickable(false);
        holder.carIntroduce.setLongClickable(false);
        holder.carIntroduce.setVisibility(View.VISIBLE);
        // Hidden when the label, series and content are all empty.
        if (TextUtils.isEmpty(holder.carIntroduce.getText().toString())) {
            holder.carIntroduce.setVisibility(View.GONE);
        }

        //检查是否有缓存数据
        loadIndexDynamicImage(holder, position, currentShowDynamic);
        // Clearing the tag makes any pending circle-name response for this recycled row's previous
        // item fail its tag check. getDynamicCircleName sets a new tag whenever it is called
        // below.
        holder.circleAddress.setTag(null);


        // Without a logged-in user id, the circle text is left as it was.
        if(currentShowDynamic != null && application.user != null && application.user.getId() != null) {
            if(currentShowDynamic.getUser_id()==application.user.getId()) {
                // On the user's own dynamic, sharing to all circles (share_all 1) or an isForward
                // above 1 appends " 等" after the circle name; otherwise the plain name is shown. A
                // missing name is fetched asynchronously, with isShow telling the callback whether
                // to append " 等".
                if(currentShowDynamic.getShare_all() == 1 || currentShowDynamic.getIsForward()>1) {  //:发布到多个圈子
                    if(!TextUtils.isEmpty(currentShowDynamic.getCircle_name())) {
                        holder.circleAddress.setText(currentShowDynamic.getCircle_name()+" 等");
                    }
                    else {
                        boolean isShow = true;
                        getDynamicCircleName(currentShowDynamic.getDynamic_id()+"",holder.circleAddress,isShow);
                    }
                }
                else {
                    if(!TextUtils.isEmpty(currentShowDynamic.getCircle_name())) {
                        holder.circleAddress.setText(currentShowDynamic.getCircle_name());
                    }
                    else {
                        boolean isShow = false;
                        getDynamicCircleName(currentShowDynamic.getDynamic_id()+"",holder.circleAddress,isShow);
                    }
                }
            }
            else {
                if(!TextUtils.isEmpty(currentShowDynamic.getCircle_name())) {
                    holder.circleAddress.setText(currentShowDynamic.getCircle_name());
                }
                else {
                    boolean isShow = false;
                    getDynamicCircleName(currentShowDynamic.getDynamic_id()+"",holder.circleAddress,isShow);
                }
            }
        }


        // 点击文章
        holder.detailLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**百度统计动态详情点击数量*/
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context, "click00013"));
                BaiduStatisticsUtil.recordEvent(context, "click00013", "搜索列表-动态详情", requestManager, infoStr);
                application.showDynamic = myshowDynamicsList.get(position);

                // 跳转 动态详情界面
                Intent intent = null;
                if(TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                    intent = new Intent(context, CommentActivity.class);
                }
                else {
                    intent = new Intent(context, CommentActivity.class);
                }
                intent.putExtra("position", "" + position);
                intent.putExtra("dynamic_id", "" + myshowDynamicsList.get(position).getDynamic_id());
                if (fragment != null) {
                    fragment.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }
        });


        // 收藏
        holder.tv_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model and repaints the row immediately, then sends doCollect with the
                // new state: a favourited item (state 1) becomes 0 and the request carries 0,
                // while any other state becomes 1. The UI change does not wait for the request's
                // result.
                int state = myshowDynamicsList.get(position).getFavouriteState();
                //原来收藏了 现在点击取消
                ShowDynamic showDynamic = myshowDynamicsList.get(position);
                if (state == 1) {
                    showDynamic.setFavouriteState(0);
                    holder.tv_collection.setText("未收藏");
                    holder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
                    holder.img_like.setImageResource(R.drawable.like);
                    holder.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
                } else {
                    showDynamic.setFavouriteState(1);
                    holder.tv_collection.setText("已收藏");
                    holder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
                    holder.img_like.setImageResource(R.mipmap.like_fill);
                    holder.tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
                }

                // className picks which host activity's mHandler receives the collect result.
                // context has to be an instance of that activity for the cast to succeed.
                if (!TextUtils.isEmpty(className) && TextUtils.equals(className,"SearchActivity")) {
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((SearchActivity) context).mHandler);
                }
                else if (!TextUtils.isEmpty(className) && TextUtils.equals(className,"SpecifyCircleActivity")) {
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((SpecifyCircleActivity) context).mHandler);
                } else {
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((ShopMainActivity) context).mHandler);
                }



            }
        });


        // 评论
        holder.tv_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**百度统计动态详情点击数量*/
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context, "click00013"));
                BaiduStatisticsUtil.recordEvent(context, "click00013", "搜索列表-动态详情", requestManager, infoStr);
                application.showDynamic = myshowDynamicsList.get(position);

                // 跳转 动态详情界面
                Intent intent = null;
                if(TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                    intent = new Intent(context, CommentActivity.class);
                }
                else {
                    intent = new Intent(context, CommentActivity.class);
                }
                intent.putExtra("position", "" + position);
                intent.putExtra("ispopup", "1");
                intent.putExtra("dynamic_id", "" + myshowDynamicsList.get(position).getDynamic_id());
                if (fragment != null) {
                    fragment.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }
        });



        // 点击查看车辆
        holder.carLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Auction dynamics (user_wish 5) open AuctionDetailActivity with the auction id,
                // and the car id passed as both carId and vehicle_id. All other dynamics go
                // through CommonUtil.enterCar with the car id and token.
                if(myshowDynamicsList.get(position).getUser_wish() == 5) {
                    String acutionId = myshowDynamicsList.get(position).getAcutionId().toString();
                    Intent in = new Intent(context, AuctionDetailActivity.class);
                    String carId=""+myshowDynamicsList.get(position).getCar_id();
                    in.putExtra("carId", carId);
                    in.putExtra("auctionId", acutionId);
                    in.putExtra("vehicle_id", carId);
                    context.startActivity(in);
                }
                else {
                    CommonUtil.enterCar(context, "" + myshowDynamicsList.get(position).getCar_id(), requestManager, application.token);
                }
            }
        });

        // Role id "6" hides the level icon, circle name and favourite button, and other roles show
        // them. This is set on every bind, so recycled rows follow the current user's role.
        if(TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
            holder.level_entrance.setVisibility(View.GONE);
            holder.circleAddress.setVisibility(View.GONE);
            holder.tv_lin2.setVisibility(View.GONE);
        } else {
            holder.level_entrance.setVisibility(View.VISIBLE);
            holder.circleAddress.setVisibility(View.VISIBLE);
            holder.tv_lin2.setVisibility(View.VISIBLE);
        }


        return convertView;

    }



    /**
     * Fills up to three thumbnails for one row. With cached images, it loads them directly.
     * Without a cache, it clears the views, sizes the slots from getImgNum and requests the image
     * list; the result is painted only if the row still shows the same dynamic, and it is cached
     * on that dynamic either way. Each thumbnail's tag holds the dynamic id that its click
     * listener uses to gather full-size paths.
     */
    public void loadIndexDynamicImage(final ViewHolder holder, final int position, final ShowDynamic dynamic) {
        // Identity tag read by the request callback; rebinding the row to another item replaces
        // it, so a late response for the old item skips the view update.
        holder.imageHeaderLinear.setTag(dynamic);
        if (dynamic.getImgNum() > 0) {
            holder.imageHeaderLinear.setVisibility(View.VISIBLE);

            if (dynamic.getCacheImages() != null && dynamic.getCacheImages().size() > 0) {
                // One cached image shows only the first slot and two show the first two, with the
                // remaining slots INVISIBLE so they keep their layout space. Three or more show
                // all three.
                if (dynamic.getCacheImages().size() == 1){
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.INVISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }else if (dynamic.getCacheImages().size() == 2){
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }else {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }

            if (dynamic.getCacheImages() != null && dynamic.getCacheImages().size() >= 1) {
                // At most three images are loaded: with five cached, i runs 0, 1 and 2.
                for (int i = 0; i < (dynamic.getCacheImages().size() >= 3 ? 3 : dynamic.getCacheImages().size()); i++) {
                    final IndexDynamicImage obj = dynamic.getCacheImages().get(i);
                    String path = obj.getMinPath();


                    switch (i){
                        case 0:
                            // The tag holds the dynamic id, which the click listener below reads
                            // to gather this dynamic's full-size paths.
                            holder.imageView1.setTag(dynamic.getId());

                            Picasso.with(context)
                                    .load(path)
                                    .placeholder(R.drawable.picture_default_2)
                                    .centerCrop()
                                    .resize(300,300)
                                    .into(holder.imageView1);
                            break;

                        case 1:
                            holder.imageView2.setTag(dynamic.getId());

                            Picasso.with(context)
                                    .load(path)
                                    .placeholder(R.drawable.picture_default_2)
                                    .centerCrop()
                                    .resize(300, 300)
                                    .into(holder.imageView2);
                            break;

                        case 2:
                            holder.imageView3.setTag(dynamic.getId());

                            Picasso.with(context)
                                    .load(path)
                                    .placeholder(R.drawable.picture_default_2)
                                    .centerCrop()
                                    .resize(300, 300)
                                    .into(holder.imageView3);
                            break;
                    }

                }
            } else {
                // No cache: placeholders go into the background, pending Picasso loads on these
                // recycled views are cancelled so an older item's image cannot land here, and the
                // tags are cleared so taps open nothing until the response sets them.
                holder.imageView1.setBackgroundResource(R.drawable.picture_default_2);
                holder.imageView2.setBackgroundResource(R.drawable.picture_default_2);
                holder.imageView3.setBackgroundResource(R.drawable.picture_default_2);
                Picasso.with(context).cancelRequest(holder.imageView1);
                Picasso.with(context).cancelRequest(holder.imageView2);
                Picasso.with(context).cancelRequest(holder.imageView3);
                holder.imageView1.setImageDrawable(null);
                holder.imageView2.setImageDrawable(null);
                holder.imageView3.setImageDrawable(null);
                holder.imageView1.setTag(null);
                holder.imageView2.setTag(null);
                holder.imageView3.setTag(null);
                // No paths are known yet, so slot visibility follows getImgNum; an imgNum above 3
                // shows all three slots.
                if (dynamic.getImgNum() == 1){
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.INVISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }else if (dynamic.getImgNum() == 2){
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }else {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dynamicId", String.valueOf(dynamic.getDynamic_id()));
                map.put("token", application.token);
                // Request with dynamicId and token. onReqFailed and onFinish do nothing, so on
                // failure the row keeps its placeholders and the next bind of this dynamic
                // requests again.
                requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 0, map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        // Only a positive result code with a non-empty image list is used;
                        // anything else leaves the dynamic uncached.
                        if(result.getResultCode() >0){
                            IndexDynamicImageResult dynamicImageResult = AbJsonUtil.fromJson(content.toString(), IndexDynamicImageResult.class);
                            if(dynamicImageResult.getImgPathList() != null && dynamicImageResult.getImgPathList().size() >0) {
                                // The row may have been rebound to another dynamic while the
                                // request was running, so the views are touched only if the row's
                                // tag is still this same object. The cache store below is outside
                                // this check.
                                if (holder.imageHeaderLinear.getTag() == dynamic) {
                                if (dynamicImageResult.getImgPathList().size() == 1){
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.INVISIBLE);
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }else if (dynamicImageResult.getImgPathList().size() == 2){
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.VISIBLE);
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }else {
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.VISIBLE);
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }
                                // Same three-slot cap as the cached branch.
                                for (int i = 0; i < (dynamicImageResult.getImgPathList().size() >= 3 ? 3 : dynamicImageResult.getImgPathList().size()); i++){
                                    switch (i){
                                        case 0:
                                            holder.imageView1.setTag(dynamic.getId());
                                            Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300,300).into(holder.imageView1);
                                            break;
                                        case 1:
                                            holder.imageView2.setTag(dynamic.getId());
                                            Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300,300).into(holder.imageView2);
                                            break;
                                        case 2:
                                            holder.imageView3.setTag(dynamic.getId());
                                            Picasso.with(context).load(dynamicImageResult.getImgPathList().get(i).getMinPath()).placeholder(R.drawable.picture_default_2).centerCrop().resize(300,300).into(holder.imageView3);
                                    }
                                }
                                }
                                // The list can shrink, be replaced or be nulled by clear() before
                                // this response arrives, so the result is cached on the dynamic it
                                // was requested for. Once stored, the next bind of this dynamic
                                // takes the cached branch and sends no request.
                                dynamic.setCacheImages(dynamicImageResult.getImgPathList());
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


            // Opens the image viewer with every cached original path of the dynamic whose id is in
            // this view's tag, starting at index 0, with FLAG_ACTIVITY_NO_HISTORY. With no tag,
            // nothing happens; with an empty list, a toast is shown instead.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(context, ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView1.getTag() != null) {
                            long dynamicId = (long) holder.imageView1.getTag();
                            // Matches by id rather than by position, so the paths belong to the
                            // dynamic the image was tagged with. The loop does not stop at the
                            // first match, so two entries with the same id would add both sets of
                            // paths.
                            for (ShowDynamic showDynamic : myshowDynamicsList) {
                                if (showDynamic.getId() == dynamicId) {
                                    if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
                                        for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
                                            path.add(indexDynamicImage.getOrgpath());
                                        }
                                    }
                                }
                            }
                            i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
                            i.putExtra("POSITION", 0);
                            i.setFlags(i.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });

            // Same as the first slot, but the viewer starts at index 1.
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(context, ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView2.getTag() != null) {
                            long dynamicId = (long) holder.imageView2.getTag();
                            for (ShowDynamic showDynamic : myshowDynamicsList) {
                                if (showDynamic.getId() == dynamicId) {
                                    if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
                                        for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
                                            path.add(indexDynamicImage.getOrgpath());
                                        }
                                    }
                                }
                            }
                            i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
                            i.putExtra("POSITION", 1);
                            i.setFlags(i.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });

            // Same as the first slot, but the viewer starts at index 2.
            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(context, ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView3.getTag() != null) {
                            long dynamicId = (long) holder.imageView3.getTag();
                            for (ShowDynamic showDynamic : myshowDynamicsList) {
                                if (showDynamic.getId() == dynamicId) {
                                    if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
                                        for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
                                            path.add(indexDynamicImage.getOrgpath());
                                        }
                                    }
                                }
                            }
                            i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
                            i.putExtra("POSITION", 2);
                            i.setFlags(i.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });

        }else {
            // No images: the whole image strip is removed from the layout.
            holder.imageHeaderLinear.setVisibility(View.GONE);
        }

    }

    /**
     * 获取动态圈子名称
     */
    public void getDynamicCircleName(String dynamicId, final TextView circleAddress, final boolean isShow) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dynamicId", dynamicId);
        final String tag = dynamicId;
        circleAddress.setText("");
        circleAddress.setTag(tag);
        map.put("token", application.token);
        // Uses the first entry of the returned list: for circles A and B with isShow true, the
        // view shows "A 等"; with isShow false, it shows "A".
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if(result.getResultCode() >0 && tag.equals(circleAddress.getTag())){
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


    /**
     * Tapping a view with the circle_address id opens CarCircleListActivity; other ids fall
     * through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.circle_address:
                Intent intent = new Intent(context, CarCircleListActivity.class);
                context.startActivity(intent);

        }

    }

    /**
     * Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss[.f...] and throws
     * IllegalArgumentException otherwise, null included. Today's times show as HH:mm:ss, earlier
     * times this year as MM-dd HH:mm:ss, and times from other years keep the year as yyyy-MM-dd
     * HH:mm:ss.
     */
    private String getIssueTimeStr(ShowDynamic showDynamic){
        Timestamp tp = Timestamp.valueOf(showDynamic.getForward_dynamic_time());
        String timeStr = "";
        if (DateUtil.isToday(tp.getTime())){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            timeStr = sdf.format(new Date(tp.getTime()));
        }else{
            if (DateUtil.isThisYear(tp.getTime())){
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                timeStr = sdf.format(new Date(tp.getTime()));
            }else if(!DateUtil.isThisYear(tp.getTime())){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeStr = sdf.format(new Date(tp.getTime()));
            }
        }
        return timeStr;
    }

    /**
     * Empties the list object itself, which is also the list held by whoever supplied it, then
     * sets the field to null; an already empty list is kept rather than nulled. Context and
     * application are also dropped, and getView reads both, so binding after this call would meet
     * null references.
     */
    public void clear() {
        if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
            myshowDynamicsList.clear();
            myshowDynamicsList = null;
        }
        application = null;
        if (requestManager != null){
            requestManager = null;
        }
        currentShowDynamic = null;
        fragment = null;
        context = null;
    }

    /**
     * Child views of one row, found once at inflation and kept in the row's tag. Tags on
     * imageHeaderLinear, circleAddress, carDetail and the three images carry state between binds
     * and async callbacks.
     */
    class ViewHolder {
        private CircleImageView headerSculptureImg;
        private TextView nickName;
        private TextView originalTime;
        private TextView carDetail;
        private TextView carIntroduce;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView circleAddress;
        private LinearLayout carLinearlayout;
        private LinearLayout detailLinearlayout;
        private TextView tv_collection;//收藏
        private TextView tv_comment;//评论
        private LinearLayout imageHeaderLinear;
        private LinearLayout tv_lin;
        private LinearLayout tv_lin2;
        private ImageView img_like;
        private ImageView level_entrance; //等级标签

    }
}
