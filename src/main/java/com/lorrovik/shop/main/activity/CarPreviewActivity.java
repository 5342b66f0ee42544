/*
 * Shows a preview of the car held in application.tempCar and then uploads it. initView fills a
 * header view from that car, and initData attaches an adapter that lists the appearance images
 * from application.carAppearanceImageUploadInfoList below the header. Each of the two buttons asks
 * for confirmation, shows a progress dialog, sets application.just_up and runs an AbTask. upCar
 * sends a new car and upModCar sends an edited one; each calls UploadCarUtil.upCarImg and, on
 * success, clears tempCar and jumps to its target screen with FLAG_ACTIVITY_CLEAR_TOP. Bitmaps
 * decoded from local files go into the static bitmaps list so that clear() can release them.
 */
package com.lorrovik.shop.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

/**
 * 预览车辆界面
 */
public class CarPreviewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Copied from the application in initView; the adapter reads it for both the row count and
     * each row's image path.
     */
    public ArrayList<ImageUploadInfo> carAppearanceImageUploadInfoList;
    private ListView listView;
    /**
     * Static, so it is not tied to one instance; getView adds every bitmap it decodes from a file,
     * and clear() releases the whole list.
     */
    public static List<Bitmap> bitmaps;


    /**
     * Same object as application.tempCar; initView reads its fields directly, so it must be
     * non-null by then, and both upload tasks send it.
     */
    private Car car;


    /**
     * Only sets the layout; views are looked up and bound in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_preview_second);
    }

    // 上传车辆
    private void upCar() {
        // getObject does the upload and returns a Boolean, which AbTask then hands to update;
        // update dismisses the dialog and navigates.
        AbTask mAbTask = new AbTask();
        AbTaskItem abTaskItem = new AbTaskItem();
        abTaskItem.setListener(new AbTaskObjectListener() {
            @Override
            public Boolean getObject() {
                Boolean flag;
                // The 1 here, versus 2 in upModCar, is the only upload argument that differs
                // between the two paths; mHandler messages end up as toasts through handler().
                flag = UploadCarUtil.upCarImg(car, CarPreviewActivity.this, mHandler, 1, httpUtil,"carPreViewActivity");
                return flag;
            }

            @Override
            public <T> void update(T tFlag) {
                // Reset whatever the outcome, undoing the true set in onClick before the task
                // started.
                application.just_up = false;
                AbDialogUtil.removeDialog(CarPreviewActivity.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    Intent intent;
                    // Role id "6" goes to ChannelStoreActivity; any other role goes to
                    // ShopMainActivity, and only in that branch is a car with status SAVED_CAR
                    // deleted by its id.
                    if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                        intent = new Intent(CarPreviewActivity.this, ChannelStoreActivity.class);
                    } else {
                        intent = new Intent(CarPreviewActivity.this, ShopMainActivity.class);
                        if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
                            UploadCarUtil.delCar(car.get_id(), CarPreviewActivity.this);
                        }
                    }
                    // Cleared only on success; after a failure tempCar stays set, so the user can
                    // retry from this screen.
                    application.tempCar = null;
                    // If the target activity is already in the back stack, the activities above
                    // it, this one included, are removed instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
                } else {
                    // On failure the progress dialog is already gone and the screen stays open for
                    // another attempt.
                    AbToastUtil.showToast(CarPreviewActivity.this, "发车失败");
                }
            }
        });
        mAbTask.execute(abTaskItem);
    }



    /**
     * Same flow as upCar but with mode 2; on success it also calls delWedFile and returns to
     * SellerCarManagerActivity with extra GoTo = "down", whatever the user's role.
     */
    private void upModCar() {
        AbTask mAbTask = new AbTask();
        AbTaskItem abTaskItem = new AbTaskItem();
        abTaskItem.setListener(new AbTaskObjectListener() {
            @Override
            public Boolean getObject() {
                Boolean flag;
                flag = UploadCarUtil.upCarImg(car, CarPreviewActivity.this, mHandler, 2, httpUtil,"carPreViewActivity");
                return flag;
            }

            @Override
            public <T> void update(T tFlag) {
                application.just_up = false;
                AbDialogUtil.removeDialog(CarPreviewActivity.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    application.tempCar = null;
                    UploadCarUtil.delWedFile(CarPreviewActivity.this);
                    Intent intent = new Intent(CarPreviewActivity.this, SellerCarManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("GoTo", "down");
                    startActivity(intent);
                    finish();
                } else {
                    AbToastUtil.showToast(CarPreviewActivity.this, "上传编辑车辆失败");
                }
            }
        });
        mAbTask.execute(abTaskItem);
    }



    @Override
    protected void handler(Message msg) {
        // Each message sent to mHandler is read for a "msg" string in its data Bundle, and that
        // string is shown as a toast.
        AbToastUtil.showToast(this, msg.getData().getString("msg"));
    }

    @Override
    protected void clear() {
        // While UploadCarUtil.justUpFlag returns true the list is left alone; otherwise every
        // bitmap the adapter collected is released.
        if(!UploadCarUtil.justUpFlag(this)){
            UploadCarUtil.releaseBitmapList(bitmaps);
        }
    }

    @Override
    public void initView() {
        // Both values come from shared application state that is filled before this screen opens.
        carAppearanceImageUploadInfoList = application.carAppearanceImageUploadInfoList;
        car = application.tempCar;

        // A fresh list for this instance; getView fills it as rows are drawn.
        bitmaps = new ArrayList<>();

        // The update button appears only when the screen is launched with extra mothod equal to
        // "CarManagerDownAdapter"; for any other value only the publish button applies.
        String mothod = getIntent().getStringExtra("mothod");
        if (!TextUtils.isEmpty(mothod) && TextUtils.equals(mothod, "CarManagerDownAdapter")) {
            findViewById(R.id.update_car).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.update_car).setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.list_view);
        View headView = View.inflate(this, R.layout.activity_car_preview_second_head, null);
        // The header is added here, before initData sets the adapter. The list therefore puts the
        // header at row 0, and image rows start after it.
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
        TextView text_remark = (TextView) headView.findViewById(R.id.text_remark);
        LinearLayout ll_remark = (LinearLayout) headView.findViewById(R.id.ll_remark);

        // The name is followed by a space and then the model, so name "A" and model "B" give "A
        // B". With an empty name, the model is appended to the layout's default text.
        if (!TextUtils.isEmpty(car.getCarName()))
            carName.setText(car.getCarName()+" ");
        if (!TextUtils.isEmpty(car.getModel_str())) {
            carName.append(car.getModel_str());
        }

        if (car.getTransferCount() != null) {
            transferCount.setVisibility(View.VISIBLE);
            transferCount.setText(car.getTransferCount() + "次过户");
        }else {
            transferCount.setVisibility(View.GONE);
        }

        if (car.getCarNature() != null) {
            carNature.setVisibility(View.VISIBLE);
            // getCarNature is 1-based: a value of 1 reads Constant.carNature[0], so it must lie
            // between 1 and the array length.
            carNature.setText(Constant.carNature[car.getCarNature() - 1]);
        }else {
            carNature.setVisibility(View.GONE);
        }

        carPrice.setMidTextBold();
        if (!TextUtils.isEmpty(car.getNow_price())) {
            carPrice.setMidPrice(car.getNow_price());
        } else {
            carPrice.setEmptyPrice();
        }

        if (!TextUtils.isEmpty(car.getOrder_price())) {
            carDeposit.setText("(定金" + car.getOrder_price() + "元)");
        } else {
            carDeposit.setText("");
        }

        // Distance is shown in units of 10,000 km, so a value of 3.5 reads "3.5万公里".
        carDistance.setText(car.getDistance() + "万公里");

        if (!TextUtils.isEmpty(car.getOn_time())) {
            firstCard.setText(car.getOn_time());
        } else {
            firstCard.setText("--");
        }

        if (!TextUtils.isEmpty(car.getLocation_str())) {
            carLocation.setText(car.getLocation_str());
        } else {
            carLocation.setText("--");
        }

        if (!TextUtils.isEmpty(car.getEmission_standard_str())) {
            emissionStandard.setText(car.getEmission_standard_str());
        } else {
            emissionStandard.setText("--");
        }

        transmissionCase.setText(car.getGearbox_str());
        if (!TextUtils.isEmpty(car.getDisplacement())) {
            // An empty displacement still keeps the unit suffix and reads "--L/T".
            displacement.setText(car.getDisplacement() + "L/T");
        } else {
            displacement.setText("--L/T");
        }

        carColor.setValueText(car.getColor_str());
        carCountry.setValueText(car.getCountry_str());

        if (!TextUtils.isEmpty(car.getType_str())) {
            carStyle.setValueText(car.getType_str());
        } else {
            carStyle.setValueText("--");
        }

        // Only 2 and 3 have labels (two-box and three-box); any other value shows "--".
        if (car.getCarriage() == 2) {
            carriageType.setValueText("两厢");
        } else if (car.getCarriage() == 3) {
            carriageType.setValueText("三厢");
        } else {
            carriageType.setValueText("--");
        }

        if (car.getSkylight() == 0) {  //车辆天窗:0为无，1为有
            sunroofCondition.setValueText("无天窗");
        } else if (car.getSkylight() == 1) {
            sunroofCondition.setValueText("有天窗");
        } else {
            // Any value other than 0 or 1 shows as unknown.
            sunroofCondition.setValueText("未知");
        }

        if (!TextUtils.isEmpty(car.getInsurance_time())) {
            yearlyInspection.setValueText(car.getInsurance_time());
        } else {
            yearlyInspection.setValueText("-- - --");
        }

        if (!TextUtils.isEmpty(car.getInsuranceDate())) {
            carInsurance.setValueText(car.getInsuranceDate());
        } else {
            carInsurance.setValueText("-- - --");
        }

        if (!TextUtils.isEmpty(car.getRemark())) {
            text_remark.setText(car.getRemark());
        } else {
            text_remark.setText(car.getRemark());
        }

        // Role "6" sees the carriage, sunroof and remark rows; other roles have them hidden,
        // although their values are still filled above.
        if (TextUtils.equals("6", application.user.getRole_id())) {
            carriageType.setVisibility(View.VISIBLE);
            sunroofCondition.setVisibility(View.VISIBLE);
            ll_remark.setVisibility(View.VISIBLE);
        } else {
            carriageType.setVisibility(View.GONE);
            sunroofCondition.setVisibility(View.GONE);
            ll_remark.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        // getRealSize returns the full display size, system bars included. Each image row is two
        // thirds as tall as it is wide, so a width of 1080 gives a height of 720. listView must
        // already be set by initView.
        Point out = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(out);
        int width = out.x;
        int height = width * 2 / 3;
        MyAdapter myAdapter = new MyAdapter(width, height);
        listView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.car_issue:
                // The upload starts only after the user confirms. The progress dialog and just_up
                // are set before the task runs, so update can clear both.
                DialogUtil.getDialog(CarPreviewActivity.this, "确定要上传吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AbDialogUtil.showProgressDialog(CarPreviewActivity.this, 0, "正在上传...");
                        application.just_up = true;
                        upCar();
                    }
                });
                break;
            case R.id.update_car:
                DialogUtil.getDialog(CarPreviewActivity.this, "确定要上传吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AbDialogUtil.showProgressDialog(CarPreviewActivity.this, 0, "正在上传...");
                        application.just_up = true;
                        upModCar();
                    }
                });
                break;
        }
    }

    /**
     * Builds one ImageView per image entry and picks how to load it from the form of the entry's
     * path.
     */
    class MyAdapter extends BaseAdapter {

        private int width;
        private int height;

        public MyAdapter(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getCount() {
            // The last entry of the list gets no row: 9 entries give 8 rows, for indexes 0 to 7.
            return carAppearanceImageUploadInfoList.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return carAppearanceImageUploadInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each time a file-based row is drawn its image is
            // decoded again and added to bitmaps again.
            ImageView imageView = new ImageView(CarPreviewActivity.this);
            String image = carAppearanceImageUploadInfoList.get(position).getPath();
            if (!AbStrUtil.isEmpty(image)) {
                if (image.indexOf("http://") != -1 || image.indexOf("https://") != -1) {
                    imageLoader.display(imageView, image, width, height);
                } else {
                    if (AbStrUtil.isNumber(image)) {
                        try {
                            // If parsing or the resource lookup throws, the exception is swallowed
                            // and the row stays blank.
                            int res = Integer.parseInt(image);
                            imageView.setImageDrawable(getResources().getDrawable(res));
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        } catch (Exception e) {

                        }
                    } else {
                        // Decoded with the limits passed here, then stretched to the row size by
                        // the layout params; a null result leaves the row blank and adds nothing
                        // to bitmaps.
                        Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(image), 1, 400, 400);
                        if (mBitmap != null) {
                            bitmaps.add(mBitmap);
                            imageView.setImageBitmap(mBitmap);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        }
                    }
                }
            }
            return imageView;
        }
    }
}
