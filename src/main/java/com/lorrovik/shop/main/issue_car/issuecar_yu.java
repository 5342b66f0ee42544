/*
 * Shows a read-only preview of the car held in application.tempCar and uploads it once the user
 * confirms. initView fills a list header with the car's fields. initData attaches an adapter that
 * draws the appearance images at full screen width with a 3:2 ratio. The issue button runs upCar
 * and the update button runs upModCar. Both set application.just_up, run the upload in an AbTask
 * item, then clear the flag and dialog in the item's update callback and navigate away on success.
 * clear releases the static bitmap list unless UploadCarUtil.justUpFlag returns true.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.shopview.PreviewItem;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.UploadCarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class issuecar_yu extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from the application in initView; the adapter reads it directly and leaves out its
     * last element.
     */
    public ArrayList<ImageUploadInfo> carAppearanceImageUploadInfoList;
    private Car car;
    private ListView listView;
    /**
     * Static and recreated in both onCreate and initView; clear() hands it to
     * UploadCarUtil.releaseBitmapList.
     */
    public static List<Bitmap> bitmaps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuecar_yu);
        car=application.tempCar;
        bitmaps = new ArrayList<>();
    }
    /**
     * Publishes a new car: getObject runs UploadCarUtil.upCarImg with mode 1 in the background and
     * update receives its Boolean. On success, role id "6" goes to ChannelStoreActivity; any other
     * role goes to ShopMainActivity and, when the car has status Constant.SAVED_CAR, first calls
     * UploadCarUtil.delCar with its id.
     */
    private void upCar(){
        //上传车辆文件
        AbTask task = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskObjectListener() {
            @Override
            public Boolean getObject() {
                Boolean flag = UploadCarUtil.upCarImg(car, issuecar_yu.this, mHandler, 1, httpUtil, "carPreViewActivity");
                return flag;
            }
            @Override
            public <T> void update(T tFlag) {
                // Reset before the result check, so it is cleared after a failure as well as a
                // success; the confirm dialog set it true just before the task started.
                application.just_up=false;
                AbDialogUtil.removeDialog(issuecar_yu.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    Intent intent;
                    if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                        intent = new Intent(issuecar_yu.this, ChannelStoreActivity.class);
                    } else {
                        intent = new Intent(issuecar_yu.this, ShopMainActivity.class);
                        if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
                            UploadCarUtil.delCar(car.get_id() , issuecar_yu.this);
                        }
                    }
                    // Cleared only on success, so after a failed upload the same tempCar is still
                    // in place for another try from this screen.
                    application.tempCar = null;
                    // FLAG_ACTIVITY_CLEAR_TOP drops the activities above the target if it is
                    // already in the task, so back does not return to the publishing screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    AbToastUtil.showToast(issuecar_yu.this, "发车失败");
                }
            }
        });
        task.execute(item);
    }
    /**
     * Same flow as upCar but uploads with mode 2, and on success calls UploadCarUtil.delWedFile
     * and opens SellerCarManagerActivity with GoTo=down, whatever the user's role.
     */
    private void upModCar(){
        //上传车辆文件
        AbTask task = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskObjectListener() {
            @Override
            public Boolean getObject() {
                Boolean flag = UploadCarUtil.upCarImg(car, issuecar_yu.this, mHandler, 2, httpUtil, "carPreViewActivity");
                return flag;
            }
            @Override
            public <T> void update(T tFlag) {
                application.just_up=false;
                AbDialogUtil.removeDialog(issuecar_yu.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    Intent intent;
                    application.tempCar = null;
                    UploadCarUtil.delWedFile(issuecar_yu.this);
                    intent = new Intent(issuecar_yu.this, SellerCarManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("GoTo","down");
                    startActivity(intent);
                    finish();
                } else {
                    AbToastUtil.showToast(issuecar_yu.this, "上传编辑车辆失败");
                }
            }
        });
        task.execute(item);
    }
    @Override
    public void initView() {
        // Re-read here instead of relying on onCreate's copy; car must be non-null because the
        // header code below dereferences it directly.
        carAppearanceImageUploadInfoList = application.carAppearanceImageUploadInfoList;
        car=application.tempCar;
        bitmaps = new ArrayList<>();
        String mothod = getIntent().getStringExtra("mothod");
        // The update button is offered only when this screen was opened with the "mothod" extra
        // equal to CarManagerDownAdapter; otherwise only the issue path is reachable.
        if (!TextUtils.isEmpty(mothod)&&TextUtils.equals(mothod,"CarManagerDownAdapter")){
            findViewById(R.id.update_car).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.update_car).setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.list_view);
        View headView = View.inflate(this, R.layout.activity_car_preview_second_head, null);

        // Added here before initData sets the adapter; on older platform versions adding a header
        // after setAdapter throws. The header becomes list position 0 and scrolls with the images.
        listView.addHeaderView(headView);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.car_issue).setOnClickListener(this);
        findViewById(R.id.update_car).setOnClickListener(this);

        TextView carName = (TextView) headView.findViewById(R.id.car_name);
        TextView transferCount = (TextView) headView.findViewById(R.id.transfer_count);
        TextView carNature = (TextView) headView.findViewById(R.id.car_nature);
        CustomCarPrice carPrice = (CustomCarPrice) headView.findViewById(R.id.car_price);
        TextView carDeposit = (TextView) headView.findViewById(R.id.car_deposit);
        TextView carDistance = (TextView) headView.findViewById(R.id.car_distance);
        TextView firstCard = (TextView) headView.findViewById(R.id.first_card);
        TextView carLocation = (TextView) headView.findViewById(R.id.car_location);
        TextView emissionStandard = (TextView) headView.findViewById(R.id.emission_standard);
        TextView transmissionCase = (TextView) headView.findViewById(R.id.transmission_case);
        TextView displacement = (TextView) headView.findViewById(R.id.displacement);
        PreviewItem carColor = (PreviewItem) headView.findViewById(R.id.car_color);
        PreviewItem carCountry = (PreviewItem) headView.findViewById(R.id.car_country);
        PreviewItem carStyle = (PreviewItem) headView.findViewById(R.id.car_style);
        PreviewItem carriageType = (PreviewItem) headView.findViewById(R.id.carriage_type);
        PreviewItem sunroofCondition = (PreviewItem) headView.findViewById(R.id.sunroof_condition);
        PreviewItem yearlyInspection = (PreviewItem) headView.findViewById(R.id.yearly_inspection);
        PreviewItem carInsurance = (PreviewItem) headView.findViewById(R.id.car_insurance);
        TextView text_remark=(TextView)headView.findViewById(R.id.text_remark);
        LinearLayout ll_remark=(LinearLayout)headView.findViewById(R.id.ll_remark);
        // 车名称
        if(!TextUtils.isEmpty(car.getCarName())){
            carName.setText(car.getCarName()+" ");
        }
        if(!TextUtils.isEmpty(car.getModel_str())){
            carName.append(car.getModel_str());
        }
        // 过户次数
        if (car.getTransferCount() != null) {
            transferCount.setVisibility(View.VISIBLE);
            // A count of 2 shows as "2次过户"; a null count hides the field rather than showing zero.
            transferCount.setText(car.getTransferCount()+ "次过户");
        } else {
            transferCount.setVisibility(View.GONE);
        }
        // 车辆性质
        if (car.getCarNature() != null) {
            carNature.setVisibility(View.VISIBLE);
            // Car nature is 1-based while Constant.carNature is 0-based, so a nature of 1 reads
            // index 0; a value outside 1..length would throw.
            carNature.setText(Constant.carNature[(int) (car.getCarNature()-1)]);
        } else {
            carNature.setVisibility(View.GONE);
        }
        carPrice.setMidTextBold();
        if(!TextUtils.isEmpty(car.getNow_price())){
            carPrice.setMidPrice(car.getNow_price());
        }else{
            carPrice.setEmptyPrice();
        }
        if(!TextUtils.isEmpty(car.getOrder_price())){
            carDeposit.setText("(定金" + car.getOrder_price() + "元)");
        }else{
            carDeposit.setText("");
        }
        carDistance.setText(car.getDistance() + "万公里");
        if(!TextUtils.isEmpty(car.getOn_time())){
            firstCard.setText(car.getOn_time());
        }else{
            firstCard.setText("--");
        }
        if(!TextUtils.isEmpty(car.getLocation_str())){
            carLocation.setText(car.getLocation_str());
        }else{
            carLocation.setText("--");
        }
        if(!TextUtils.isEmpty(car.getEmission_standard_str())){
            emissionStandard.setText(car.getEmission_standard_str());
        }else{
            emissionStandard.setText("--");
        }
        transmissionCase.setText(car.getGearbox_str());
        if(!TextUtils.isEmpty(car.getDisplacement())){
            displacement.setText(car.getDisplacement() + "L/T");
        }else{
            // Keeps the unit with dashes so the row reads the same with or without a displacement
            // value.
            displacement.setText("--L/T");
        }
        carColor.setValueText(car.getColor_str());
        carCountry.setValueText(car.getCountry_str());
        if(!TextUtils.isEmpty(car.getType_str())){
            carStyle.setValueText(car.getType_str());
        }else{
            carStyle.setValueText("--");
        }
        // Only the values 2 and 3 have labels; any other carriage value shows dashes.
        if (car.getCarriage() == 2) {
            carriageType.setValueText("两厢");
        } else if (car.getCarriage() == 3) {
            carriageType.setValueText("三厢");
        } else {
            carriageType.setValueText("--");
        }
        // Skylight 0 means none and 1 means present; any other value is shown as unknown.
        if (car.getSkylight() == 0) {
            sunroofCondition.setValueText("无天窗");
        } else if (car.getSkylight() == 1) {
            sunroofCondition.setValueText("有天窗");
        } else {
            sunroofCondition.setValueText("未知");
        }
        if(!TextUtils.isEmpty(car.getInsurance_time())){
            yearlyInspection.setValueText(car.getInsurance_time());
        }else{
            yearlyInspection.setValueText("-- - --");
        }
        if(!TextUtils.isEmpty(car.getInsuranceDate())){
            carInsurance.setValueText(car.getInsuranceDate());
        }else{
            carInsurance.setValueText("-- - --");
        }
        if (!TextUtils.isEmpty(car.getRemark())){
            text_remark.setText(car.getRemark());
        }else {
            text_remark.setText(car.getRemark());
        }
        // Role id "6" is the same role that upCar sends to ChannelStoreActivity; only that role
        // sees the carriage, sunroof and remark rows.
        if (TextUtils.equals("6",application.user.getRole_id())){
            carriageType.setVisibility(View.VISIBLE);
            sunroofCondition.setVisibility(View.VISIBLE);
            ll_remark.setVisibility(View.VISIBLE);
        }else {
            carriageType.setVisibility(View.GONE);
            sunroofCondition.setVisibility(View.GONE);
            ll_remark.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // getRealSize gives the full display size including system bars; the width is used for
        // each image and two-thirds of it for the height, e.g. 1080 wide gives 1080x720.
        Point point=new Point();
        Display display=getWindowManager().getDefaultDisplay();
        display.getRealSize(point);
        int width=point.x;
        MyAdapter myAdapter = new MyAdapter(width, width * 2 / 3);
        listView.setAdapter(myAdapter);
    }

    @Override
    protected void handler(Message msg) {
        // Shows the "msg" string from the message's data bundle; mHandler is the handler passed to
        // UploadCarUtil.upCarImg in both upload paths.
        AbToastUtil.showToast(this,msg.getData().getString("msg"));
    }

    @Override
    protected void clear() {
        // Bitmaps are kept while justUpFlag returns true and released otherwise.
        if (!UploadCarUtil.justUpFlag(this)){
            UploadCarUtil.releaseBitmapList(bitmaps);
        }
    }

    class MyAdapter extends BaseAdapter {
        private int width, height;

        public MyAdapter(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getCount() {
            // One fewer than the list size, so the last entry is never shown; the list must hold
            // at least one element.
            return carAppearanceImageUploadInfoList.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return carAppearanceImageUploadInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView on every call; convertView is not reused, so each row loads or
            // decodes its image again when it scrolls back into view.
            ImageView imageView = new ImageView(issuecar_yu.this);
            String image = carAppearanceImageUploadInfoList.get(position).getPath();
            if (!AbStrUtil.isEmpty(image)) {
                // Paths are sorted in order: any string containing a URL scheme goes to
                // imageLoader at the row size, an all-digit string is read as a drawable resource
                // id, and anything else is read as a file path.
                if (image.indexOf("http://") != -1 || image.indexOf("https://") != -1) {
                    imageLoader.display(imageView, image,width,height);
                } else if (AbStrUtil.isNumber(image)) {
                    try {
                        int res = Integer.parseInt(image);
                        imageView.setImageDrawable(getResources().getDrawable(res));
                        // Layout params are set only after the drawable is found, so a failed
                        // lookup leaves an empty view with default params.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    } catch (Exception e) {
                    }
                } else {
                    // If decoding returns null the row keeps an empty ImageView with default
                    // layout params instead of the row size.
                    Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(image), 1,400, 400);
                    if (null != mBitmap) {
                        imageView.setImageBitmap(mBitmap);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    }
                }
            }
            return imageView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.car_issue:
                // Asks for confirmation first; the progress dialog and just_up are set only on
                // confirm, and the task's update callback undoes both.
                DialogUtil.getDialog(this, "确定要上传吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AbDialogUtil.showProgressDialog(issuecar_yu.this, 0, "正在上传...");
                        application.just_up=true;
                        upCar();
                    }
                });
                break;
            // Same confirmation as car_issue, but routes to upModCar; this button is visible only
            // in the mode chosen in initView.
            case R.id.update_car:
                DialogUtil.getDialog(this, "确定要上传吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AbDialogUtil.showProgressDialog(issuecar_yu.this, 0, "正在上传...");
                        application.just_up=true;
                        upModCar();
                    }
                });
                break;
        }
    }
}
