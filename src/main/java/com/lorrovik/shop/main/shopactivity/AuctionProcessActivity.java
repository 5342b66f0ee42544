/*
 * Shows one step of the auction sign-up flow, chosen by the intent's rule extra: rule 0, 1 or 3
 * leads to real-name authentication, and rule 2 leads to paying a deposit through the pay entry
 * screen. initView sets the image, the button text and which rows are visible, and initData wires
 * the listeners. Both methods read rule from the activity's own intent, so after authentication
 * onActivityResult rewrites that extra and runs both again. The submit button only responds while
 * the agreement flag is on.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.auction.Auction_process;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.wxapi.WXPayEntryActivity;

import java.util.HashMap;

public class AuctionProcessActivity extends AbBaseActivity {

    private ImageView piv;
    private TextView submit;
    private ImageView selected;
    private LinearLayout selected_lin;
    private LinearLayout linearLayout;
    private TextView  callphone;
    private MyApplication application;
    public RequestManager requestManager;
    /**
     * Theme id from the intent, forwarded to the pay screen as its activity extra.
     */
    private String activity = "";
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_process);
        application = (MyApplication) this.getApplication();
        requestManager = RequestManager.getInstance(this);
        Intent intent = getIntent();
        String step = intent.getStringExtra("step");
        activity = intent.getStringExtra("theme");
        activityName = intent.getStringExtra("themeName");
        initView(step);
        initData(step);
    }

    private void initView(String step) {
        piv = (ImageView) findViewById(R.id.piv);
        submit = (TextView) findViewById(R.id.submit);
        selected = (ImageView) findViewById(R.id.selected);
        selected_lin = (LinearLayout) findViewById(R.id.selected_lin);
        linearLayout = (LinearLayout) findViewById(R.id.learn_more);
        callphone = (TextView) findViewById(R.id.callphone);

        String rules = getIntent().getStringExtra("rule");
        // The rule extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw and onCreate fail.
        int rule = Integer.parseInt(rules);


        // Values outside 0 to 3 match neither branch and leave the layout's own defaults.
        if (rule == 0 || rule == 3 || rule == 1) {
            piv.setImageResource(R.drawable.realname_process);
            submit.setText("实名认证");
            linearLayout.setVisibility(View.GONE);
        }

        if (rule == 2) {
            piv.setImageResource(R.drawable.money_process);
            submit.setText("支付保证金");
            linearLayout.setVisibility(View.VISIBLE);
            callphone.setVisibility(View.VISIBLE);
        }
        // The listener is attached for every rule, but rules 0, 1 and 3 hide the row, so it is
        // only reachable for rule 2.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionProcessActivity.this, Auction_process.class);
                startActivity(intent);
            }
        });
    }

    private void initData(String step) {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String rules = getIntent().getStringExtra("rule");
        int rule = Integer.parseInt(rules);
        // Rules 0, 1 and 3 take the else branch to real-name authentication, rule 2 opens the pay
        // screen, and any other value gets no submit listener at all.
        if (rule != 1 && rule != 3 && rule!=1 && rule!=0) {
            if (rule == 2) {
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(AuctionProcessActivity.this, WXPayEntryActivity.class);
                        i.putExtra("activity",activity);
                        startActivity(i);
                    }
                });
            }
        }else {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AuctionProcessActivity.this, RealNameAuthenticationActivity.class);
                    // Request code 100 is the one onActivityResult checks for before it re-lays
                    // out the screen.
                    startActivityForResult(i, 100);
                }
            });
        }
        // This must come after setOnClickListener, which makes the view clickable. It restores the
        // agreement state, so submit stays disabled until the box is ticked, including after a
        // re-run from onActivityResult.
        submit.setClickable(flag);

        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon, colour and clickability change together with flag, so the button's
                // look always matches whether it responds.
                if (flag) {
                    flag = false;
                    selected.setImageResource(R.drawable.unselect_two);
                    submit.setBackgroundColor(getResources().getColor(R.color.grey_400));
                    submit.setClickable(false);
                } else {
                    flag = true;
                    selected.setImageResource(R.drawable.selected);
                    submit.setBackgroundColor(getResources().getColor(R.color.blue_light));
                    submit.setClickable(true);
                }
            }
        });

        selected_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AuctionProcessActivity.this, AuctionHallActivity.class);
                // Opens the rules page through AuctionHallActivity's url extra, which replaces
                // that screen's default hall URL. The token here comes from the user object, not
                // application.token.
                i.putExtra("url",  Constant.urlFillFEC("csx_auction/gotoJsp1.do?mavStr=auction_rule&&checkJoin=-1&&themeId=-1&&themeName=-1&&token="+((MyApplication)getApplication()).user.getToken()));
                startActivity(i);
            }
        });

        callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", application.token);
                // The check request's reply is ignored, and the call dialog opens at once without
                // waiting for it.
                requestManager.requestAsyn(
                        Constant.urlFillFECTwoUrl(Constant.AUCTION_SERVER_ADDRESS,Constant.auctionchecks),
                        2,
                        map,
                        new RequestManager.ReqCallBack<Object>() {

                            @Override
                            public void onReqSuccess(Object result) {

                            }

                            @Override
                            public void onReqFailed(String errorMsg) {


                            }

                            @Override
                            public void onFinish() {


                            }
                        });
                callphonenew();

            }
        });



    }



    //拨打电话
    private void callphonenew() {
        // ACTION_CALL needs the call permission. If it is refused, the SecurityException is caught
        // and ACTION_DIAL opens the dialer with the number filled in. The second button only
        // closes the dialog.
        DialogUtil.getDialog(
                AuctionProcessActivity.this,
                "确定要拨打：000-00000000",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:000-00000000"));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }
        );


    }

    /**
     * Agreement checkbox state. It starts false, so submit begins unclickable, and it is kept when
     * initView and initData run again.
     */
    private boolean flag = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data must carry a flag extra that is a decimal integer; a value of 1 counts as passed
        // authentication.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // This local flag shadows the agreement field, which is left unchanged here.
                    String flag = data.getStringExtra("flag");
                    if (Integer.parseInt(flag) == 1) {
                        // initView and initData read rule from getIntent, not from their argument.
                        // Rewriting the extra to 2 therefore switches the screen to the deposit
                        // layout and pay listener; any other result reruns both with the old rule.
                        getIntent().putExtra("rule", "2");
                        initView("2");
                        initData("2");
                    }else{
                        initView("1");
                        initData("1");
                    }
                    break;
            }
        }
    }
}
