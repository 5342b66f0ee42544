/*
 * Signs a shop user in with a phone number and password, or silently with the credentials
 * remembered from an earlier successful login, then opens one of two home screens chosen by role.
 * The form path validates the input, hashes the phone number plus the password with SHA-256, and
 * calls the two-argument login. That method posts the request, remembers the credentials, fills
 * the application's login state and starts the next activity. The isLogin flag blocks a second
 * request until the callback's onFinish runs. Tapping the logo quickly and repeatedly opens a
 * password prompt that leads to a menu for switching server addresses or the logging flag, both
 * kept in SharedPreferences.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.AppManager;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.adapter.GeneralTwoModelAdapter;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.main.model.User;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ACache;
import com.lorrovik.shop.util.PropertiesUtil;
import com.lorrovik.shop.util.Sha256;
import com.lorrovik.shop.util.UrlConfigUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家登陆
 */
public class ShopLoginActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText passwordEt;
    private TextView forgotTv;
    private TextView quickTv;
    private Button loginBtn;
    private ACache mACache;
    private ImageButton pwdVisible;

    private ImageView loginImage;
    /**
     * Counts the quick logo taps toward opening the server menu.
     */
    private int count = 0;
    /**
     * Holds the time of the last counted logo tap. Zero means no tap has happened yet.
     */
    private long firstTime = 0;
    /**
     * 密码是否可视
     */
    private boolean isVisible;
    /**
     * 是否正在登录
     */
    private boolean isLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_login);

        AppManager.clearOtherActivity(getClass());
        //清楚别名
        JPushInterface.deleteAlias(getApplicationContext(), 1000);//清楚个推别名
        // Tags each JPush alias call with its own sequence number. 1000 is also the number
        // setAlias uses after a successful login.
        JPushInterface.deleteAlias(getApplicationContext(), 1001);//清楚询价别名
        JPushInterface.deleteAlias(getApplicationContext(), 1002);//清楚询价别名

        // Auto-login runs only when the launch intent carries a modify extra whose value is not
        // "1". With no extra, or with "1", the form is shown and no request is sent.
        if (getIntent() != null && getIntent().getStringExtra("modify") != null) {//如果页面可以重置
            if (!getIntent().getStringExtra("modify").equals("1")) {
                checkRememberPassword();
            }
        }

    }


    @Override
    public void initView() {
        application.clearLoginParams();
        loginImage = (ImageView) findViewById(R.id.login_logo);
        phoneEt = (EditText) this.findViewById(R.id.phone_et);
        passwordEt = (EditText) this.findViewById(R.id.user_password);
        forgotTv = (TextView) this.findViewById(R.id.forgetton_password);
        quickTv = (TextView) this.findViewById(R.id.quick_login);
        loginBtn = (Button) this.findViewById(R.id.login_btn);
        pwdVisible = (ImageButton) findViewById(R.id.pwd_visible);
    }

    @Override
    public void initData() {
        application.versionName = AppManager.getCurrentVersionName(this);

        // Counter trace: the very first tap only records firstTime. Each later tap within 3000 ms
        // of the previous one adds one to count until count reaches 5; the next quick tap opens
        // the prompt and resets count to 0. A fresh start therefore needs seven quick taps, and
        // six after a pause or after the prompt has opened. A gap over 3000 ms restarts the count
        // at 1. A gap of exactly 3000 ms matches no branch and changes nothing.
        loginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstTime == 0) {//首次点击记录
                    firstTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - firstTime < 3000 && count >= 5) {//第6次连续点击
                        count = 0;
                        firstTime = System.currentTimeMillis();
                        //显示弹框
                        showRootView();
                    } else if (System.currentTimeMillis() - firstTime < 3000 && count < 5) {//连续点击
                        count++;
                        firstTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - firstTime > 3000) {//空闲了很久重新计数
                        count = 1;
                        firstTime = System.currentTimeMillis();
                    }
                }
            }
        });

        forgotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopLoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        quickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopLoginActivity.this, QuickLoginActivity.class);
                startActivity(intent);
            }
        });

        pwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVisible starts false, so the first tap shows the text and swaps the icon. The
                // flag is flipped after the branch, so it then matches the state just applied.
                if (!isVisible) {
                    pwdVisible.setImageResource(R.drawable.pwdvisible);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                } else {
                    pwdVisible.setImageResource(R.drawable.pwdinvisible);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码

                }
                isVisible = !isVisible;
                passwordEt.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = passwordEt.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a request is in flight. Only onFinish clears isLogin, so the
                // button stays locked until that callback arrives.
                if (!isLogin) {
                    login();
                }
            }
        });
        // Removes four cached ACache entries each time this screen's data is set up.
        mACache = ACache.get(this);
        mACache.remove(Constant.INDEX_DYNAMIC);
        mACache.remove(Constant.CAR_FRIEND_CIRCLE);
        mACache.remove(Constant.CAR_BRAND);
        mACache.remove(Constant.CAR_SERIES);

    }


    /**
     * Reads the phone number and stored hash saved by an earlier successful login and passes them
     * straight to the request, skipping the form checks. Nothing happens if the application
     * already reports a login, or if either value is missing, since both default to an empty
     * string.
     */
    public void checkRememberPassword() {
        if (!application.isLogin()) {
            SharedPreferences sp = getSharedPreferences("remember_password", Context.MODE_PRIVATE);
            String name = sp.getString("username", "");
            String pword = sp.getString("password", "");
            if (!name.equals("") && !pword.equals("")) {
                login(name, pword);
            }
        }
    }

    /**
     * 登录
     */
    private void login() {
        String userName = phoneEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (AbStrUtil.isEmpty(userName)) {
            AbToastUtil.showToast(this, "手机号不能为空!");
        } else if (AbStrUtil.isEmpty(password)) {
            AbToastUtil.showToast(this, "密码不能为空!");
        } else if (!(userName.length() == 11 && userName.matches("^[1][34578][0-9]{9}$"))) {//号码简单检验
            AbToastUtil.showToast(this, "号码格式不对!");
        } else {
            // Sends a hash, never the raw password. For example, phone 13800000000 with password
            // abc is sent as the SHA-256 of "13800000000abc".
            login(userName, Sha256.sha256Encrypt(userName + password));
        }
    }

    /**
     * 登录后台。password 是 Sha256(手机号 + 密码)，记住密码时也只存它
     */
    private void login(final String username, final String password) {
        // Checks the network before the progress dialog and isLogin are set, so an offline attempt
        // leaves both untouched.
        if (!CommonUtil.isNetworkConnected(this)) {
            AbToastUtil.showToast(this, "网络连接已断开");
            return;
        }
        AbDialogUtil.showProgressDialog(this, 0, "正在登录...");
        //参数
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", username);
        map.put("password", password);
        // Sets the flag just before the asynchronous call. It is cleared together with the
        // progress dialog in onFinish.
        isLogin = true;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_LOGIN_URL),
                2, map,
                new RequestManager.ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object content) {
                        //转换result
                        AbResult result = new AbResult(content.toString());
                        // Treats a result code above zero as success. Zero or a negative code
                        // shows the server's message and keeps this screen open.
                        if (result.getResultCode() > 0) {
                            UserResult userResult = AbJsonUtil.fromJson((content.toString()), UserResult.class);
                            User user = userResult.getUser();
                            application.store = userResult.getStore();
                            // Builds the alias from a fixed prefix plus the user name, under
                            // sequence 1000, the same number used to delete it when this screen is
                            // created.
                            JPushInterface.setAlias(getApplicationContext(), 1000, "com.csx365.csxstore" + user.getUserName());//设置个推别名

                            // Role id "6" leads to ChannelStoreActivity; every other role goes to
                            // ShopMainActivity. Both branches first save the phone number and hash
                            // for later auto-login, store the role as an int, fill the
                            // application's login state, show the server message, and then finish
                            // this screen.
                            if (user.getRole_id().equals("6")) {
                                SharedPreferences sp = getSharedPreferences("remember_password", Context.MODE_PRIVATE);
                                android.content.SharedPreferences.Editor editor = sp.edit();
                                editor.putString("username", username);
                                // Stores the already hashed value, so checkRememberPassword can
                                // replay it without hashing again.
                                editor.putString("password", password);
                                editor.putBoolean("first", false);
                                editor.commit();
                                // parseInt needs a decimal role id here; for example, "6" becomes
                                // 6.
                                application.role = Integer.parseInt(user.getRole_id());//用户角色
                                application.updateLoginParams(user, userResult.getToken(), userResult.getStore());
                                //初始化登录后的账户参数
                                application.initLoginParams();

                                AbToastUtil.showToast(ShopLoginActivity.this, result.getResultMessage());
                                //跳转到账户首页
                                Intent intent = new Intent(ShopLoginActivity.this, ChannelStoreActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                SharedPreferences sp = getSharedPreferences("remember_password", Context.MODE_PRIVATE);
                                android.content.SharedPreferences.Editor editor = sp.edit();
                                editor.putString("username", username);
                                editor.putString("password", password);
                                editor.putBoolean("first", false);
                                editor.commit();
                                application.role = Integer.parseInt(user.getRole_id());//用户角色
                                application.updateLoginParams(user, userResult.getToken(), userResult.getStore());
                                //初始化登录后的账户参数
                                application.initLoginParams();

                                AbToastUtil.showToast(ShopLoginActivity.this, result.getResultMessage());
                                //跳转到账户首页
                                Intent intent = new Intent(ShopLoginActivity.this, ShopMainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                                // ShopMainActivity in the task instead of stacking a second copy
                                // on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//防止跳转到同一个界面
                                // Sets application.index to "index" only on this branch; the
                                // ChannelStoreActivity branch leaves it unchanged.
                                application.index = "index";
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            AbToastUtil.showToast(ShopLoginActivity.this, result.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Only shows a toast here. The dialog and the isLogin flag are handled by
                        // onFinish.
                        AbToastUtil.showToast(ShopLoginActivity.this, "登录失败，请稍后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome and unlocks the login button, so the user can
                        // try again.
                        isLogin = false;
                        AbDialogUtil.removeDialog(ShopLoginActivity.this);
                    }
                });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }

    /**
     * 重写回退按钮事件
     */
    @Override
    public void onBackPressed() {
        // Leaves through appManager.exit() instead of returning to an earlier screen.
        appManager.exit();
    }

    /**
     * Shows a prompt that cannot be cancelled. The server menu opens only if the typed text equals
     * the "root" entry read through PropertiesUtil. The prompt is dismissed either way, so a wrong
     * entry just closes it.
     */
    private void showRootView() {
        EditText etx = new EditText(this);
        etx.setTextColor(getResources().getColor(R.color.white));
        etx.setBackgroundColor(getResources().getColor(R.color.white));
        final View tip_view = View.inflate(this, R.layout.ext_tip, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(tip_view).setCancelable(false).show();
        tip_view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rpassword = PropertiesUtil.getProperties(ShopLoginActivity.this, "root");
                if (rpassword.equals(((EditText) tip_view.findViewById(R.id.password_ext)).getText().toString())) {
                    selectServer();
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds the menu list. Positions 0 to 2 carry ids 1 to 3 for the preset servers, position 3
     * (id 4) asks for a custom address, and position 4 toggles logging. The last entry depends on
     * the stored flag: with "1" it gets id 4 and the label to turn logging off, otherwise id 5 and
     * the label to turn it on.
     */
    private void selectServer() {
        List<GeneralTwoModel> serviceList = new ArrayList<>();
        GeneralTwoModel gearbox = new GeneralTwoModel(1, "正式");
        serviceList.add(gearbox);
        GeneralTwoModel model = new GeneralTwoModel(2, "内测");
        serviceList.add(model);
        GeneralTwoModel model1 = new GeneralTwoModel(3, "测试");
        serviceList.add(model1);
        GeneralTwoModel model2 = new GeneralTwoModel(4, "开发");
        serviceList.add(model2);
        SharedPreferences sPreferences = getSharedPreferences("log", Context.MODE_PRIVATE);
        String flag = sPreferences.getString("log", null);
        GeneralTwoModel model3 = new GeneralTwoModel("1".equals(flag) ? 4 : 5, "1".equals(flag) ? "关闭日志" : "开启日志");
        serviceList.add(model3);
        showChooseView(this, serviceList);
    }

    /**
     * Acts on the tapped position, and reads the item's id only for the server preset and the log
     * toggle. Each server choice writes four addresses both to the "url" preferences (uone to
     * ufour) and to the matching Constant fields, so the running app switches at once.
     */
    private void showChooseView(Context context, final List<GeneralTwoModel> configList) {
        View configView = View.inflate(context, R.layout.item_list_config, null);
        GeneralTwoModelAdapter gearboxAdapter = new GeneralTwoModelAdapter(context, configList);
        ListView configListView = (ListView) configView.findViewById(R.id.config_list);
        configListView.setAdapter(gearboxAdapter);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(configView).setCancelable(false).show();
        configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position < 3) {
                    // Receives four addresses for the chosen id. Indexes 0 to 3 go to the new,
                    // image, old and auction server addresses, in that order.
                    String[] url = UrlConfigUtil.updateService(ShopLoginActivity.this, configList.get(position).getId());
                    SharedPreferences sp = getSharedPreferences("url", Context.MODE_PRIVATE);
                    android.content.SharedPreferences.Editor editor = sp.edit();
                    editor.putString("uone", url[0]);
                    editor.putString("utwo", url[1]);
                    editor.putString("uthree", url[2]);
                    editor.putString("ufour", url[3]);
                    Constant.NEW_SERVER_ADDRESS = url[0];
                    Constant.IMG_SERVER_ADDRESS = url[1];
                    Constant.OLD_SERVER_ADDRESS = url[2];
                    Constant.AUCTION_SERVER_ADDRESS = url[3];
                    editor.commit();
                    alertDialog.dismiss();
                } else if (position == 3) {
                    alertDialog.dismiss();
                    // Closes the menu first and opens a separate dialog, which cannot be
                    // cancelled, for the IP and port. That dialog closes only once both fields are
                    // non-empty.
                    final View tip_view = View.inflate(ShopLoginActivity.this, R.layout.ext_ip_port_tip, null);
                    final AlertDialog dialog = new AlertDialog.Builder(ShopLoginActivity.this).setView(tip_view).setCancelable(false).show();
                    tip_view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String ip = ((EditText) tip_view.findViewById(R.id.ip)).getText().toString();
                            String port = ((EditText) tip_view.findViewById(R.id.port)).getText().toString();
                            if (!StringUtils.isEmpty(ip) && !StringUtils.isEmpty(port)) {
                                // Takes the "durl" template from PropertiesUtil, replaces every
                                // "=" with the trimmed IP and every "!" with the trimmed port, and
                                // splits the result on "-". The template must yield at least four
                                // parts, which are used like the result of updateService.
                                // replaceAll is regex-based, but "=" and "!" match literally here.
                                String[] urlist = PropertiesUtil.getProperties(ShopLoginActivity.this, "durl").replaceAll("=", ip.trim()).replaceAll("!", port.trim()).split("-");
                                SharedPreferences sp = getSharedPreferences("url", Context.MODE_PRIVATE);
                                android.content.SharedPreferences.Editor editor = sp.edit();
                                editor.putString("uone", urlist[0]);
                                editor.putString("utwo", urlist[1]);
                                editor.putString("uthree", urlist[2]);
                                editor.putString("ufour", urlist[3]);
                                Constant.NEW_SERVER_ADDRESS = urlist[0];
                                Constant.IMG_SERVER_ADDRESS = urlist[1];
                                Constant.OLD_SERVER_ADDRESS = urlist[2];
                                Constant.AUCTION_SERVER_ADDRESS = urlist[3];
                                editor.commit();
                                dialog.dismiss();
                            } else {
                                AbToastUtil.showToast(ShopLoginActivity.this, "ip端口填写错误!");
                            }
                        }
                    });
                } else if (position == 4) {
                    // Writes "1" unless the tapped item has id 4, which selectServer assigns only
                    // when "1" is already stored. Each choice therefore flips the flag: a stored
                    // "1" becomes "0", and anything else becomes "1".
                    SharedPreferences sp = getSharedPreferences("log", Context.MODE_PRIVATE);
                    android.content.SharedPreferences.Editor editor = sp.edit();
                    editor.putString("log", "1");
                    if (configList.get(position).getId() == 4) {
                        editor.putString("log", "0");
                    }
                    editor.commit();
                    alertDialog.dismiss();
                    AbToastUtil.showToast(ShopLoginActivity.this, "日志状态变更请重新启动程序！");
                }
            }
        });
    }
}
