/*
 * Binds a list of ShowDynamic posts to the rows of a ListView, each with avatar, name, time, tag
 * links, text and up to three thumbnails. getView inflates or reuses a row through a ViewHolder
 * and fills it. It then calls loadIndexDynamicImage, which reads the currentShowDynamic field that
 * getView has just set, so the two must run in that order. Thumbnail paths are fetched from the
 * server once per item and cached on the item. A tag on the image container lets a late response
 * detect that its row now shows another item. The host is either a fragment or a className string,
 * depending on the constructor used.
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
 * 车友圈动态列表 适配器 <br>
 */
public class DynamicTwoAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Used for inflating rows, loading images and starting every screen opened from a row. It is
     * also cast to a concrete activity when a favourite is toggled.
     */
    private BaseActivity context;
    /**
     * The list is held by reference, not copied, so changes made by the caller, getData users or
     * clear() show up directly in the rows.
     */
    private List<ShowDynamic> myshowDynamicsList;

    /**
     * Stores the ListView that hosts this adapter; the binding code does not read it.
     */
    public void setListView(ListView lisv) {
        this.mListView = lisv;
    }

    /**
     * Holds the item being bound by the current getView call. loadIndexDynamicImage reads it and
     * does not take the item as a parameter, so it is only valid right after getView assigns it.
     */
    private ShowDynamic currentShowDynamic;
    private ListView mListView;
    // 应用程序Application对象,每个Android app在运行时会首先创建一个Application类对象
    private MyApplication application;
    /**
     * Set only by the first constructor; when non-null, the comment screen is started through it
     * instead of through context.
     */
    private Fragment fragment;
    // http请求管理
    private RequestManager requestManager;
    /**
     * Set only by the second constructor. The values "SearchActivity" and "SpecifyCircleActivity"
     * switch the tag span style and the handler used for favourite requests; null or any other
     * value takes the default paths.
     */
    String className;
    /**
     * Constant for the same value getView tests with a literal 1 on getDynamic_type (shared post);
     * GENERAL matches the literal 0 (normal post).
     */
    final int SHARE = 1;
    final int GENERAL = 0;
    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<ShowDynamic> getData() {
        return myshowDynamicsList;
    }

    /**
     * Replaces the list reference only; the caller must still call notifyDataSetChanged for the
     * rows to refresh.
     */
    public void setData(List<ShowDynamic> data) {
        this.myshowDynamicsList = data;
    }

    /**
     * Fragment-hosted form: className stays null, so favourites are reported through
     * ShopMainActivity's handler and tags use the two-argument span.
     */
    public DynamicTwoAdapter(Fragment fragment, BaseActivity context,
                             List<ShowDynamic> showDynamicsList, MyApplication application,
                             RequestManager requestManager) {
        this.context = context;
        this.fragment = fragment;
        this.myshowDynamicsList = showDynamicsList;
        this.application = application;
        this.requestManager = requestManager;
    }

    /**
     * Activity-hosted form: fragment stays null, so the comment screen is started from context,
     * and className selects the favourite handler and span style.
     */
    public DynamicTwoAdapter(BaseActivity context, List<ShowDynamic> showDynamicsList,
                             MyApplication application, RequestManager requestManager,
                             String className) {
        this.context = context;
        this.myshowDynamicsList = showDynamicsList;
        this.application = application;
        this.requestManager = requestManager;
        this.className = className;
    }

    /**
     * A null list counts as empty, so the ListView can be bound before data arrives or after
     * clear() has nulled the list.
     */
    @Override
    public int getCount() {
        return myshowDynamicsList == null ? 0 : myshowDynamicsList.size();
    }

    /**
     * Before returning the item, stamps it with the application-wide circle count, so every
     * fetched item carries the current value.
     */
    @Override
    public Object getItem(int position) {
        ShowDynamic sd = myshowDynamicsList.get(position);
        sd.setTotalCircleNum(application.totalCircleNum);
        return sd;
    }

    /**
     * The row position doubles as the id; items have no stable id here.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Fills one row in a fixed order: level icon, favourite state, comment count, avatar, name,
     * time label, tag and text block, thumbnails, then click handlers. Handlers capture position
     * and look the item up again when tapped, so they act on whatever item sits at that index at
     * click time.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Must be set before loadIndexDynamicImage runs at the end of this method, which reads
        // this field.
        currentShowDynamic = null;
        currentShowDynamic = myshowDynamicsList.get(position);
        ViewHolder viewHolder;
        // A null convertView means a fresh row: inflate it, look up every child once, and keep the
        // holder in the row's tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_dynamic_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.headerSculptureImg = (CircleImageView) convertView.findViewById(R.id.user_header_sculpture);
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.user_nickname);
            viewHolder.originalTime = (TextView) convertView.findViewById(R.id.user_from_and_time);
            viewHolder.carDetail = (TextView) convertView.findViewById(R.id.user_detail);
            // Keeps the layout's original text of this view, because auction posts overwrite it
            // and a reused row has to be restored.
            viewHolder.carDetailText = viewHolder.carDetail.getText();
            viewHolder.carIntroduce = (TextView) convertView.findViewById(R.id.user_car_detail);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.user_iamge1);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.user_iamge2);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.user_iamge3);
            viewHolder.circleAddress = (TextView) convertView.findViewById(R.id.circle_address);
            // The circle label starts hidden and no code in getView shows it again.
            viewHolder.circleAddress.setVisibility(View.GONE);
            viewHolder.detailLinearlayout = (LinearLayout) convertView.findViewById(R.id.dynamic_detail_click);
            viewHolder.imageHeaderLinear = (LinearLayout) convertView.findViewById(R.id.dynamic_imager_header);
            viewHolder.carLinearlayout = (LinearLayout) convertView.findViewById(R.id.look_car_detail);
            viewHolder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_lin2 = (LinearLayout) convertView.findViewById(R.id.tv_lin2);
            viewHolder.tv_lin = (LinearLayout) convertView.findViewById(R.id.tv_lin);
            viewHolder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            viewHolder.level_entrance = (ImageView) convertView.findViewById(R.id.level_entrance);
            // Attaching the holder here lets recycled rows skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            // The row is being reused, so every field below must be set on every bind, or it would
            // keep the previous item's state.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The grade is one-based: grade 1 maps to index 0 of the icon array, grade 3 to index 2.
        viewHolder.level_entrance.setImageResource(Constant.levelEntrances[currentShowDynamic.getUserGrade().getUserGrade() - 1]);

        // A favourite state of 1 shows the filled icon and blue text; any other value shows the
        // outline icon and gray text. The tap handler below swaps between these same two looks.
        if ( myshowDynamicsList.get(position).getFavouriteState()==1) {
            viewHolder.tv_collection.setText("已收藏");
            viewHolder.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
            viewHolder.img_like.setImageResource(R.mipmap.like_fill);
            viewHolder.tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
        } else {
            viewHolder.tv_collection.setText("未收藏");
            viewHolder.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
            viewHolder.img_like.setImageResource(R.drawable.like);
            viewHolder.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);

        }
        // Concatenating with an empty string turns the numeric count into text for setText.
        viewHolder.tv_comment.setText(""+currentShowDynamic.getCount_comment());

        // 头像
        String user_img_path = currentShowDynamic.getForward_user_img();
        // With no avatar path, the default photo is shown directly, with no network load.
        if (!StringUtils.isEmpty(user_img_path)) {
            // Paths containing the app's own download directory fragment are loaded as local
            // files; any other non-empty path is loaded as a URL, with the same placeholder and
            // size of 100.
            if (user_img_path.indexOf("download/com.lorrovik.car/image") != -1) {
                PicassoUtil.loadFileImg(context, user_img_path,
                        R.drawable.photo_default, 100, viewHolder.headerSculptureImg);
            } else {
                PicassoUtil.loadUrlImg(context,
                        user_img_path, R.drawable.photo_default, 100,
                        viewHolder.headerSculptureImg);
            }
        } else {
            PicassoUtil.loadResImg(
                    context, R.drawable.photo_default,
                    viewHolder.headerSculptureImg);
        }
        // Tapping the avatar or the nickname opens the author's profile, with the user id passed
        // as a string extra.
        viewHolder.headerSculptureImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarFriendOneActivity.class);
                String userid = myshowDynamicsList.get(position).getUser_id()+"";
                intent.putExtra("user_id", userid);
                context.startActivity(intent);
            }
        });
        viewHolder.nickName.setText(currentShowDynamic.getForward_nickname());
        viewHolder.nickName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarFriendOneActivity.class);
                String userid = myshowDynamicsList.get(position).getUser_id()+"";
                intent.putExtra("user_id", userid);
                context.startActivity(intent);
            }
        });
        // getIssueTimeStr formats the forward time according to how far back it is; see that
        // method.
        String timeStr = getIssueTimeStr(currentShowDynamic);
        // Restores the original label first, since an auction item bound to this row earlier may
        // have left "查看拍卖" here.
        viewHolder.carDetail.setText(viewHolder.carDetailText);
        // Type 1 is shown as shared from one-tap sharing and reveals the car link row. Type 0 is
        // shown as a normal post with that row hidden. Any other type leaves both views as the
        // previous bind left them.
        if (currentShowDynamic.getDynamic_type() == 1) {
            viewHolder.originalTime.setText(timeStr+" 来源于 一键分享");
            viewHolder.carDetail.setVisibility(View.VISIBLE);
        } else if (currentShowDynamic.getDynamic_type() == 0) {
            viewHolder.originalTime.setText(timeStr+" 发布");
            viewHolder.carDetail.setVisibility(View.GONE);
        }

        // Both prefixes start empty, so an item with no matching wish or series adds zero-length
        // spans to the text.
        String user_wish = new String("");
        String series = new String();

        // Wish 0 and 1 give a clickable tag prefix. Wish 5 adds no tag and instead relabels the
        // time line and the car link as an auction. Because this runs after the type check, the
        // auction label overrides the one set there.
        if (currentShowDynamic.getUser_wish()==0) {
            user_wish = "#求购#";// 此处用来展示动态标签
        }else if (currentShowDynamic.getUser_wish()==1) {
            user_wish = "#卖车#";// 此处用来展示动态标签
        }else if (currentShowDynamic.getUser_wish()==5) {
            viewHolder.originalTime.setText(timeStr+" 来源于 拍卖动态");
            viewHolder.carDetail.setText("查看拍卖");
            viewHolder.carDetail.setVisibility(View.VISIBLE);
        }
        // A non-empty series name becomes a second tag, led by a space so it stays apart from the
        // wish tag.
        if (currentShowDynamic.getD_seriesName() != null && !currentShowDynamic.getD_seriesName().equals("")) {
            series = " #"+currentShowDynamic.getD_seriesName()+"#";// 此处用来展示车系
        }

        // Each tag sits in its own SpannableString so that one clickable span can cover exactly
        // its characters.
        SpannableString msp = new SpannableString(user_wish);
        SpannableString mss = new SpannableString(series);

        ClickableSpan clickttt;
        ClickableSpan seriesSpan;
        // On the search screen both spans are built with the three-argument form passing true;
        // everywhere else the two-argument form is used.
        if (TextUtils.equals(className, "SearchActivity")) {
            clickttt = new ShuoMClickableSpan(user_wish, context, true);
            seriesSpan = new ShuoMClickableSpan(series, context, true);
        } else {
            clickttt = new ShuoMClickableSpan(user_wish, context);
            seriesSpan = new ShuoMClickableSpan(series, context);
        }
        // The span runs from 0 to the tag's length, so it covers the whole tag; on an empty tag it
        // covers nothing.
        msp.setSpan(clickttt, 0, user_wish.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mss.setSpan(seriesSpan, 0, series.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

       // The text block is built as wish tag, then series tag, then post text. setText first
       // clears what a recycled row held before the two appends.
       viewHolder.carIntroduce.setText(msp);
        viewHolder.carIntroduce.append(mss);

        // Empty content adds nothing, so only the tags remain.
        String contentText = currentShowDynamic.getDynamic_content();
        if(!TextUtils.isEmpty(contentText)){
            String contentIntroduce;
            // Posts over 120 characters are cut to their first 119 characters plus "...". A
            // 150-character post shows 119 characters and an ellipsis; a 120-character post is
            // shown whole.
            if (contentText.length() > 120) {
                contentIntroduce = contentText.subSequence(0, 119) + "...";

            } else {
                contentIntroduce = contentText;
            }
            viewHolder.carIntroduce.append(contentIntroduce);
        }

        // The movement method lets the ClickableSpans react to taps inside the text.
        viewHolder.carIntroduce.setMovementMethod(ClickableMovementMethod.getInstance());
        // These flags are cleared after setMovementMethod because that call can switch focusable
        // and clickable on for the TextView.
        viewHolder.carIntroduce.setFocusable(false);
        viewHolder.carIntroduce.setClickable(false);
        viewHolder.carIntroduce.setLongClickable(false);
        viewHolder.carIntroduce.setVisibility(View.VISIBLE);
        // If the wish tag, series tag and content are all empty, the text view is hidden rather
        // than left as a blank gap.
        if (TextUtils.isEmpty(viewHolder.carIntroduce.getText().toString())) {
            viewHolder.carIntroduce.setVisibility(View.GONE);
        }

        // Must run after currentShowDynamic is set at the top of this method; it reads that field,
        // not the position.
        loadIndexDynamicImage(viewHolder, position);
        // Tapping the post body records the "click00012" statistics event and then opens the
        // comment screen for this dynamic.
        viewHolder.detailLinearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context,
                        "click00012"));
                BaiduStatisticsUtil.recordEvent(context,
                        "click00012", "车友圈列表-动态详情", requestManager,
                        infoStr);
                // The chosen item is shared through the application object, and its position and
                // dynamic id are also passed as string extras.
                application.showDynamic = myshowDynamicsList.get(position) ;
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("position", ""+position);
                intent.putExtra("dynamic_id", ""+myshowDynamicsList.get(position).getDynamic_id());
                // When the adapter was built with a fragment, the screen is started through that
                // fragment; otherwise it is started from the activity context.
                if (fragment != null)
                    fragment.startActivity(intent);
                else
                    context.startActivity(intent);


            }
        });
      // A final copy lets the listener below change this row's views directly.
      final  ViewHolder holder1 = viewHolder;
        // Toggles the favourite: the item's state and the row's look change at once, then the
        // server is asked to set the new value.
        viewHolder.tv_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before it is flipped, so state == 1 means the item was a
                // favourite and the request below sends 0; any other value sends 1.
                int state = ((ShowDynamic) myshowDynamicsList.get(position)).getFavouriteState();
                ShowDynamic showDynamic = myshowDynamicsList.get(position);
                // Updates the model as well as the views, so the next bind of this item in getView
                // shows the same state.
                if (state == 1) {
                    showDynamic.setFavouriteState(0);
                    holder1.tv_collection.setText("未收藏");
                    holder1.tv_collection.setTextColor(application.getResources().getColor(R.color.gray));
                    holder1.img_like.setImageResource(R.drawable.like);
                    holder1.tv_lin2.setBackgroundResource(R.drawable.shape_corner_comit);
                } else {
                    showDynamic.setFavouriteState(1);
                    holder1.tv_collection.setText("已收藏");
                    holder1.tv_collection.setTextColor(application.getResources().getColor(R.color.blue_style));
                    holder1.img_like.setImageResource(R.mipmap.like_fill);
                    holder1.tv_lin2.setBackgroundResource(R.drawable.btn_corner_comit);
                }
                // The result handler is taken from the host activity named by className. The
                // default branch casts context to ShopMainActivity, so the fragment constructor,
                // whose className is null, needs that activity as its context.
                if(!TextUtils.isEmpty(className) && TextUtils.equals(className,"SearchActivity")){
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((SearchActivity)context).mHandler);
                }else if(!TextUtils.isEmpty(className) && TextUtils.equals(className,"SpecifyCircleActivity")){
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((SpecifyCircleActivity)context).mHandler);
                }else{
                    UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_DYNAMIC, showDynamic.getId(), state == 1 ? 0 : 1, requestManager, ((ShopMainActivity)context).myHandler);
                }

            }
        });

        // Tapping the comment area does the same as tapping the post body, with the extra
        // "ispopup" set to "1".
        viewHolder.tv_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context,
                        "click00012"));
                BaiduStatisticsUtil.recordEvent(context,
                        "click00012", "车友圈列表-动态详情", requestManager,
                        infoStr);
                application.showDynamic = myshowDynamicsList.get(position);
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("position", ""+position);
                intent.putExtra("ispopup", "1");
                intent.putExtra("dynamic_id", ""+myshowDynamicsList.get(position).getDynamic_id());
                if (fragment != null)
                    fragment.startActivity(intent);
                else
                    context.startActivity(intent);

            }
        });
        // Opens the car behind this post: the auction detail screen for wish 5, otherwise the car
        // page through CommonUtil.enterCar with the app token.
        viewHolder.carLinearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The auction screen gets the car id twice, as "carId" and "vehicle_id", plus the
                // auction id as a string.
                if (myshowDynamicsList.get(position).getUser_wish() == 5) {
                    String acutionId =  myshowDynamicsList.get(position)
                            .getAcutionId().toString();
                    Intent in;
                    // 跳转到拍卖详情页面
                    in = new Intent(context,
                            AuctionDetailActivity.class);
                    String carId = myshowDynamicsList.get(position)
                            .getCar_id() + "";
                    in.putExtra("carId", carId);
                    in.putExtra("auctionId", acutionId);
                    in.putExtra("vehicle_id", carId);
                    context.startActivity(in);
                } else {
                    CommonUtil.enterCar(context, myshowDynamicsList.get(position)
                            .getCar_id() + "", requestManager, application.token);
                }
            }
        });

        return convertView;
    }


    /**
     * Shows up to three thumbnails for the item in currentShowDynamic. Image paths come from the
     * item's cache when present; otherwise they are fetched from the server and then cached on the
     * item. The container is hidden when the item reports no images. Each thumbnail is also given
     * a tap handler that opens the full-size viewer.
     */
    public void loadIndexDynamicImage(final ViewHolder holder, final int position) {
        // Marks the container with the item being bound. The async callback compares this tag with
        // the item it requested, to tell whether the row has since been reused.
        holder.imageHeaderLinear.setTag(currentShowDynamic);
        // The image count only decides whether the container is shown and, before paths arrive,
        // how many placeholders appear. The fetched list decides the final layout.
        if (currentShowDynamic.getImgNum() > 0) {
            holder.imageHeaderLinear.setVisibility(View.VISIBLE);
            // With no cached paths, the row is reset to placeholders and a request is sent. Until
            // it succeeds, thumbnail tags stay null, so tapping them does nothing.
            if (currentShowDynamic.getCacheImages() == null || currentShowDynamic.getCacheImages().size() < 1) {//未缓存
                holder.imageView1.setBackgroundResource(R.drawable.picture_default_2);
                holder.imageView2.setBackgroundResource(R.drawable.picture_default_2);
                holder.imageView3.setBackgroundResource(R.drawable.picture_default_2);
                // Cancels loads still pending for a recycled row, so an image from the item
                // previously shown there cannot land over this one.
                Picasso.with(context).cancelRequest(holder.imageView1);
                Picasso.with(context).cancelRequest(holder.imageView2);
                Picasso.with(context).cancelRequest(holder.imageView3);
                // Drops the previous item's pictures, leaving only the placeholder backgrounds.
                holder.imageView1.setImageDrawable(null);
                holder.imageView2.setImageDrawable(null);
                holder.imageView3.setImageDrawable(null);
                // Null tags mark the thumbnails as not yet tied to any dynamic id, which the tap
                // handlers check for.
                holder.imageView1.setTag(null);
                holder.imageView2.setTag(null);
                holder.imageView3.setTag(null);
                // One image shows the first slot, two show the first two, and any larger count
                // shows all three. INVISIBLE, not GONE, keeps the slot widths fixed.
                if (currentShowDynamic.getImgNum() == 1) {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.INVISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                } else if (currentShowDynamic.getImgNum() == 2) {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.INVISIBLE);
                } else {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                // Request parameters are the dynamic id and the app token, sent with request type
                // 2.
                HashMap<String, String> map = new HashMap<>();
                map.put("dynamicId", String.valueOf(currentShowDynamic.getDynamic_id()));
                map.put("token", application.token);
                // Captures the item now, because currentShowDynamic will point to other rows by
                // the time the response arrives.
                final ShowDynamic requested = currentShowDynamic;
                // The response is only handled on a positive result code with a non-empty path
                // list; failures and empty lists leave the placeholders in place and cache
                // nothing.
                requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_DYNAMIC_IMG), 2, map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The raw result is parsed twice: once as a generic result for the code
                        // check, then as IndexDynamicImageResult for the paths.
                        AbResult abResult = new AbResult(result.toString());
                        if (abResult.getResultCode() > 0) {
                            IndexDynamicImageResult indexImage = (IndexDynamicImageResult) AbJsonUtil.fromJson(
                                    result.toString(), IndexDynamicImageResult.class);
                            // Only a non-empty list is cached, so an item whose request yields
                            // nothing will be requested again on its next bind.
                            if (indexImage.getImgPathList() != null && indexImage.getImgPathList().size() > 0) {
                                // If the row now shows another item, the paths are still cached on
                                // the requested item but not drawn here, so that item uses the
                                // cache on its next bind.
                                if (holder.imageHeaderLinear.getTag() != requested) {
                                    requested.setCacheImages(indexImage.getImgPathList());
                                    return;
                                }
                                // The layout follows the number of paths returned, which can
                                // differ from the image count used for the placeholders.
                                if (indexImage.getImgPathList().size() == 1) {
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.INVISIBLE);
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                } else if (indexImage.getImgPathList().size() == 2) {
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.VISIBLE);
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.imageView1.setVisibility(View.VISIBLE);
                                    holder.imageView2.setVisibility(View.VISIBLE);
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }

                                // At most three thumbnails are drawn: a list of 5 paths draws
                                // slots 0 to 2, a list of 2 draws slots 0 and 1.
                                for (int i = 0; i < (indexImage.getImgPathList().size() >= 3 ? 3 : indexImage.getImgPathList().size()); i++) {

                                    String path = null;
                                    switch (i) {
                                        case 0:
                                            // Each thumbnail is tagged with the item's id, which
                                            // its tap handler uses to find the item's cached
                                            // full-size paths. Thumbnails load the small path,
                                            // center-cropped to 300 by 300.
                                            holder.imageView1.setTag(requested.getId());

                                            path = indexImage.getImgPathList().get(i).getMinPath();
                                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView1);

                                            break;
                                        case 1:
                                            holder.imageView2.setTag(requested.getId());
                                            path = indexImage.getImgPathList().get(i).getMinPath();
                                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView2);
                                            break;
                                        case 2:
                                            holder.imageView3.setTag(requested.getId());
                                            path = indexImage.getImgPathList().get(i).getMinPath();
                                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView3);
                                            break;
                                        default:
                                            break;
                                    }
                                }


                                // Caching after drawing means later binds of this item take the
                                // cached branch and send no request.
                                requested.setCacheImages(indexImage.getImgPathList());
                            }
                        }
                    }

                    // Failure and finish are ignored; the row keeps its placeholders until the
                    // item is bound again.
                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } else {//缓存
                // This check repeats the branch condition, so inside this branch it always passes
                // and sets visibility from the cached list size.
                if (currentShowDynamic.getCacheImages() != null && currentShowDynamic.getCacheImages().size() > 0) {
                    if (currentShowDynamic.getCacheImages().size() == 1) {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);

                    } else if (currentShowDynamic.getCacheImages().size() == 2) {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                    }
                }
                // Draws the first min(size, 3) cached paths with the same rules as the fetched
                // case.
                for (int i = 0; i < (currentShowDynamic.getCacheImages().size() >= 3 ? 3 : currentShowDynamic.getCacheImages().size()); i++) {
                    String path = null;
                    switch (i) {
                        case 0:

                            // The item at position is the same one held in currentShowDynamic, so
                            // this tag matches the id used in the fetch path.
                            holder.imageView1.setTag(myshowDynamicsList.get(position).getId());
                            path = currentShowDynamic.getCacheImages().get(i).getMinPath();
                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView1);
                            break;
                        case 1:

                            holder.imageView2.setTag(myshowDynamicsList.get(position).getId());
                            path = currentShowDynamic.getCacheImages().get(i).getMinPath();
                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView2);
                            break;
                        case 2:

                            holder.imageView3.setTag(myshowDynamicsList.get(position).getId());
                            path = currentShowDynamic.getCacheImages().get(i).getMinPath();
                            Picasso.with(context).load(path).placeholder(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.imageView3);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Opens the full-size viewer at the tapped slot. The handler reads the dynamic id from
            // the thumbnail's tag and collects the original paths of every cached image of that
            // item, which can be more than the three shown.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null list shows a "no image selected" toast instead of opening
                    // the viewer.
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(
                                context,
                                ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView1.getTag() != null) {
                            // The tag holds the item id stored as an object and is unboxed back to
                            // a long here.
                            long dynamicId = (long) (holder.imageView1.getTag());
                            // Scans the whole list for the id. If no item matches, or its cache is
                            // empty, the viewer is still started with an empty path list.
                            for (ShowDynamic showDynamic : myshowDynamicsList) {
                                if (showDynamic.getId() == dynamicId) {
                                    if (showDynamic.getCacheImages() != null && showDynamic.getCacheImages().size() > 0) {
                                        for (IndexDynamicImage indexDynamicImage : showDynamic.getCacheImages()) {
                                            path.add(indexDynamicImage.getOrgpath());
                                        }
                                    }
                                }
                            }
                            // The viewer receives the full path list and a start index. Tapping
                            // the third thumbnail of an item with 5 cached images passes all 5
                            // paths and index 2.
                            i.putStringArrayListExtra("PATH", (ArrayList<String>) path);
                            i.putExtra("POSITION", 0);
                            // With no history, the viewer is not kept on the back stack once the
                            // user leaves it.
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });
            // Same as the first thumbnail's handler, but starts the viewer at index 1.
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(
                                context,
                                ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView2.getTag() != null) {
                            long dynamicId = (long) (holder.imageView2.getTag());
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
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });

            // Same as the first thumbnail's handler, but starts the viewer at index 2.
            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                        Intent i = new Intent(
                                context,
                                ImageViewerActivity.class);
                        List<String> path = new ArrayList();
                        if (holder.imageView3.getTag() != null) {
                            long dynamicId = (long) (holder.imageView3.getTag());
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
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(i);
                        }
                    } else {
                        AbToastUtil.showToast(context, "没有选中图片");
                    }
                }
            });

        } else {
            // An image count of zero or below hides the whole thumbnail row.
            holder.imageHeaderLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the circles linked to a dynamic and writes the first circle's name into
     * the given view, adding " 等" when isShow is true. Nothing is written on failure or when the
     * list is empty.
     */
    public void getDynamicCircleName(String dynamicId, final TextView circleAddress, final boolean isShow){
        HashMap<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("token", application.token);
        // Sends the dynamic id and app token with request type 2, the same form as the image
        // request.
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                AbResult abResult = new AbResult(result.toString());
                if (abResult.getResultCode() > 0) {
                    ShowCirclesListByDynamicIdResult indexImage = (ShowCirclesListByDynamicIdResult) AbJsonUtil.fromJson(
                            result.toString(), ShowCirclesListByDynamicIdResult.class);
                    if (indexImage.getCircleSimpleByCityList() != null && indexImage.getCircleSimpleByCityList().size() > 0) {
                        // isShow only changes the suffix: a first circle named X shows "X 等" when
                        // true and "X" when false.
                        if(isShow){
                            circleAddress.setText(indexImage.getCircleSimpleByCityList().get(0).getCircleName() +" "+ "等");
                        }else{
                            circleAddress.setText(indexImage.getCircleSimpleByCityList().get(0).getCircleName());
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
     * Handles clicks on views that use the adapter as their listener; only the circle label's id
     * is matched, and it opens the car circle list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_address:
                Intent intent = new Intent(context, CarCircleListActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Formats the item's forward time by age: today as "HH:mm:ss", earlier this year as "MM-dd
     * HH:mm:ss", other years as "yyyy-MM-dd HH:mm:ss".
     */
    private String getIssueTimeStr(ShowDynamic showDynamic) {
        // Timestamp.valueOf needs the text in the JDBC "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form and
        // throws IllegalArgumentException for anything else, including null.
        Timestamp tp = Timestamp.valueOf(showDynamic
                .getForward_dynamic_time());
        SimpleDateFormat sdf;
        String timeStr = "";
        // The checks go from today to this year to older, so a time from today never gets the
        // longer formats.
        if (DateUtil.isToday(tp.getTime())) {
            sdf = new SimpleDateFormat("HH:mm:ss");
            timeStr = sdf.format(new Date(tp.getTime()));
        } else if (DateUtil.isThisYear(tp.getTime())) {
            sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            timeStr = sdf.format(new Date(tp.getTime()));
        } else if (!DateUtil.isThisYear(tp.getTime())) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeStr = sdf.format(new Date(tp.getTime()));
        }
        return timeStr;
    }

    /**
     * Holds the child views of one row so a reused row skips its lookups. It is kept in the row's
     * tag by getView.
     */
    class ViewHolder {
        private CircleImageView headerSculptureImg;
        private TextView nickName;
        private TextView originalTime;
        private TextView carDetail;
        /**
         * The label text as inflated, restored on every bind before auction items overwrite it.
         */
        private CharSequence carDetailText;
        private TextView carIntroduce;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView circleAddress;
        private LinearLayout detailLinearlayout;
        private LinearLayout carLinearlayout;
        private LinearLayout imageHeaderLinear;
        private LinearLayout tv_lin;
        private LinearLayout tv_lin2;
        private TextView tv_collection;
        private TextView tv_comment;
        private ImageView img_like;
        private ImageView level_entrance;//用户等级图标

    }

    /**
     * 清除数据
     */
    public void clear() {
        // Clears the shared list itself, so the caller's list empties too, and only then drops the
        // reference. An already-empty list is kept as it is, not set to null.
        if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
            myshowDynamicsList.clear();
            myshowDynamicsList = null;
        }
        // Drops every outside reference so the adapter no longer holds the activity, fragment or
        // request manager. getView and the click handlers need these, so the adapter should not
        // bind rows after this call.
        application = null;
        if (requestManager != null) {
            requestManager = null;
        }
        currentShowDynamic = null;
        fragment = null;
        context = null;
    }
}
