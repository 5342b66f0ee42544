/*
 * Lets a user compose a post with up to 500 characters of text, up to nine photos, an optional buy
 * or sell flag, a car series tag and the circles it goes to, then publishes it. The photo grid's
 * backing list holds a camera tile entry beside the photos, so sizes checked against it count one
 * more than the photos. The circle choice is shown from carCircleMap, while application.carCircle
 * is the map shared with ChooseCarCircleActivity and read when sending; it is cleared on cancel,
 * back, clear() and a successful publish. Picked and captured photos are recompressed by writeImg
 * on a background task before they join the grid. Publishing uploads any photos first through
 * upFile, whose returned imgList string feeds upString, which posts the text and targets and
 * closes the screen on success.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.CarTypeListActivityBackUp;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.activity.ImgSelectActivity;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.main.shopadapter.IssueDynamicCarCircleAdapter;
import com.lorrovik.shop.main.shopfragment.IndexFragment;
import com.lorrovik.shop.main.third.DragPhotoGridViewAdaptertwo;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.CheckCameraPermission;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueDynamicActivity extends BaseActivity {
	/**
	 * Also the request code under which onActivityResult rebuilds carCircleMap from the chooser's
	 * result.
	 */
	public static final int CHOOSE_CAR_CIRCLE = 1123;// 选择车友圈界面

	// 调用照相机返回图片文件
	private File currentPhotoFile;

	// 调用照相机
	private static final int APPEARANCE_CAMERA_WITH_DATA = 3021;

	// 本地相册
	private static final int APPEARANCE_MY_PHOTO_PICKED_WITH_DATA = 3041;

	/**
	 * Backing list for the photo grid: one camera tile entry plus the chosen photos, so a size of
	 * 10 already means nine photos.
	 */
	private ArrayList<ImageUploadInfo> issueImageUploadInfoList = null;
	private AbDragGridView pictureGirdView = null;
	private DragPhotoGridViewAdaptertwo issueImageAdapter = null;
	/**
	 * Set by upString and cleared in its onFinish; the publish confirmation skips issueDynamic
	 * while a text request is in flight.
	 */
	private boolean isLoading = false;

	private Context mContex;
	private LinearLayout selectCarType;
	private ScrollView scrollView;

	// 在imgSelect类中存放图片的路径以及是否选择标记(true为选择，false为不选择)
	ArrayList<ImgSelect> imgList;
	private ImageUploadInfo camUploadInfo;
	private CheckBox wantToBuy;// 买车

	private CheckBox sellTheCar;// 卖车

	// 车聊标签
	private String carTag;
	/**
	 * Brand part returned by the car type picker under cartag; combined with carTag into the
	 * carSeries value when publishing.
	 */
	private String tag;

	// 车友圈标签
	public boolean isAllShare = false;

	private TextView cancelTv;// 取消
	private EditText inputEditext;// 动态内容
	private Button mButton;// 发布按钮

	private ImageView issueImageview;// 发布图标
	// 汽车品牌
	private TextView tv_type;// 车型

	private TextView numberTv;// 字数统计

	// 选择的车友圈名字
	private HashMap<String, CircleSimpleDTO> carCircleMap;// 保存要发帖的车友圈
	private RecyclerView carCircleRecyclerView;
	IssueDynamicCarCircleAdapter issueDynamicCarCircleAdapter;
	private TextView totalCircle;// 车友圈个数

	/**
	 * Holds the most recent background task; each photo result replaces it with a new AbTask.
	 */
	private AbTask task;

	/**
	 * Sent as the type extra each time this screen opens ChooseCarCircleActivity.
	 */
	public static final int IssueDynamic = 3031;// 发动态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated, possibly while the camera app
		// was writing to currentPhotoFile.
		if (savedInstanceState != null) {
			currentPhotoFile = (File) savedInstanceState.getSerializable("currentPhotoFile");
		}
		setContentView(R.layout.activity_issue_dynamic);
		StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the target file of a capture in progress, since the system may destroy this
		// activity while the camera app is in front; onCreate reads it back under the same key.
		outState.putSerializable("currentPhotoFile", currentPhotoFile);
	}

	@Override
	protected void handler(Message msg) {

	}

	@Override
	protected void clear() {
		// Drops the circle selection shared through the application so it does not carry over to
		// the next use of that map.
		if (application.carCircle != null) {
			application.carCircle.clear();
		}
	}

	@Override
	public void initView() {// 初始化View
		carCircleRecyclerView = (RecyclerView) findViewById(R.id.iss_car_circle_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// The selected circles are shown in a single horizontal row.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		carCircleRecyclerView.setLayoutManager(linearLayoutManager);
		// 初始化数据
		carCircleMap = new HashMap<>();
		// A circle id of 0 is treated as the user belonging to no circle.
		long cid = application.user.getCircle_id();
		if (cid != 0) {
			// Both maps key a circle by its id as a string, for example id 12 under key 12;
			// onActivityResult later looks the user's circle up by the same key.
			carCircleMap.put(String.valueOf(cid), new CircleSimpleDTO(Long.valueOf(cid), application.user.getCircle_name()));
			application.carCircle.put(String.valueOf(cid), new CircleSimpleDTO(Long.valueOf(cid), application.user.getCircle_name()));
		} else {// 未加入车友圈
			// The placeholder with id -1 only marks the no-circle state for display; it is removed
			// from the shared map, and the publish button refuses to send while carCircleMap still
			// holds it.
			carCircleMap.put("未加入车友圈", new CircleSimpleDTO(Long.valueOf("-1"), "未加入车友圈"));
			application.carCircle.remove("未加入车友圈");
		}

		issueDynamicCarCircleAdapter = new IssueDynamicCarCircleAdapter(cid, this, carCircleMap, application, this);
		// Starts in the initial display mode; onActivityResult turns it off after any circle
		// choice.
		issueDynamicCarCircleAdapter.isShowLocal(true);
		carCircleRecyclerView.setAdapter(issueDynamicCarCircleAdapter);

		carCircleRecyclerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IssueDynamicActivity.this, ChooseCarCircleActivity.class);
				// Copies the local selection into the shared map first so the chooser opens with
				// the current circles.
				application.carCircle.putAll(carCircleMap);
				i.putExtra("type", IssueDynamic);
				startActivityForResult(i, CHOOSE_CAR_CIRCLE);
			}
		});

		// Tapping any shown circle opens the chooser the same way, handing it the current
		// selection through the shared map.
		issueDynamicCarCircleAdapter.setOnItemClickListener(new IssueDynamicCarCircleAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Intent i = new Intent(IssueDynamicActivity.this, ChooseCarCircleActivity.class);
				application.carCircle.putAll(carCircleMap);
				i.putExtra("type", IssueDynamic);
				startActivityForResult(i, CHOOSE_CAR_CIRCLE);
			}
		});

		mContex = this;
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		wantToBuy = (CheckBox) findViewById(R.id.want_to_buy);
		sellTheCar = (CheckBox) findViewById(R.id.sell_the_car);
		selectCarType = (LinearLayout) findViewById(R.id.select_car_type);
		pictureGirdView = (AbDragGridView) findViewById(R.id.picture_grid_view);
		issueImageview = (ImageView) findViewById(R.id.issue_activity);
		mButton = (Button) findViewById(R.id.btn_issue);
		inputEditext = (EditText) findViewById(R.id.edit_input);
		cancelTv = (TextView) findViewById(R.id.back);
		numberTv = (TextView) findViewById(R.id.char_number);
		totalCircle = (TextView) findViewById(R.id.total_circle_number);
		tv_type = (TextView) findViewById(R.id.tv_type);
	}

	@Override
	public void initData() {
		// The buy and sell boxes exclude each other: checking one unchecks the other, while both
		// may stay unchecked, in which case no userWish is sent.
		wantToBuy.setOnClickListener(new View.OnClickListener() {// 买车监听器
					@Override
					public void onClick(View view) {
						if (sellTheCar.isChecked()) {
							sellTheCar.setChecked(false);
						}
					}
				});

		sellTheCar.setOnClickListener(new View.OnClickListener() {// 卖车监听器
					@Override
					public void onClick(View view) {
						if (wantToBuy.isChecked()) {
							wantToBuy.setChecked(false);
						}
					}
				});

		selectCarType.setOnClickListener(new View.OnClickListener() {// 选择车型监听器
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(IssueDynamicActivity.this, CarTypeListActivityBackUp.class);
						// Request code 11111 is handled in onActivityResult, where the returned
						// brand and series fill tv_type.
						startActivityForResult(intent, 11111);
					}
				});

		issueImageUploadInfoList = new ArrayList<>();

		StringBuilder stringBuilder = new StringBuilder();// 前置头部分
		if (application.user.getCircle_name() != null && !"".equals(application.user.getCircle_name())) {
			stringBuilder.append(application.user.getCircle_name());
		} else {
			stringBuilder.append("暂无");
		}

		if (application.user.getCircle_name() != null && !"".equals(application.user.getCircle_name())) {
			stringBuilder.append(application.user.getCity_name());
		} else {
			stringBuilder.append("暂无");
		}
		String cityName = application.store.getStore_city();
		if (cityName != null && !"".equals(cityName)) {
		}

		cancelTv.setOnClickListener(new View.OnClickListener() {// 取消
					@Override
					public void onClick(View view) {
						// Cancelling drops the shared circle selection before closing.
						application.carCircle.clear();
						finish();
					}
				});
		inputEditext.addTextChangedListener(new TextWatcher() {// 添加监听器
					@Override
					public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						int s = editable.toString().length();

						// Exactly 500 characters, whether typed or reached by the trim below,
						// shows the limit toast.
						if (s == 500) {
							Toast.makeText(IssueDynamicActivity.this, "动态内容不能超过500个字", Toast.LENGTH_SHORT).show();
						}
						// Within the limit the counter shows length over 500, e.g. 37/500, and the
						// send icon follows whether any text is present.
						if (s <= 500) {
							numberTv.setText(s + "/500");
							if (s == 0) {// 当内容为空时还是显示的之前的背景
								issueImageview.setImageResource(R.drawable.send_button_unable);
							} else {
								issueImageview.setImageResource(R.drawable.send_button);
							}
						} else if (s > 500) {
							// Pasting up to 520 characters calls setText with the first 500, which
							// runs this watcher again at length 500 and shows the toast and
							// counter; the outer call then sets 500/500 and leaves the send icon
							// disabled.
							inputEditext.setText(editable.toString().substring(0, 500));
							numberTv.setText("500/500");
							issueImageview.setImageResource(R.drawable.send_button_unable);
						}
					}
				});

		mButton.setOnClickListener(new View.OnClickListener() {// 发布
					@Override
					public void onClick(View view) {

						// The list includes the camera tile, so more than 10 entries means more
						// than nine photos.
						if (issueImageUploadInfoList.size() > 10) {
							AbDialogUtil.removeDialog(IssueDynamicActivity.this);
							AbToastUtil.showToast(IssueDynamicActivity.this, "图片最多只能上传9张");
						} else if (carCircleMap != null && carCircleMap.size() > 0 && !carCircleMap.containsKey("未加入车友圈")) {
							// Reached only with at least one circle selected and no placeholder;
							// text holding any character flagged by isEmojiCharacter is refused.
							if (containsEmoji(inputEditext.getText().toString())) {
								AbToastUtil.showToast(IssueDynamicActivity.this, "发布失败,包含非法字符");
							} else if ("".equals(inputEditext.getText().toString()) && issueImageUploadInfoList.size() <= 1) {
								// Text is empty and the list holds only the camera tile, so there
								// is nothing to post.
								AbToastUtil.showToast(IssueDynamicActivity.this, "内容不能为空");
							} else {
								// Publishing starts only after the user confirms, and only when no
								// text request is already running.
								DialogUtil.getDialog(IssueDynamicActivity.this, "确定发布？", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 点击确定的时候做的操作
										if (!isLoading) {
											issueDynamic(inputEditext, issueImageUploadInfoList);
										}
									}
								});
							}
						} else {
							AbToastUtil.showToast(IssueDynamicActivity.this, "请选择车友圈");
						}
					}
				});
		// The camera tile carries the drawable id as its path and is flagged so every loop here
		// can skip it.
		camUploadInfo = new ImageUploadInfo(String.valueOf(R.drawable.cam_photo1));
		camUploadInfo.setCamBtn(true);
		issueImageUploadInfoList.add(camUploadInfo);

		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);
		// Three columns with 100 pixels kept for spacing: a 1080 pixel wide screen gives (1080 -
		// 100) / 3 = 326 pixels per square cell.
		int imgWidth = (dm.widthPixels - 100) / 3;
		issueImageAdapter = new DragPhotoGridViewAdaptertwo(this, issueImageUploadInfoList, imgWidth, imgWidth, pictureGirdView, imageLoader);
		pictureGirdView.setAdapter(issueImageAdapter);
		issueImageAdapter.setDeleteListener(new DragPhotoGridViewAdaptertwo.OnDeleteListener() {
			@Override
			public void OnDeleteClick() {
				// Enables the send icon while the adapter holds more than one entry, the camera
				// tile being one of them; text is not considered here.
				if (issueImageAdapter.getCount() > 1) {
					issueImageview.setImageResource(R.drawable.send_button);
				} else {
					issueImageview.setImageResource(R.drawable.send_button_unable);
				}
			}
		});

		// The two request codes let onActivityResult tell an album result from a camera result.
		initGridView(issueImageUploadInfoList, pictureGirdView, issueImageAdapter, APPEARANCE_MY_PHOTO_PICKED_WITH_DATA, APPEARANCE_CAMERA_WITH_DATA);
		findViewById(R.id.lin_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IssueDynamicActivity.this, ChooseCarCircleActivity.class);
				// Role id 8 keeps the shared selection, which may span many circles, and only
				// drops the placeholder; other roles reset the shared map to the local selection
				// without the placeholder.
				if (Integer.parseInt(application.user.getRole_id()) != 8) {
					application.carCircle.clear();
					carCircleMap.remove("未加入车友圈");
					application.carCircle.putAll(carCircleMap);
				} else {
					application.carCircle.remove("未加入车友圈");
				}

				i.putExtra("type", IssueDynamic);
				startActivityForResult(i, CHOOSE_CAR_CIRCLE);
			}
		});
	}

	private void initGridView(final ArrayList<ImageUploadInfo> imageUploadInfoList, AbDragGridView imgGirdView,
			final DragPhotoGridViewAdaptertwo adapter, final int imgselect, final int cam) {

		imgGirdView.setAdapter(adapter);
		imgGirdView.setParentScrollView(scrollView);
		imgGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageUploadInfo imageUploadInfo = imageUploadInfoList.get(position);
				// The camera tile opens a bottom sheet with album, camera and cancel; any other
				// tile opens the full screen viewer.
				if (imageUploadInfo.isCamBtn()) {
					final View imgMenuView = View.inflate(mContex, R.layout.view_choose_avatar, null);
					Button albumButton = (Button) imgMenuView.findViewById(R.id.choose_album);
					Button camButton = (Button) imgMenuView.findViewById(R.id.choose_cam);
					Button cancelButton = (Button) imgMenuView.findViewById(R.id.choose_cancel);

					//点击图片选择的时候，讲集合中的拍照按钮全部筛选出来，去除，只留下图片集合，然后传值给ImgSelect界面。
					albumButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(mContex);
							// More than nine entries, nine photos plus the camera tile, leaves no
							// room for another.
							if (imageUploadInfoList.size() > 9) {
								AbToastUtil.showToast(mContex, "图片过多");
							} else {
								Intent i = new Intent(mContex, ImgSelectActivity.class);
								if (imageUploadInfoList != null && imageUploadInfoList.size() > 0) {
									ArrayList<ImgSelect> selectImgList = new ArrayList<>();
									// Current photos are passed to the picker as already selected;
									// order starts at 1 and is raised before use, so three photos
									// get orders 2, 3 and 4 before Collections.sort applies
									// ImgSelect's own ordering.
									int order = 1;
									for (ImageUploadInfo img : imageUploadInfoList) {
										if (!img.isCamBtn()) {
											ImgSelect imgSelect = new ImgSelect();
											imgSelect.setFlag(true);
											imgSelect.setPath(img.getPath());
											order += 1;
											imgSelect.setOrder(order);
											selectImgList.add(imgSelect);
										}
									}
									Collections.sort(selectImgList);// 按号排序
									i.putExtra("photoList", selectImgList);
								}
								// The picker is capped at nine, matching the upload limit.
								i.putExtra("selectMaxSize", 9);
								startActivityForResult(i, imgselect);
							}

						}
					});
					camButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(mContex);
							// Without a usable camera a dialog asks the user to enable it; with
							// one, capture still needs fewer than ten entries.
							boolean permissionFlag = CheckCameraPermission.cameraIsCanUse();
							if (permissionFlag) {
								if (imageUploadInfoList.size() > 9) {
									AbToastUtil.showToast(mContex, "图片过多");
								} else {
									doPickPhotoAction();
								}
							} else {
								DialogUtil.getDialogNoStyle(mContex, "相机被禁用请在应用管理中设置!");
							}
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(mContex);
						}
					});
					AbDialogUtil.showDialog(imgMenuView, Gravity.BOTTOM);
				} else if (imageUploadInfoList != null) {
					// 跳到图片查看详情
					Intent i = new Intent(mContex, ImageViewerActivity.class);
					// The viewer receives only photo paths, camera tile left out, plus the tapped
					// grid position.
					ArrayList<String> arrayList = new ArrayList<>();
					for (ImageUploadInfo img : imageUploadInfoList) {
						if (!img.isCamBtn()) {
							arrayList.add(img.getPath());
						}
					}
					i.putStringArrayListExtra("PATH", arrayList);
					i.putExtra("POSITION", position);
					startActivity(i);
				} else {
					AbToastUtil.showToast(mContex, "没有选中图片");
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back, like cancel, drops the shared circle selection.
		application.carCircle.clear();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Cancelled or failed results are ignored entirely, leaving all state as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1 sets carTag to the two returned tags joined by a space; it leaves tag
			// and the label untouched.
			case 1:
				isAllShare = false;
				carTag = mIntent.getStringExtra("cartag") + " " + mIntent.getStringExtra("cartagtwo");
				break;

			case CHOOSE_CAR_CIRCLE:
				Integer allCircleNum = mIntent.getIntExtra("totalCircleNum", 0);// 取出全部车友圈的数量
				// For role id 8 with a non-zero count, isAllShare becomes true only when the count
				// equals application.totalCircleNum, and upString then omits circleList. The local
				// map is cut to one entry for display: the user's own circle when it is among the
				// shared choices, else the first entry the shared map's iterator yields; the label
				// shows the total, e.g. (共5个车友圈).
				if (allCircleNum != 0 && Integer.parseInt(application.user.getRole_id()) == 8) {
					// 全部车友圈
					if (allCircleNum == application.totalCircleNum) {
						isAllShare = true;
					} else {
						isAllShare = false;
					}
					carCircleMap.clear();
					if (application.carCircle != null && application.carCircle.size() > 0) {
						if (application.carCircle.get("" + application.user.getCircle_id()) != null) {
							carCircleMap.put(String.valueOf(application.user.getCircle_id()),
									new CircleSimpleDTO(Long.valueOf(application.user.getCircle_id()), application.user.getCircle_name()));
						} else {
							Set<Map.Entry<String, CircleSimpleDTO>> entries = application.carCircle.entrySet();
							Iterator<Map.Entry<String, CircleSimpleDTO>> iters = entries.iterator();
							if (iters.hasNext()) {
								Map.Entry<String, CircleSimpleDTO> iter = iters.next();
								carCircleMap.put(iter.getKey(), iter.getValue());
							}
						}
						totalCircle.setText("(共" + allCircleNum + "个车友圈)");
					} else {
						totalCircle.setText("(共" + allCircleNum + "个车友圈)");
					}

				} else {
					// Other roles show no total and mirror the shared map; if it came back empty,
					// the user's own circle is restored in both maps when its id is non-zero,
					// otherwise the old local selection stays.
					totalCircle.setText("");
					// 正常情况下显示是选择车友圈标签
					if (application.carCircle.size() == 0) {
						long cid = application.user.getCircle_id();
						if (cid != 0) {
							carCircleMap.clear();
							carCircleMap.put(String.valueOf(cid), new CircleSimpleDTO(Long.valueOf(cid), application.user.getCircle_name()));
							application.carCircle.put(String.valueOf(cid), new CircleSimpleDTO(Long.valueOf(cid), application.user.getCircle_name()));
						}
					} else {
						carCircleMap.clear();
						carCircleMap.putAll(application.carCircle);
					}
				}
				// Leaves the initial display mode set in initView and refreshes the row.
				if (issueDynamicCarCircleAdapter != null) {
					issueDynamicCarCircleAdapter.isShowLocal(false);
					issueDynamicCarCircleAdapter.notifyDataSetChanged();
				}
				break;

			case APPEARANCE_CAMERA_WITH_DATA:// 调用相机拿到照片
				// Every result other than the circle chooser resets isAllShare to false.
				isAllShare = false;
				displayCameraImg(mIntent, issueImageAdapter);
				break;

			case APPEARANCE_MY_PHOTO_PICKED_WITH_DATA:// 本地图片
				isAllShare = false;
				displaySelectImg(mIntent, issueImageAdapter);
				break;

			case 11111: {
				isAllShare = false;
				tag = mIntent.getStringExtra("cartag");
				carTag = mIntent.getStringExtra("cartagtwo");
				// If the series already contains the brand it is shown alone, else the two are
				// joined: brand A with series A 3 shows A 3, brand A with series 3 shows A3.
				if (carTag.indexOf(tag) != -1) {
					tv_type.setText(carTag);
					selectCarType.setBackgroundResource(R.drawable.conor_button_check);
					tv_type.setTextColor(0xffffffff);
				} else {
					tv_type.setText(tag + carTag);
					selectCarType.setBackgroundResource(R.drawable.conor_button_check);
					tv_type.setTextColor(0xffffffff);
				}
				break;
			}
			default:
				isAllShare = false;
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void displaySelectImg(Intent mIntent, final DragPhotoGridViewAdaptertwo adapter) {
		//取出本地图片返回的集合
		imgList = (ArrayList<ImgSelect>) mIntent.getExtras().get("photoList");
		// The returned selection replaces the current photos: all entries except the camera tile
		// are removed before the new ones are added.
		for (Iterator<ImageUploadInfo> iterator = issueImageUploadInfoList.iterator(); iterator.hasNext();) {
			ImageUploadInfo imageUploadInfo = iterator.next();
			if (!imageUploadInfo.isCamBtn()) {
				iterator.remove();
			}
		}
		// The send icon follows the returned selection's size, before the recompressed photos
		// arrive.
		if (imgList.size() > 0) {
			issueImageview.setImageResource(R.drawable.send_button);
		} else {
			issueImageview.setImageResource(R.drawable.send_button_unable);
		}

		task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {
			@Override
			public List<String> getObject() {
				ArrayList<String> path = new ArrayList<String>();
				for (ImgSelect img : imgList) {
					if (!AbStrUtil.isEmpty(img.getPath())) {
						path.add(writeImg(img.getPath(), mContex));
					}
				}
				return path;
			}

			@Override
			public <T> void update(T tFlag) {
				// Each new path is inserted at the index that adapter.containCam() returns.
				ArrayList<String> nPath = (ArrayList<String>) tFlag;
				for (String path : nPath) {
					adapter.addItem(adapter.containCam(), new ImageUploadInfo(path));
				}
			}
		});
		task.execute(item);
	}

	private void displayCameraImg(Intent mIntent, final DragPhotoGridViewAdaptertwo adapter) {// 调用照相机处理信息
		task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {
			@Override
			public String getObject() {
				// Recompresses the file the camera wrote for doTakePhoto, which is why
				// currentPhotoFile must survive recreation.
				String currentFilePath = writeImg(currentPhotoFile.getPath(), IssueDynamicActivity.this);
				return currentFilePath;
			}

			@Override
			public <T> void update(T tFlag) {
				String nPath = (String) tFlag;
				// An empty path leaves the grid unchanged and disables the send icon.
				if (nPath != null && !"".equals(nPath)) {
					issueImageview.setImageResource(R.drawable.send_button);
					adapter.addItem(adapter.containCam(), new ImageUploadInfo(nPath));
				} else {
					issueImageview.setImageResource(R.drawable.send_button_unable);
				}
			}
		});
		task.execute(item);
	}

	public void issueDynamic(EditText editText, ArrayList<ImageUploadInfo> arrayList) {
		// Clears paths from an earlier upload so a retry does not send them alongside the new
		// ones.
		imageListstr.setLength(0);
		ArrayList<String> path = new ArrayList<>();
		for (ImageUploadInfo imgPath : arrayList) {
			if (!imgPath.isCamBtn()) {
				path.add(imgPath.getPath());
			}
		}
		// Only real photos count here; more than nine is refused, any photos go through upFile,
		// which calls upString after they upload, and a post without photos goes straight to
		// upString. Nothing is sent when CommonUtil.checkNet() returns false.
		if (path.size() > 9) {
			AbDialogUtil.removeDialog(IssueDynamicActivity.this);
			AbToastUtil.showToast(IssueDynamicActivity.this, "图片最多只能上传9张");
		} else if (path.size() > 0) {
			if (CommonUtil.checkNet()) {
				upFile(path);
			}
		} else {
			if (CommonUtil.checkNet()) {
				upString();
			}
		}
	}

	// 上传文本
	private StringBuffer imageListstr = new StringBuffer();

	public void upString() {
		isLoading = true;
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<Object> circleList = new ArrayList<>();
		// Circle ids come from the shared map rather than carCircleMap, because for role 8 the
		// local map holds only one entry for display; ArrayList.toString sends them as e.g. [12,
		// 34].
		for (String key : application.carCircle.keySet()) {
			circleList.add(application.carCircle.get(key).getCircleId());
		}
		// The string returned by the image upload, or empty for a text-only post.
		map.put("imgPathList", imageListstr.toString());
		// When every circle is chosen, circleList is left out entirely.
		if (!isAllShare) {
			map.put("circleList", circleList.toString());
		}
		map.put("token", application.token);
		map.put("dynamicContent", inputEditext.getText().toString().trim());
		// userWish is 0 for buying, 1 for selling, absent when neither box is checked.
		if (wantToBuy.isChecked()) {
			map.put("userWish", "0");
		} else if (sellTheCar.isChecked()) {
			map.put("userWish", "1");
		}
		// carSeries follows the same rule as the tv_type label, but the joined form has its spaces
		// removed: brand A with series B C gives ABC.
		if (tag != null && carTag != null && !"".equals(tag)) {
			if (carTag.indexOf(tag) != -1) {
				map.put("carSeries", carTag);
			} else {
				map.put("carSeries", (tag + carTag).replace(" ", ""));
			}
		}

		String requestUrl = Constant.urlFillFEC(Constant.SHOP_UPLOAD_String);
		requestManager.requestAsyn(requestUrl, 2, map, new RequestManager.ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				// A positive result code means success: two broadcasts ask other screens to
				// refresh, the shared selection is cleared and the screen closes; otherwise the
				// server message is shown and the draft stays.
				if (result.getResultCode() > 0) {
					//刷新动态列表，让广播在查询一次用户的车友圈
					Intent broadCastIntent = new Intent(Constant.SHOP_CITY_CHANGE_ACTION);
					sendBroadcast(broadCastIntent);
					AbToastUtil.showToast(IssueDynamicActivity.this, result.getResultMessage());

					Intent intent = new Intent();
					intent.setAction(IndexFragment.INDEXFRAGMENT);
					sendBroadcast(intent);
					application.carCircle.clear();
					finish();
				} else {
					AbToastUtil.showToast(IssueDynamicActivity.this, result.getResultMessage());
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				AbToastUtil.showToast(IssueDynamicActivity.this, errorMsg);
			}

			@Override
			public void onFinish() {
				// Resets the dialog and the loading flag whatever the outcome.
				AbDialogUtil.removeDialog(IssueDynamicActivity.this);
				isLoading = false;
			}
		});
	}

	private void doPickPhotoAction() {
		// 判断内存卡是否存在的
		boolean checkSDcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (checkSDcard) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(IssueDynamicActivity.this, "没有可用的存储卡");
		}
	}

	// 拍照获取图片
	protected void doTakePhoto() {
		try {
			// A random number from 0 to 999 and the current time form the name, e.g. album_42-
			// followed by the milliseconds and .png; the camera app writes its output to this
			// file, and the catch covers a device with no camera app to start.
			String fileName = "album_" + new Random().nextInt(1000) + "-" + System.currentTimeMillis() + ".png";
			String photo_dir = AbFileUtil.getImageDownloadDir(IssueDynamicActivity.this);
			currentPhotoFile = new File(photo_dir, fileName);

			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
			startActivityForResult(intent, APPEARANCE_CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(IssueDynamicActivity.this, "未找到系统相机程序");
		}
	}

	private int getBitmapDegree(String path) {
		// Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; other tag values and
		// unreadable files give 0.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 把图片写在手机上
	public synchronized static String writeImg(String imgPath, Context context) {
		// Decodes the source through AbFileUtil with the arguments 1, 800, 800, writes it as a
		// JPEG at quality 70 under a new car_ name in the image download directory, frees the
		// bitmap and returns the new path. Being synchronized on the class, calls from separate
		// background tasks run one at a time.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(imgPath), 1, 800, 800);
		String fileName = "car_" + new Random().nextInt(1000) + "-" + System.currentTimeMillis() + ".jpg";
		String allFileName = AbFileUtil.getImageDownloadDir(context) + File.separator + fileName;
		AbFileUtil.writeBitmapToSD(allFileName, bitmap, Bitmap.CompressFormat.JPEG, 70);
		AbImageUtil.releaseBitmap(bitmap);
		return allFileName;
	}

	// 上传图片
	private void upFile(ArrayList<String> imagelist) {
		// Uploads all photo files in one request under the imgFiles field with the token; on
		// success the server's imgList string is appended to imageListstr and upString sends the
		// post. A JSON parse failure only prints the trace, so nothing is published.
		AbDialogUtil.showProgressDialog(IssueDynamicActivity.this, 0, "正在上传...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", application.token);
		String requestUrl = Constant.urlFillFEC(Constant.SHOP_UPLOAD_IMG);
		requestManager.requestFiles(requestUrl, 3, "imgFiles", imagelist, map, new RequestManager.ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				if (result.getResultCode() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(content.toString());
						imageListstr.append(jsonObject.getString("imgList"));
						upString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(IssueDynamicActivity.this, result.getResultMessage());
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				AbToastUtil.showToast(IssueDynamicActivity.this, errorMsg);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(IssueDynamicActivity.this);
			}
		});
	}

	// 过滤动态内容中的特殊字符表情
	private boolean containsEmoji(String source) {
		// Checks each UTF-16 unit on its own and returns at the first flagged one; an empty string
		// gives false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (isEmojiCharacter(codePoint)) {
				// 判断确认有表情字符
				return true;
			}
		}
		return false;
	}

	// 不属于常规字符范围（如代理对、控制字符）时视为表情字符
	private boolean isEmojiCharacter(char codePoint) {
		// Flags control characters below 0x20 other than tab, line feed and carriage return, the
		// surrogate range 0xD800 to 0xDFFF, and the units 0xFFFE and 0xFFFF; NUL is not flagged.
		// Any character beyond the Basic Multilingual Plane, which includes most emoji, is stored
		// as a surrogate pair and so is caught, while symbols inside the plane, such as 0x2600,
		// pass.
		return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
				&& ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
	}
}
