/*
 * Shows the message centre with three rows, for system, order and circle messages, each with a
 * latest time, a summary line and an unread badge. loadDate fetches the counts with the user's
 * token and fills the rows. It runs on every onResume and again on pull-to-refresh through the
 * listener set in initAnimation. The views found in initView must exist before initData runs,
 * since initAnimation and the click handlers use them. Each row opens its own detail screen, and
 * the order row is hidden for role id "6".
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.MessagePrompt;
import com.lorrovik.shop.main.shopmodel.MessageResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends BaseActivity {
    /**
     * Pull-to-refresh container whose listener reloads the counts.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Order row: summary text and time of the latest order message; orderTextViewCount is its
     * unread badge.
     */
    private TextView newOrderContent,orderTime;
    private TextView orderTextViewCount;
    /**
     * Circle row summary and time; circleTextview is its unread badge.
     */
    private TextView newCircleContent,circleTime;
    private TextView circleTextview;
    /**
     * System row: time, summary text and unread badge.
     */
    private TextView systemTIme,newContentSystem,systemCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        StatusBarUtil.setStatusBarColor(this,R.color.transparent_bar);

    }

    @Override
    public void initView() {
        newCircleContent=(TextView) findViewById(R.id.new_conten_circle);
        newOrderContent=(TextView) findViewById(R.id.order_new_content);
        circleTime=(TextView) findViewById(R.id.circle_time);
        orderTime=(TextView) findViewById(R.id.order_time);
        orderTextViewCount=(TextView) findViewById(R.id.order_text_count);
        circleTextview=(TextView) findViewById(R.id.circle_text_count);
        systemTIme=(TextView) findViewById(R.id.system_time);
        newContentSystem=(TextView) findViewById(R.id.new_conten_system);
        systemCount=(TextView) findViewById(R.id.system_text_count);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_refresh);
        refreshLayout.setProgressBackgroundColor(R.color.white); // 设定下拉圆圈的背景
        refreshLayout.setColorSchemeResources(R.color.blue); // 设定圆圈的颜色
    }

    @Override
    public void initData() {
        findViewById(R.id.back_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.order_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MessageListActivity.this,OrderMessageListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.cirlce_id_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageListActivity.this, CircleMessageActivity.class);
                // The circle badge is reset and hidden before the screen opens. onResume reloads
                // the counts on return, so the badge reappears only if the server still reports
                // unread circle messages.
                circleTextview.setText("0");
                circleTextview.setVisibility(View.GONE);
                startActivity(intent);
            }
        });
        findViewById(R.id.system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MessageListActivity.this,SystemMessageActivity.class);
                startActivity(intent);
            }
        });

        // Role id "6" hides the order row. loadDate still fills its views, but they stay out of
        // sight.
        if (TextUtils.equals(application.user.getRole_id(), String.valueOf(6))) {
            findViewById(R.id.order_message).setVisibility(View.GONE);
        } else {
            findViewById(R.id.order_message).setVisibility(View.VISIBLE);
        }
        initAnimation();
    }
    /**
     * Attaches the pull-to-refresh listener and sets the spinner colours again, repeating the
     * calls in initView.
     */
    public void initAnimation(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The reload is posted 500 ms after the pull. Because the request is asynchronous,
                // the spinner stops right after the request is sent, not when the answer arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      loadDate();
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        refreshLayout.setProgressBackgroundColor(R.color.white); // 设定下拉圆圈的背景
        refreshLayout.setColorSchemeResources(R.color.blue); // 设定圆圈的颜色
    }
    /**
     * Posts the token to the message-count endpoint and maps each returned prompt onto its row by
     * type: 3 is system, 7 is order, 8 is circle. A failed request leaves every row as it was.
     */
    public void loadDate(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", application.token);
        requestManager.requestAsyn(
                Constant.urlFillFEC(Constant.SHOP_MESSAGE_COUNT),
                2, params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object resultStr) {
                        AbResult abResult = new AbResult(resultStr.toString());
                        // Only a positive result code is parsed; a zero or negative code leaves
                        // the rows unchanged.
                        if (abResult.getResultCode() > 0) {
                            MessageResult mm=AbJsonUtil.fromJson(resultStr.toString(), MessageResult.class);
                            List<MessagePrompt> messagePromptList=mm.getMessageList();
                            // If the list holds two prompts of the same type, the later one wins,
                            // since each pass overwrites the same views.
                            for(int j=0;j<messagePromptList.size();j++){
                                // Types other than 3, 7 and 8 match no case and are ignored.
                                switch (messagePromptList.get(j).getType()){
                                    //系统消息
                                    case 3:
                                        if (messagePromptList.get(j).getTimeStr()!=null&&messagePromptList.get(j).getTimeStr().length()>=2){
                                            // The last two characters of the time are cut off. A
                                            // 21-character string keeps its first 19; one shorter
                                            // than 2 characters is skipped.
                                            systemTIme.setText(""+ messagePromptList.get(j).getTimeStr().substring(0, messagePromptList.get(j).getTimeStr().length() - 2));
                                            }
                                        // A count above zero shows the red badge with the number,
                                        // e.g. 4 shows "4". Zero or less hides the badge and shows
                                        // the no-new-messages text.
                                        if(messagePromptList.get(j).getNum()>0){
                                            newContentSystem.setText("您有新的系统消息，请查看");
                                            systemCount.setVisibility(View.VISIBLE);
                                            systemCount.setBackgroundColor(Color.parseColor("#FFF34235"));
                                            systemCount.setText(""+messagePromptList.get(j).getNum());
                                        }else {
                                            newContentSystem.setText("暂无新的系统消息");
                                            systemCount.setVisibility(View.GONE);
                                        }
                                        break;
                                    //订单消息
                                    case 7:
                                        // Uses the same two-character trim as the system row. A
                                        // null or too-short time keeps whatever text the view
                                        // already had.
                                        if (messagePromptList.get(j).getTimeStr()!=null&&messagePromptList.get(j).getTimeStr().length()>=2){
                                            orderTime.setText(""+ messagePromptList.get(j).getTimeStr().substring(0, messagePromptList.get(j).getTimeStr().length() - 2));
                                        }
                                        // The order badge follows the same rule as the system
                                        // badge.
                                        if(messagePromptList.get(j).getNum()>0){
                                            newOrderContent.setText("您有新的订单消息，请查看");
                                            orderTextViewCount.setVisibility(View.VISIBLE);
                                            orderTextViewCount.setBackgroundColor(Color.parseColor("#FFF34235"));
                                            orderTextViewCount.setText(""+messagePromptList.get(j).getNum());
                                            //订单总数
                                        }else {
                                            newOrderContent.setText("暂无新的订单消息");
                                            orderTextViewCount.setVisibility(View.GONE);
                                        }
                                        break;
                                    //车友圈消息
                                    case 8:
                                        if (messagePromptList.get(j).getTimeStr()!=null&&messagePromptList.get(j).getTimeStr().length()>=2){
                                            circleTime.setText(messagePromptList.get(j).getTimeStr().substring(0, messagePromptList.get(j).getTimeStr().length() - 2));
                                        }
                                        // The circle badge uses the same rule. A positive count
                                        // makes the badge visible again after the reset done when
                                        // the row was clicked.
                                        if(messagePromptList.get(j).getNum()>0){
                                            newCircleContent.setText("您有新的车友圈消息，请查看");
                                            circleTextview.setVisibility(View.VISIBLE);
                                            circleTextview.setBackgroundColor(Color.parseColor("#FFF34235"));
                                            circleTextview.setText(""+messagePromptList.get(j).getNum());
                                        }else {
                                            newCircleContent.setText("暂无新的车友圈消息");
                                            circleTextview.setVisibility(View.GONE);
                                        }
                                        break;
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
                }
        );
    }

    /**
     * 页面重新显示时刷新
     */
    @Override
    protected void onResume() {
        // Reloading here also covers the first display, so the counts are fetched when the screen
        // appears and again on every return from a detail screen.
        super.onResume();
        //刷新当前页面
        loadDate();
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }
}
