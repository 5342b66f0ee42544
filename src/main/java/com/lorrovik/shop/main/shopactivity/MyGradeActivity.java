/*
 * Shows the user's level: a medal image, points earned, points still needed, current and next
 * level labels, and a progress bar over the current level's point span, plus a row of three
 * privilege counters. initView binds the views, wires the back and rule-page buttons and fills a
 * carousel of four fixed guide pages. initData then sends a token-based request whose success
 * callback fills the level views and builds the privilege list. None of the response is shown
 * unless its result code is positive.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andbase.library.view.sample.AbPlayView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.BaseAdapter.SpacesItemDecoration;
import com.lorrovik.shop.main.shopadapter.PrivilegeAdapter;
import com.lorrovik.shop.main.shopmodel.Privilege;
import com.lorrovik.shop.main.shopmodel.UserGrade;
import com.lorrovik.shop.main.shopmodel.UserGradeResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @info: 我的等级
 */
public class MyGradeActivity extends BaseActivity {

    private ImageView gradeMedal;
    private TextView currentEmpirical,lackEmpirical,currentLevel;
    private ProgressBar empiricalProgress;
    private TextView nextLevle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_see_level_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGradeActivity.this,GradeRuleActivity.class));
            }
        });
        gradeMedal = (ImageView) findViewById(R.id.iv_grade);

        currentEmpirical = (TextView) findViewById(R.id.tv_current_empirical);
        lackEmpirical = (TextView) findViewById(R.id.tv_lack_empirical);
        currentLevel = (TextView) findViewById(R.id.tv_current_level);
        empiricalProgress = (ProgressBar) findViewById(R.id.empirical_progress);
        nextLevle = (TextView) findViewById(R.id.tv_next_level);

        // The guide carousel uses only layouts, so it is built here without waiting for the
        // request.
        showUpGradeMode();
    }

    @Override
    public void initData() {
        getUserGradeInfo();
    }

    public void getUserGradeInfo(){
        HashMap<String, String> map = new HashMap<>();
        // The session token from application is the only request parameter.
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.FIND_USER_GRADE_INFO), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // Parses the raw response text into UserGradeResult with the request manager's
                // Gson. A result code of 0 or below leaves every view as the layout set it.
                UserGradeResult userGradeResult = requestManager.gson.fromJson(content.toString(),UserGradeResult.class);
                if (userGradeResult.getResultCode() > 0){
                    UserGrade userGrade = userGradeResult.getUserGrade();

                    // Medals are indexed from zero while levels start at 1, so level 3 shows
                    // gradeMedals[2].
                    gradeMedal.setImageResource(Constant.gradeMedals[userGrade.getUserGrade() - 1]);
                    currentEmpirical.setText(""+userGrade.getUserPoint());
                    // Points still needed equal maxPoint minus userPoint; for example, userPoint
                    // 180 with maxPoint 300 shows 120.
                    lackEmpirical.setText(""+(userGrade.getMaxPoint() - userGrade.getUserPoint()));
                    currentLevel.setText("LV"+userGrade.getUserGrade());
                    // The next level label is simply the current level plus 1.
                    nextLevle.setText("LV"+(userGrade.getUserGrade() + 1));
                    // The bar covers only the current level's span. With minPoint 100, maxPoint
                    // 300 and userPoint 180, the max is 200 and the progress is 80, or 40 percent.
                    // The max is set first so the new progress is not clamped to an older, smaller
                    // max.
                    empiricalProgress.setMax(userGrade.getMaxPoint() - userGrade.getMinPoint());
                    empiricalProgress.setProgress(userGrade.getUserPoint() - userGrade.getMinPoint());
                    showPrivilege(userGrade.getCircleNum(),userGrade.getViolationNum(),userGrade.getFourSNum());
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

    }

    public void showUpGradeMode(){
        // Adds the four guide layouts as pages in order, one to four, with the navigation centred.
        AbPlayView abPlayView = (AbPlayView) findViewById(R.id.play_view);
        View item1 = View.inflate(this,R.layout.privilege_guide_one,null);
        View item2 = View.inflate(this,R.layout.privilege_guide_two,null);
        View item3 = View.inflate(this,R.layout.privilege_guide_three,null);
        View item4 = View.inflate(this,R.layout.privilege_guide_four,null);

        abPlayView.setNavHorizontalGravity(Gravity.CENTER);
        abPlayView.addView(item1);
        abPlayView.addView(item2);
        abPlayView.addView(item3);
        abPlayView.addView(item4);
    }

    public void showPrivilege(int circleNum,int violationNum,int fourSNum){
        // Builds three Privilege items in a fixed order (car-friend circle, violation lookup,
        // maintenance lookup), each with its count from the response and its own colour drawable.
        // The first constructor argument is 0 for all three.
        List<Object> datas = new ArrayList<>();
        datas.add(new Privilege(0,"动态车友圈选择",circleNum,R.drawable.privilege_yellow));
        datas.add(new Privilege(0,"违章查询",violationNum,R.drawable.privilege_blue));
        datas.add(new Privilege(0,"保养查询",fourSNum,R.drawable.privilege_red));
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A one-row horizontal staggered grid lays the items out side by side and scrolls them
        // sideways.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));//设置布局管理器
        PrivilegeAdapter adapter = new PrivilegeAdapter(mRecyclerView,datas,R.layout.privilege_item);
        mRecyclerView.setAdapter(adapter);//设置适配器
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
    }

}
