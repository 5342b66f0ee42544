/*
 * Backs a list of the seller's own cars. Each row shows a picture, a name, a price and a date with
 * mileage, plus action buttons whose visibility and enabled state come from two codes on the car:
 * the audit code (is_audit) and the trade code (car_state). The row buttons send requests through
 * one shared AbHttpUtil. Marking a car sold or putting it on sale removes the car from the list
 * once the server accepts, and a price change updates the stored price and redraws. Editing runs
 * as a chain: sendModify fetches the full car record, loadWedImg downloads its pictures one at a
 * time, initSendCarImg sorts them into three groups, and the car reaches LssueCarActivity through
 * application.tempCar.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.dialog.AbAlertDialogFragment;
import com.andbase.library.view.dialog.AbProgressDialogFragment;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.LssueCarActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.model.LssueCarResult;
import com.lorrovik.shop.main.model.Result;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.util.DialogUtil;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 的listview适配器
 * 我的宝贝
 */
public class CarManagerDownAdapter extends BaseAdapter {
    /**
     * Built from the constructor's context and used only to inflate row views; the price dialog
     * inflates its own layout separately.
     */
    private LayoutInflater mInflater;
    private Context context;
    /**
     * One shared helper from AbHttpUtil.getInstance, used by every request in this adapter: edit,
     * sold, on sale and price.
     */
    private AbHttpUtil httpUtil;
    private MyApplication application;
    /**
     * Supplied by the caller. loadWedImg posts a Message to it, with a text in obj, when a picture
     * download returns no file.
     */
    private Handler toastHandle;
    /**
     * message and flag are fields because sendModify's response listener writes them and
     * sendModify then reads them to build its Result; every call of sendModify shares and resets
     * them.
     */
    private String message;
    private boolean flag;
    public ArrayList<Bitmap> bitmapArrayList;

    /**
     * Held by reference, not copied, so the removals made after a successful sold or on-sale
     * request also change the caller's list.
     */
    private ArrayList<CarInfoDTO> carDetailList;

    public CarManagerDownAdapter(Context cont, ArrayList<CarInfoDTO> list, MyApplication application, Handler toastHandle) {
        this.context = cont;
        this.mInflater = LayoutInflater.from(cont);
        this.carDetailList = list;
        httpUtil = AbHttpUtil.getInstance(context);
        this.application = application;
        this.toastHandle = toastHandle;
        bitmapArrayList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return carDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return carDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the car's server id as the row id; an empty list returns -1 instead of indexing
        // into it.
        return carDetailList.size() > 0 ? carDetailList.get(position).getId() : -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the click listeners created below act on the car of this position.
        final CarInfoDTO car = carDetailList.get(position);
        CarDownViewHolder holder = null;
        // Standard holder recycling: a new row view is inflated only when no recycled view is
        // offered, and its looked-up children are stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_down_listview_item, null);
            holder = new CarDownViewHolder();
            holder.user_header = (CircleImageView) convertView.findViewById(R.id.car_image_header);
            holder.carImage = (ImageView) convertView.findViewById(R.id.down_listview_item_car_image);
            holder.carDetailTime = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_publishtime);
            holder.carDetailPrice = (CustomCarPrice) convertView.findViewById(R.id.onsail_listview_item_car_price);
            holder.carDetailBrand = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_typedetail);
            holder.onRequest = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_down);
            holder.sailedRequest = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_sailed);
            holder.modifyCar = (TextView) convertView.findViewById(R.id.modify_car);
            holder.carState = (TextView) convertView.findViewById(R.id.car_state);
            holder.revisePrice = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_revise_price);
            holder.iv_failed = (ImageView) convertView.findViewById(R.id.iv_failed);
            holder.ll_operation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
            convertView.setTag(holder);
        } else {
            holder = (CarDownViewHolder) convertView.getTag();
        }

        // A recycled row may still show the failed icon from an earlier car; only audit code 2
        // turns it back on below.
        holder.iv_failed.setVisibility(View.GONE);

        // Final copy of the holder so the anonymous listeners can reach this row's views.
        final CarDownViewHolder holder1 = holder;

        holder.modifyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCarInfo(car);
            }
        });

        // Asks for confirmation first. sendSellRequest then checks this row's sold TextView and
        // sends nothing unless its text is exactly "已售".
        holder.sailedRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getDialog(context, "确定要已售该车辆吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSellRequest(holder1.sailedRequest, car, position);
                    }
                });
            }
        });

        // The same object as car, because both are read at the same position; the two names are
        // used in different parts of the state logic below.
        CarInfoDTO carInfoDTO = carDetailList.get(position);
        // Resets both buttons to visible, because a recycled row may have hidden them; the rules
        // below hide them again where needed.
        holder.onRequest.setVisibility(View.VISIBLE);
        holder.sailedRequest.setVisibility(View.VISIBLE);
        //设置审核状态
        if (car.getIs_audit() == 1) {
            // The first chain sets the status text and enabled flags by audit code. Codes 1 and 4
            // get the same treatment, codes 3 and 5 also disable the sold and price buttons, and a
            // code outside 0–5 leaves the text from whatever car last used this row.
            holder.carState.setVisibility(View.VISIBLE);//审核通过
            holder.carState.setText("");
            holder.onRequest.setEnabled(true);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(true);
            holder.revisePrice.setEnabled(true);
        } else if (car.getIs_audit() == 0) {
            holder.carState.setVisibility(View.VISIBLE);//审核中
            holder.carState.setText("审核中");
            holder.onRequest.setEnabled(false);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(true);
            holder.revisePrice.setEnabled(true);
            // For a car under review both actions are hidden as well as disabled, so the user sees
            // only edit and price.
            holder.onRequest.setVisibility(View.GONE);
            holder.sailedRequest.setVisibility(View.GONE);
        } else if (car.getIs_audit() == 2) {
            //审核失败
            holder.carState.setVisibility(View.VISIBLE);
            holder.carState.setText("审核失败");
            holder.onRequest.setEnabled(false);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(true);
            holder.revisePrice.setEnabled(true);
            // Only a failed audit shows the failed icon; tapping it opens showDialog with the
            // audit reason.
            holder.iv_failed.setVisibility(View.VISIBLE);
        } else if (car.getIs_audit() == 3) {
            //申请拍卖成功
            holder.carState.setVisibility(View.VISIBLE);
            holder.carState.setText("拍卖申请成功");
            holder.onRequest.setEnabled(false);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(false);
            holder.revisePrice.setEnabled(false);
        } else if (car.getIs_audit() == 4) {
            holder.carState.setVisibility(View.VISIBLE);
            holder.carState.setText("");
            holder.onRequest.setEnabled(true);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(true);
            holder.revisePrice.setEnabled(true);
        } else if (car.getIs_audit() == 5) {
            holder.carState.setVisibility(View.VISIBLE);
            holder.carState.setText("拍卖申请中");
            holder.onRequest.setEnabled(false);
            holder.onRequest.setTextColor(Color.GRAY);
            holder.sailedRequest.setEnabled(false);
            holder.revisePrice.setEnabled(false);
        }
        //交易中的状态覆盖审核状态
        if (car.getCar_state() == 1) {
            // A car in trade gets its status text replaced here. The trade-code branch further
            // down sets the same text again and hides every action.
            holder.carState.setText("交易中");
            holder.carState.setVisibility(View.VISIBLE);
        }

        //显示个人车辆列表
        if (carInfoDTO.getCar_state() == 0) {
            // For a car not in trade, audit codes 0 and 2 hide on-sale and sold; every other code
            // shows them until the switch below refines this.
            if (carInfoDTO.getIs_audit() == 2 || carInfoDTO.getIs_audit() == 0) {
                holder.onRequest.setVisibility(View.GONE);
                holder.sailedRequest.setVisibility(View.GONE);
            } else {
                holder.onRequest.setVisibility(View.VISIBLE);
                holder.sailedRequest.setVisibility(View.VISIBLE);
            }
        }
        // The switch decides the final layout for a car not in trade. For example, with audit 3
        // the first chain wrote "拍卖申请成功" and disabled sold and price; this case replaces the text
        // with "参与竞拍成功" and hides all four buttons. Code 4 and any unlisted code fall to default,
        // so the visibility of edit and price stays as the recycled row had it.
        if (carInfoDTO.getCar_state() == 0) {
            switch (carInfoDTO.getIs_audit()) {
                //审核中
                case 0:
                    holder.carState.setText("审核中");
                    holder.modifyCar.setVisibility(View.VISIBLE);//编辑可显示
                    holder.revisePrice.setVisibility(View.VISIBLE);//修改价格
                    holder.onRequest.setVisibility(View.GONE);
                    holder.sailedRequest.setVisibility(View.GONE);
                    break;
                //审核通过
                case 1:
                    holder.carState.setText("");
                    holder.modifyCar.setVisibility(View.VISIBLE);//编辑可显示
                    holder.revisePrice.setVisibility(View.VISIBLE);//修改价格
                    holder.onRequest.setVisibility(View.VISIBLE);
                    holder.sailedRequest.setVisibility(View.VISIBLE);//显示已售
                    break;
                //审核失败
                case 2:
                    holder.carState.setText("审核失败");
                    holder.modifyCar.setVisibility(View.VISIBLE);//编辑可显示
                    holder.revisePrice.setVisibility(View.VISIBLE);//修改价格
                    holder.onRequest.setVisibility(View.GONE);
                    holder.sailedRequest.setVisibility(View.GONE);

                    break;
                //参与竞拍成功
                case 3:
                    holder.carState.setText("参与竞拍成功");
                    holder.modifyCar.setVisibility(View.GONE);
                    holder.revisePrice.setVisibility(View.GONE);
                    holder.onRequest.setVisibility(View.GONE);
                    holder.sailedRequest.setVisibility(View.GONE);
                    break;
                //拍卖审核中
                case 5:
                    holder.carState.setText("拍卖审核中");
                    holder.modifyCar.setVisibility(View.GONE);
                    holder.revisePrice.setVisibility(View.GONE);
                    holder.onRequest.setVisibility(View.GONE);
                    holder.sailedRequest.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Any trade code other than 0 hides all four actions. Codes 1 and 2 get their own
            // text; any other value keeps the text set by the audit chain.
            holder.modifyCar.setVisibility(View.GONE);
            holder.revisePrice.setVisibility(View.GONE);
            holder.onRequest.setVisibility(View.GONE);
            holder.sailedRequest.setVisibility(View.GONE);
            if (carInfoDTO.getCar_state() == 1) {
                holder.carState.setText("交易中");
            } else if (carInfoDTO.getCar_state() == 2) {
                holder.carState.setText("交易成功");
            }
        }
        // The listener is rebound on every getView, so it always carries this row's car and
        // position. The request goes out only when the button text is "上架".
        holder.onRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnSailRequest(holder1.onRequest, car, position);
            }
        });


        // Bound on every row, but the icon is visible only for audit code 2.
        holder.iv_failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(car);
            }
        });
        // The stored path is turned into a full URL by Constant.urlFillFEC. Picasso shows the
        // default picture while loading or on error, then crops it to 100×100.
        String path = carInfoDTO.getImage_path();
        //用picasso加载图片
        Picasso.with(this.context).load(Constant.urlFillFEC(path)).
                placeholder(R.drawable.picture_default_2).error(R.drawable.picture_default_2).
                centerCrop().resize(100, 100).into(holder.carImage);

        //品牌名
        holder.carDetailBrand.setText(carInfoDTO.getS_name().trim());

        // The price is shown only when it is set and its text is not exactly "0". A BigDecimal
        // such as 0.00 prints as "0.00", so it is still shown as a price.
        if (carInfoDTO.getNow_price() != null &&
                !TextUtils.equals("0", String.valueOf(carInfoDTO.getNow_price()))) {
            holder.carDetailPrice.setMidPrice(carInfoDTO.getNow_price() + "");
        } else {
            holder.carDetailPrice.setEmptyPrice();
        }

        //时间
        String cetTime = carInfoDTO.getOn_timeStr().substring(0, 11);
        // cetTime is the first 11 characters of on_timeStr, so a shorter string makes substring
        // throw. The distance is followed by the unit 万公里 (tens of thousands of kilometres), and
        // both branches write the same text.
        if (cetTime != null) {
            holder.carDetailTime.setText(cetTime + "/" + carInfoDTO.getDistance() + "万公里");
        } else {
            holder.carDetailTime.setText(cetTime + "/" + carInfoDTO.getDistance() + "万公里");
        }

        //在线修改价格
        holder.revisePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout for the price dialog is inflated fresh on each tap, so no earlier
                // input is carried over.
                View view = LayoutInflater.from(context).inflate(R.layout.car_manager_dialog_item, null);

                final EditText dialog_et = (EditText) view.findViewById(R.id.dialog_et);
                final Button dialog_cencel = (Button) view.findViewById(R.id.dialog_cencel);
                final Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);

                InputMethodManager systemService = (InputMethodManager) context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // AbDialogUtil shows the view as an alert fragment. That fragment is dismissed by
                // cancel, or by OK only after the input passes validation.
                final AbAlertDialogFragment abAlertDialogFragment = AbDialogUtil.showAlertDialog(view);

                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks in order: empty text, then a number Double.valueOf cannot parse,
                        // then more than 999, then 0 or less. Each failure shows a toast and
                        // leaves the dialog open. For example, "1000" is rejected, while "12.5"
                        // passes and is sent as the typed text, not as the parsed double.
                        String priceStr = dialog_et.getText().toString();
                        //判空
                        if (!StringUtils.isEmpty(priceStr)) {
                            Double price;
                            try {
                                price = Double.valueOf(priceStr);
                            } catch (NumberFormatException e) {
                                AbToastUtil.showToast(context, "价格格式不正确");
                                return;
                            }
                            if (price > 999) {
                                AbToastUtil.showToast(context, "价格不能大于999万元");
                            } else if (price <= 0) {
                                AbToastUtil.showToast(context, "价格不能小于等于万元");
                            } else {
                                // The dialog closes at once, before the server answers; the result
                                // arrives later as a toast from getRevisePrice.
                                getRevisePrice(car, priceStr, holder1.carDetailPrice);
                                abAlertDialogFragment.dismiss();
                            }
                        } else {
                            AbToastUtil.showToast(context, "价格不能为空");
                        }

                    }
                });

                dialog_cencel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abAlertDialogFragment.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * With no audit reason only a toast appears. Otherwise the reason is shown with two buttons,
     * "重新编辑" and "我知道了"; the re-edit handler closes the dialog and then goes through editCarInfo's
     * own checks.
     */
    public void showDialog(final CarInfoDTO car) {
        if (TextUtils.isEmpty(car.getAuditreason())) {
            AbToastUtil.showToast(context, "无审核失败原因");
        } else {
            DialogUtil.getDialog(context, car.getAuditreason(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    editCarInfo(car);
                }
            }, "重新编辑", "我知道了");
        }
    }

    /**
     * Editing is refused for a car in trade (car_state 1) or with audit code 3 or 5. An approved
     * car (audit 1) needs confirmation first, since editing sends it back for review. Every other
     * code starts loading at once. Both paths show a progress dialog that cannot be cancelled and
     * run sendModify inside an AbTask.
     */
    public void editCarInfo(final CarInfoDTO car) {
        if (car.getCar_state() == 1 || car.getIs_audit() == 3 || car.getIs_audit() == 5) {
            AbToastUtil.showToast(context, "该车正在交易或已售，无法进行编辑操作");
        } else {
            if (car.getIs_audit() == 1) {
                DialogUtil.getDialog(context, "编辑后需重新提交审核，确认编辑吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AbProgressDialogFragment abdialog = AbDialogUtil.showProgressDialog(context, 0, "正在获取信息");
                        abdialog.setCancelable(false);
                        AbTask task = new AbTask();
                        AbTaskItem item = new AbTaskItem();
                        item.setListener(new AbTaskObjectListener() {
                            @Override
                            public Result getObject() {
                                // getObject does the network work and returns a Result. The task
                                // then passes that Result to update, which shows its message and
                                // removes the progress dialog.
                                Result flag = sendModify(car);
                                return flag;
                            }

                            @Override
                            public <T> void update(T tFlag) {
                                Result flag = (Result) tFlag;
                                Log.e("编辑上传车辆", flag.toString());
                                AbToastUtil.showToast(context, flag.getMessage());
                                AbDialogUtil.removeDialog(context);

                            }
                        });
                        task.execute(item);
                    }
                });
            } else {
                // Same task as the confirmed path above, run without asking first.
                AbProgressDialogFragment abdialog = AbDialogUtil.showProgressDialog(context, 0, "正在获取信息");
                abdialog.setCancelable(false);
                AbTask task = new AbTask();
                AbTaskItem item = new AbTaskItem();
                item.setListener(new AbTaskObjectListener() {
                    @Override
                    public Result getObject() {
                        Result flag = sendModify(car);
                        return flag;
                    }

                    @Override
                    public <T> void update(T tFlag) {
                        Result flag = (Result) tFlag;
                        Log.e("编辑上传车辆", flag.toString());
                        AbToastUtil.showToast(context, flag.getMessage());
                        AbDialogUtil.removeDialog(context);

                    }
                });
                task.execute(item);
            }
        }
    }

    /**
     * 上传车辆信息
     */
    private Result sendModify(final CarInfoDTO car) {
        // Resets the shared flag and message before each request. The method string is fixed to
        // "编辑", so the branch below is always taken.
        flag = false;
        message = "成功";
        String method = "编辑";
        if (method.equals("编辑")) {
            AbRequestParams para = new AbRequestParams();
            para.put("car_id", car.getId() + "");
            para.put("token", application.token);
            // The returned Result carries whatever flag and message the listener has written by
            // the time getWithoutThread returns.
            httpUtil.getWithoutThread(Constant.urlFillFEC("csx_app_1.0/mobile/loadLssueCar.do"), para, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // The progress dialog is removed here and in the failure and error branches; a
                    // successful load removes it again in loadWedImg once the editor opens.
                    AbDialogUtil.removeDialog(context);
                }

                @Override
                public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                    AbDialogUtil.removeDialog(context);
                    message = errorMessage;
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // A positive result code means the record loaded. The JSON is read again as
                    // LssueCarResult, and its car's picture list starts the download chain.
                    AbResult result = new AbResult(content);
                    if (result.getResultCode() > 0) {
                        final LssueCarResult carResult = AbJsonUtil.fromJson(content, LssueCarResult.class);
                        final Car car = carResult.getCar();
                        final ArrayList<ImageUploadInfo> imgList = new ArrayList<>();
                        // The count is taken before loadWedImg removes entries from this same
                        // list, so it keeps the original size; a car with 6 pictures gives 6.
                        int imgSize = car.getImgPathList().size();
                        loadWedImg(car.getImgPathList(), imgList, imgSize, car, toastHandle);
                        flag = true;
                        message = result.getResultMessage();
                    } else {
                        AbDialogUtil.removeDialog(context);
                        flag = false;
                        message = result.getResultMessage();
                    }

                }
            });
        }
        return new Result(flag, message);
    }

    /**
     * 下载网络图片
     *
     * @param urls
     * @param imgList
     * @param imgSize
     * @param car
     */
    private void loadWedImg(List<String> urls, final List<ImageUploadInfo> imgList, final int imgSize, final Car car, final Handler toastHandle) {
        if (urls.size() > 0) {
            String url = Constant.urlFillFEC(urls.get(0));
            urls.remove(0);
            // All downloaded pictures share this one folder; mkdir creates only its last level, so
            // the download root must already exist.
            String path = AbFileUtil.getDownloadRootDir(context) + File.separator + "wed";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }

            //图片将缓存在SD卡上，并返回图片的本地路径
            String fileName = AbFileUtil.downloadFile(url, path);
            // The entry is added before the null check. A failed download therefore also counts
            // toward imgList, and the chain stops after posting a message to toastHandle.
            imgList.add(new ImageUploadInfo(fileName));
            if (fileName == null) {
                Message message = Message.obtain();
                message.obj = "没有相应的图片，信息不全";
                toastHandle.sendMessage(message);
                return;
            } else if (imgSize == imgList.size()) {
                // The finished car travels to the editor through the application object, not
                // through the Intent.
                this.application.tempCar = initSendCarImg(car, imgList);
                Intent intent = new Intent(context, LssueCarActivity.class);
                // The extra key is spelled "mothod" as written; its value is this adapter's simple
                // class name.
                intent.putExtra("mothod", CarManagerDownAdapter.class.getSimpleName());
                context.startActivity(intent);
                AbDialogUtil.removeDialog(context);
            } else {
                // car.getImgPathList() is the same list that was passed in as urls, now one entry
                // shorter, so the recursion walks forward through it.
                loadWedImg(car.getImgPathList(), imgList, imgSize, car, toastHandle);
            }
        } else {
            return;
        }
    }

    /**
     * img_type holds two counts joined by "_": the first for appearance pictures and the second
     * for interior; everything after them goes to configuration. For example, "3_2" with 7
     * pictures puts indices 0–2 in appearance, 3–4 in interior and 5–6 in configuration. A
     * non-numeric part throws NumberFormatException, and a string without "_" throws
     * ArrayIndexOutOfBoundsException. The car passed in is changed and returned.
     */
    public Car initSendCarImg(Car car, List<ImageUploadInfo> imgList) {

        ArrayList<ImageUploadInfo> imgList1 = new ArrayList<>();
        ArrayList<ImageUploadInfo> imgList2 = new ArrayList<>();
        ArrayList<ImageUploadInfo> imgList3 = new ArrayList<>();

        String img_type = car.getImg_type();
        String[] imgType = img_type.split("_");
        Integer appearanceSize = Integer.parseInt(imgType[0]);
        Integer interiorSize = Integer.parseInt(imgType[1]);

        for (int i = 0; i < imgList.size(); i++) {

            if (i <= appearanceSize - 1) {
                imgList1.add(imgList.get(i));
            } else if (i > appearanceSize - 1 && i <= appearanceSize + interiorSize - 1) {
                imgList2.add(imgList.get(i));
            } else {
                imgList3.add(imgList.get(i));
            }
        }
        car.setAppearanceImgUploadInfoList(imgList1);
        car.setInteriorImgUploadInfoList(imgList2);
        car.setConfigurationImgUploadInfoList(imgList3);
        return car;
    }

    /**
     * 已出售请求
     */
    private void sendSellRequest(
            final TextView tv, final CarInfoDTO car, final int position) {
        // The request is sent only when the button text is exactly "已售"; any other text does
        // nothing. typeid 5 marks the car as sold.
        if ("已售".equals(tv.getText().toString())) {
            AbRequestParams para = new AbRequestParams();
            para.remove("carid");
            para.put("carId", car.getId() + "");
            para.put("typeid", 5);//5:已售
            para.put("token", application.token + "");
            httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"), para, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                    AbToastUtil.showToast(context, "失败：" + errorMessage);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    AbResult result = new AbResult(content);
                    // Only a negative code is an error here, so 0 counts as success. On success
                    // the row holding this car is removed.
                    if (result.getResultCode() < 0) {
                        AbToastUtil.showToast(context, "" + result.getResultMessage());
                    } else {
                        // List.remove(Object) removes the first element equal to this car, and
                        // notifyDataSetChanged redraws the list without it.
                        carDetailList.remove(car);
                        CarManagerDownAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * 上架请求
     */
    private void sendOnSailRequest(
            final TextView tv_on, final CarInfoDTO car, final int position) {

        // The row leaves the list only when the server reports success.
        if ("上架".equals(tv_on.getText().toString())) {

            // Same endpoint as the sold request, but with typeid 2.
            AbRequestParams para = new AbRequestParams();
            para.remove("carid");
            para.put("typeid", 2);//上架
            para.put("carId", car.getId() + "");
            para.put("token", application.token + "");

            httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"), para, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                    AbToastUtil.showToast(context, "失败：" + errorMessage);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    AbResult result = new AbResult(content);
                    // Success needs a code above 0. The cached car then gets upstatus 0 and its
                    // row is removed.
                    if (result.getResultCode() > 0) {
                        AbToastUtil.showToast(context, "完成");
                        // The car is marked with upstatus 0 before it is removed, so any other
                        // holder of this object sees the new status.
                        car.setUpstatus(new Integer(0));
                        carDetailList.remove(car);
                        CarManagerDownAdapter.this.notifyDataSetChanged();
                    } else {
                        AbToastUtil.showToast(context, "失败：" + result.getResultMessage());
                    }
                }
            });
        }
    }

    //在线修改价格
    private void getRevisePrice(final CarInfoDTO car, final String price, final CustomCarPrice tv) {

        // The price goes to the server as the raw text from the dialog.
        AbRequestParams params = new AbRequestParams();
        params.put("token", application.token + "");
        params.put("carId", car.getId() + "");
        params.put("price", price);
        // An empty response body is treated as an interface error. On success the car keeps the
        // trimmed text that was sent and the list redraws with it.
        httpUtil.post(Constant.urlFillFEC("mobile/updateVPrice.html"), params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!AbStrUtil.isEmpty(content)) {
                    AbResult result = new AbResult(content);
                    if (result.getResultCode() > 0) {
                        // Trimming matters here: Double.valueOf accepted input such as " 12.5"
                        // with surrounding spaces, but new BigDecimal would throw on it.
                        // setMidPrice updates this row at once, and notifyDataSetChanged redraws
                        // every row from the list.
                        car.setNow_price(new BigDecimal(price.trim()));
                        tv.setMidPrice(price.trim());
                        notifyDataSetChanged();
                        AbToastUtil.showToast(context, result.getResultMessage());
                    } else {
                        AbToastUtil.showToast(context, result.getResultMessage());
                    }
                } else {
                    AbToastUtil.showToast(context, "返回为空，接口错误");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                // A transport failure only shows a toast, and the car keeps its old price.
                AbToastUtil.showToast(context, "失败：" + errorMessage);
            }
        });
    }


}
