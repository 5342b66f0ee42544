/*
 * Uploads a car's photos, then lists or edits the car on the server; also keeps cars in a local
 * database, checks required fields before listing, turns option codes into labels and builds the
 * matching pick lists, and writes and frees images. upCarImg posts one photo per loop pass and
 * collects the returned image infos in backImgList; once every photo has an info, it hands the car
 * to issueCar or issueUpdateCar. The upload methods share static state (car, flag, isError,
 * issCarFlag, application), so two uploads must not overlap. application is set only by upCarImg
 * or justUpFlag, and issueCar and issueUpdateCar read the user and token from it. Results and
 * errors reach the caller's Handler through sendMsg.
 */
package com.lorrovik.shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.andbase.library.db.orm.dao.AbDBDao;
import com.andbase.library.db.orm.dao.AbDBDaoImpl;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.LssueCarTwoActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.main.model.ImgInfoDTO;
import com.lorrovik.shop.main.model.ImgInfoResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * @Description 上架车辆 工具
 */
public class UploadCarUtil {

	private static AbHttpUtil http=null;
	/**
	 * Last image info parsed from an upload response; it is reset to null before each parse, so a
	 * rejected response leaves it null.
	 */
	private static ImgInfoDTO ImgInfo=null;
	/**
	 * Car being uploaded; the callbacks read it and issueCar changes its ids.
	 */
	private static Car car=null;
	/**
	 * Result of upCarImg: the value most recently set by a callback that ran before the loop
	 * ended.
	 */
	private static boolean flag;
	/**
	 * Set only by onFailure, so upCarImg stops before posting the next photo.
	 */
	private static boolean isError;
	/**
	 * Taken from the caller's Activity; issueCar and issueUpdateCar read user and token from it.
	 */
	private static MyApplication application;
	/**
	 * Image infos in the order their responses arrived, not in photo order; its size is compared
	 * with the path list to decide when to list the car.
	 */
	private static List<ImgInfoDTO> backImgList=null;
	/**
	 * Result shared by issueCar and issueUpdateCar, cleared at the start of each and set to true
	 * only by a successful response.
	 */
	private static boolean issCarFlag;
	static int[] number = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	static final Logger log = Logger.getLogger(UploadCarUtil.class);

	/**
	 * @Description 上传图片，每次只传一张图片
	 * @param carOld 车辆信息
	 * @param context 当前上下文环境
	 * @param handler 不可缺少的handler
	 * @param upType 1是新增车辆(上架)，2是编辑车辆
	 * @param httpUtil
	 * @param entrance
	 * @return
	 */
	public static boolean upCarImg(Car carOld,final Context context,final Handler handler,int upType,AbHttpUtil httpUtil,final String entrance){
		// Reset the shared state so the outcome of an earlier upload does not leak into this one.
		isError=false;
		flag=false;
		car=carOld;
		// The cast needs context to be an Activity; any other Context throws ClassCastException.
		application=(MyApplication)((Activity) context).getApplication();
		backImgList=new ArrayList<>();
		// With an empty path list nothing is posted, the car is never listed, and false is
		// returned.
		for (int i = 0; i < car.getImgPathList().size(); i++) {
			// Checked before each post, so a failed upload stops the remaining photos from being
			// sent.
			if(isError){
				return false;
			}
			// Copied into a final local so the callback can report which photo finished.
			final int currentIndex=i;
			File file = new File(car.getImgPathList().get(i));
			AbRequestParams param = new AbRequestParams();
			param.put("car_img", file);
			param.put("imgType", "1");
			param.put("id", "" + car.getS_id());
			param.put("token", application.token);
			httpUtil.postWithoutThread(Constant.urlFillFEC(Constant.UPLOAD_IMG_URL), param,new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					AbResult result = new AbResult(content);
					ImgInfo = null;
					if (result.getResultCode() > 0) {
						// The per-photo progress message (what 1000, arg1 = photo index) goes only
						// to LssueCarTwoActivity, and only when the entrance string matches.
						if (TextUtils.equals("lssueCarTwoActivity", entrance)) {
							if(context instanceof LssueCarTwoActivity){
								Message msg = ((LssueCarTwoActivity)context). myHandler.obtainMessage();
								msg.what=1000;
								msg.arg1 = currentIndex;
					            ((LssueCarTwoActivity)context). myHandler.sendMessage(msg);
							}
						}
						ImgInfoResult imgResult = AbJsonUtil.fromJson(content,ImgInfoResult.class);
						ImgInfo = imgResult.getImgInfo();
					}
					// A response with a result code of 0 or less gives no info and takes the else
					// branch, which does not set isError, so the loop goes on with the next photo.
					if(ImgInfo!=null){
						backImgList.add(ImgInfo);
						// Example: with 3 paths, the third accepted photo makes the list size 3
						// and starts the listing. If one photo was rejected, the size stays at 2
						// and the car is not sent.
						if(car.getImgPathList().size()==backImgList.size()){//如果报错再没有开启线程的情况下，直接跑到最后加图片数量是不会相等的
							car.setImgList(backImgList);
							// upType 1 lists a new car and 2 submits an edit; any other value
							// uploads the photos only.
							if(upType==1){
								flag=issueCar(car, context, handler, httpUtil);
								log.info("车辆图片上传成功--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
							}else if(upType==2){//编辑上传
								flag=issueUpdateCar(car, context, handler, httpUtil);
								log.info("编辑车辆图片上传成功--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
							}
						}
					}else{
						sendMsg("图片上传失败了，当前网络环境不好", handler);
						flag=false;
					}
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {

				}

				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					// Marks the whole upload as failed so the loop exits at its next isError
					// check.
					ImgInfo=null;
					sendMsg(content, handler);
					flag=false;
					isError=true;
				}
			});
		}
		return flag;
	}
	
	/**
	 * @Description 保存车辆信息
	 * @param oldcar
	 * @param context
	 * @return
	 */
	public static boolean saveCar(Car oldcar,Context context){
		// Works on a clone, so setting the saved status does not change the caller's car.
		Car car=(Car) oldcar.clone();
		boolean flag = false;
		AbDBDao<Car> dao = new AbDBDaoImpl<Car>(DBSDHelper.getInstance(context), Car.class);
		dao.startWritableDatabase();
		car.setCar_status(String.valueOf(Constant.SAVED_CAR));
		// insert returns the new row id; a value above 0 counts as saved.
		Long change = dao.insert(car);
		dao.closeDatabase();
		if (change > 0) {
			flag = true;
			log.info("保存车辆成功--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
		}else{
			log.info("保存车辆失败--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
		}
		return flag;
	}
	
	/**
	 * @Description 删除車輛信息
	 * @param carId
	 * @param context
	 * @return
	 */
	public static boolean delCar(Integer carId,Context context){
		boolean flag = false;
		AbDBDao<Car> dao = new AbDBDaoImpl<Car>(DBSDHelper.getInstance(context), Car.class);
		dao.startWritableDatabase();
		// delete returns the number of rows removed; 0 means no row had this id.
		int change = dao.delete(carId);
		dao.closeDatabase();
		if (change > 0) {
			flag = true;
			log.info("删除车辆成功");
		}else{
			log.info("删除车辆失败");
		}
		return flag;
	}
	
	
	
	/**
	 * @Description 图片上传完毕后上架车辆
	 * @param car
	 * @param context
	 * @param handler
	 * @param http
	 * @return
	 */
	private static boolean issueCar(Car car,Context context,final Handler handler,AbHttpUtil http){
		issCarFlag=false;
		AbRequestParams params = new AbRequestParams();
		// Overwrites both ids with the logged-in user's id before serialising, so the JSON always
		// carries the current user; this changes the car that was passed in.
		car.setStaff_id(""+application.user.getId());
		car.setS_id(application.user.getId());
		String carStr=AbJsonUtil.toJson(car);
		params.put("car", carStr);
		params.put("token", application.token);
		params.put("uid", ""+application.user.getId());
		// The listener sets issCarFlag, so the returned value reflects the server only if the
		// callback has run before this method returns.
		http.postWithoutThread(Constant.urlFillFEC(Constant.ISSUE_CAR),params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				Log.e("TAG", content);
				sendMsg(content, handler);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// The server's message is sent to the Handler whether or not the result code shows
				// success.
				sendMsg(result.getResultMessage(), handler);
				if (result.getResultCode() > 0) {
					issCarFlag =true;
					log.info("车辆上传成功--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
				}else{
					log.info("车辆上传失败--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
				}
			}
		});
		return issCarFlag;
	}
	
	
	private static boolean issueUpdateCar(Car car,Context context,final Handler handler,AbHttpUtil http){
		issCarFlag=false;
		AbRequestParams params = new AbRequestParams();
		// The same JSON string is sent as both originalCarJson and compareCarJson, along with a
		// fixed typeid of 6.
		String carStr=AbJsonUtil.toJson(car);
		params.put("remark", car.getRemark());
		params.put("typeid", "6");
		params.put("originalCarJson", carStr);
		params.put("compareCarJson", carStr);
		params.put("carId", car.get_id());
		params.put("token",application.token);
		http.postWithoutThread(Constant.urlFillFEC(Constant.UP_MODIFY_CAR),params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				Log.e("TAG", content);
				sendMsg(content, handler);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				sendMsg(result.getResultMessage(), handler);
				if (result.getResultCode() > 0) {
					issCarFlag =true;
					log.info("车辆编辑上传成功--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
				}else{
					log.info("车辆编辑上传失败--"+car.getStore_name()+"--"+car.getCarName()+"--"+car.getStaff_id());
				}
			}
		});
		return issCarFlag;
	}
	

	
	/**
	 * @Description 上架车辆必须输入的字段校验
	 * @param car
	 * @param context
	 * @return
	 */
	public static boolean upCarValidate(Car car,Context context) {
		// Fields are checked in a fixed order. Only the first missing or bad one is shown as a
		// toast and returns false; true means every check passed.
		boolean valid = false;
		if (car.getStaff_id()== null) {
			String tip = "员工id为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getS_id() == 0) {
			String tip = "商户id为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getCar_brand() == null) {
			String tip = "品牌为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getCar_series() == null) {
			String tip = "车系为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getCar_model() == null) {
			String tip = "车款为空";
			AbToastUtil.showToast(context, tip);
		} else if (AbStrUtil.isEmpty(car.getDisplacement())) {
			String tip = "排量为空";
			AbToastUtil.showToast(context, tip);
		} else if (AbStrUtil.isEmpty(car.getDistance())) {
			String tip = "行驶公里数为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getGearbox() == null) {
			String tip = "变速箱类型为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getEmission_standard() == null) {
			String tip = "排放标准为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getColor() == null) {
			String tip = "颜色为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getCountryid() == null) {
			String tip = "国别为空";
			AbToastUtil.showToast(context, tip);
		} else if (car.getType() == null) {
			String tip = "请选择车的类型";
			AbToastUtil.showToast(context, tip);
		} else if (car.getOn_time() == null) {
			String tip = "请选择上牌时间";
			AbToastUtil.showToast(context, tip);
		} else {
			//判断上牌时间不能超过现在
			Date on_time_date=null;
			// Both dates must be in yyyy-MM-dd form; e.g. "2030-01-01" parses but is then rejected
			// as a future registration date.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			try {
				on_time_date=sdf.parse(car.getOn_time());
			} catch (ParseException e) {
				e.printStackTrace();
				String tip = "时间格式转换错误";
				AbToastUtil.showToast(context, tip);
				return valid;
			}
			Date now_date=new Date();
			// A registration date equal to today passes; only strictly later dates are rejected.
			if(on_time_date.after(now_date)){
				String tip = "上牌时间不应超过现在的时间";
				AbToastUtil.showToast(context, tip);
			}else{
				if (car.getInsurance_time() == null) {
					String tip = "年检到期时间为空";
					AbToastUtil.showToast(context, tip);
				} else {
					Date insurance_time_date=null;
					// If the inspection date fails to parse, the car is rejected.
					try {
						insurance_time_date=sdf.parse(car.getInsurance_time());
					} catch (ParseException e) {
						e.printStackTrace();
						String tip = "时间格式转换错误";
						AbToastUtil.showToast(context, tip);
						return valid;
					}
					try {
						// before is strict, so an inspection date on the same day as registration
						// is accepted.
						if(insurance_time_date.before(on_time_date)){
							String tip = "年检到期时间不应在车辆上牌时间之前";
							AbToastUtil.showToast(context, tip);
							return valid;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (car.getLocation() == null) {
						String tip = "车辆所在地为空";
						AbToastUtil.showToast(context, tip);
					} else if (AbStrUtil.isEmpty(car.getNow_price())) {
						String tip = "售价为空";
						AbToastUtil.showToast(context, tip);
					} else if (Double.parseDouble(car.getNow_price())>999) {
						String tip = "售价过高";
						AbToastUtil.showToast(context, tip);
					} else if (AbStrUtil.isEmpty(car.getOrder_price())) {
						String tip = "定金为空";
						AbToastUtil.showToast(context, tip);
					} else{
						Double order_price_dou=Double.parseDouble(car.getOrder_price());
						// The deposit must be at least 2000, e.g. "1999.5" fails and "2000"
						// passes; non-numeric text throws as with the price.
						if (order_price_dou<2000) {
							String tip = "定金价格需不小于2000元";
							AbToastUtil.showToast(context, tip);
						} else if (car.getImgPathList() == null) {
							String tip = "待上传图片路径为空";
							AbToastUtil.showToast(context, tip);
						} else {
							valid = true;
						}
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * @Description 国别转换
	 * @param countryId
	 * @return
	 */
	public static String swichCountry(int countryId){
		// Codes 1 to 8 match the ids from getCarCountryList; any other code returns an empty
		// string.
		String Str="";
		switch ((int)countryId) {
		case 1:
			Str="国产";
			break;
			
		case 2:
			Str="德系";
			break;
			
		case 3:
			Str="美系";
			break;
			
		case 4:
			Str="日系";
			break;
			
		case 5:
			Str="韩系";
			break;
			
		case 6:
			Str="法系";
			break;
			
		case 7:
			Str="其它";
			break;
			
		case 8:
			Str="英系";
			break;

		default:
			break;
		}
		return Str;
	}
	
	
	/**
	 * @Description 车辆颜色转换
	 * @param id
	 * @return
	 */
	public static String swichCarColor(int id){
		// Codes 11 to 13 and anything outside 1 to 18 return an empty string. Some labels are
		// longer than those in getCarColorList, e.g. 14 gives 深灰色 here but 深灰 there.
		String Str="";
		switch (id) {
		case 1:
			Str="红色";
			break;
			
		case 2:
			Str="橙色";
			break;
			
		case 3:
			Str="黄色";
			break;
			
		case 4:
			Str="绿色";
			break;
		
		case 5:
			Str="青色";
			break;
			
		case 6:
			Str="蓝色";
			break;
			
		case 7:
			Str="紫色";
			break;
			
		case 8:
			Str="黑色";
			break;

		case 9:
			Str="白色";
			break;
			
		case 10:
			Str="银灰色";
			break;
			
		case 14:
			Str="深灰色";
			break;
			
		case 15:
			Str="咖啡色";
			break;
			
		case 16:
			Str="香槟色";
			break;
			
		case 17:
			Str="多彩色";
			break;
			
		case 18:
			Str="其它色";
			break;
			

		default:
			break;
		}
		return Str;
	}
	
	/**
	 * @Description 车的类型转换
	 * @param Id
	 * @return
	 */
	public static String swichCarType(int Id){
		// Codes 1 to 12 match getCarTypeList's ids (array index plus one); other codes give an
		// empty string.
		String Str="";
		switch ((int)Id) {
		case 1:
			Str="微型";
			break;
			
		case 2:
			Str="小型";
			break;
			
		case 3:
			Str="紧凑型";
			break;
			
		case 4:
			Str="中型";
			break;
			
		case 5:
			Str="中大型";
			break;
			
		case 6:
			Str="大型";
			break;
			
		case 7:
			Str="SUV";
			break;
			
		case 8:
			Str="MPV";
			break;

		case 9:
			Str="跑车";
			break;
			
		case 10:
			Str="皮卡";
			break;
			
		case 11:
			Str="微面";
			break;
			
		case 12:
			Str="轻客";
			break;
		default:
			break;
		}
		return Str;
	}
	
	/**
	 * @Description 变速箱类型 0：自动 1：手动 2：手自一体
	 * @param Id
	 * @return
	 */
	public static String swichGearbox(int Id){
		// Codes start at 0 to match getCarGearboxList, whose ids are the array index.
		String Str="";
		switch (Id) {
		case 0:
			Str="自动";
			break;
			
		case 1:
			Str="手动";
			break;
			
		case 2:
			Str="手自一体";
			break;

		default:
			break;
		}
		return Str;
	}
	
	/**
	 * @Description 排放标准
	 * @param Id
	 * @return
	 */
	public static String swichEmissionStandard(int Id){
		// Codes 0 to 4 match getEmissionStandardList, whose ids also start at 0.
		String Str="";
		switch (Id) {
		case 0:
			Str="不限";
			break;
			
		case 1:
			Str="国二";
			break;
			
		case 2:
			Str="国三";
			break;
			
		case 3:
			Str="国四";
			break;
			
		case 4:
			Str="国五";
			break;
		default:
			break;
		}
		return Str;
	}
	
	/**
	 * @Description 排放标准
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getEmissionStandardList(){
		String[] emissionStandardArray=new String[]{"不限","国二","国三","国四","国五"};
		ArrayList<GeneralTwoModel> emissionStandardList=new ArrayList<GeneralTwoModel>();
		// Ids are array indexes, so 不限 is 0 and 国五 is 4.
		for (int i=0;i<emissionStandardArray.length;i++) {
			GeneralTwoModel e=new GeneralTwoModel(i, emissionStandardArray[i]);
			emissionStandardList.add(e);
		}
		return emissionStandardList;
	}
	
	/**
	 * @Description 获取车辆类型列表
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getCarTypeList(){
		String[] carTypeArray=new String[]{"微型","小型","紧凑型","中型","中大型","大型","SUV","MPV","跑车","皮卡","微面","轻客"};
		ArrayList<GeneralTwoModel> carTypeList=new ArrayList<GeneralTwoModel>();
		for (int i=0;i<carTypeArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(i+1, carTypeArray[i]);
			carTypeList.add(c);
		}
		return carTypeList;
	}
	
	/**
	 * 车辆性质
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getCarNatureList(){
		String[] carNatureCountArray=new String[]{"私牌非营运","私牌营运","公牌非营运","公牌营运"};
		ArrayList<GeneralTwoModel> carNatureCountList=new ArrayList<GeneralTwoModel>();
		// Ids run from 1, so 私牌非营运 is 1 and 公牌营运 is 4.
		for (int i=0;i<carNatureCountArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(i+1, carNatureCountArray[i]);
			carNatureCountList.add(c);
		}
		return carNatureCountList;
	}
	

	/**
	 * 过户次数
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getTransferCountList(){
		String[] carTransferCountArray=new String[]{"0","1","2","3","4","5","6","7","8","9"};
		ArrayList<GeneralTwoModel> carTransferCountList=new ArrayList<GeneralTwoModel>();
		// Ids are one more than the count shown, e.g. label "0" has id 1 and "9" has id 10.
		for (int i=0;i<carTransferCountArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(i+1, carTransferCountArray[i]);
			carTransferCountList.add(c);
		}
		return carTransferCountList;
	}
	
	/**
	 * @Description 获取车的国别列表
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getCarCountryList(){
		String[] carCountryArray=new String[]{"国产","德系","美系","日系","韩系","法系","其它","英系"};
		ArrayList<GeneralTwoModel> carCountryList=new ArrayList<GeneralTwoModel>();
		for (int i=0;i<carCountryArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(i+1, carCountryArray[i]);
			// The first seven entries keep their order. 英系 (id 8) is inserted at size-1, before
			// 其它, so the ids come out 1 to 6, 8, 7 and 其它 stays last.
			if(i<7){
				carCountryList.add(c);
			}else if(i==7){
				carCountryList.add(carCountryList.size()-1, c);
			}
		}
		return carCountryList;
	}
	
	/**
	 * @Description 获取车的颜色列表
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getCarColorList(){
		String[] carColorArray=new String[]{"黑色","深灰","银灰","白色","橙色","黄色","香槟","咖啡","红色","蓝色","绿色","紫色","多彩色","其它色"};
		// The ids are swichCarColor's codes, e.g. "黑色" is 8.
		int[] carColorIds=new int[]{8,14,10,9,2,3,16,15,1,6,4,7,17,18};
		ArrayList<GeneralTwoModel> carColorList=new ArrayList<GeneralTwoModel>();
		for (int i=0;i<carColorArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(carColorIds[i], carColorArray[i]);
			carColorList.add(c);
		}
		return carColorList;
	}
	
	/**
	 * @Description 获取车的变速箱类型列表
	 * @return
	 */
	public static ArrayList<GeneralTwoModel> getCarGearboxList(){
		String[] carGearboxArray=new String[]{"自动","手动","手自一体"};
		ArrayList<GeneralTwoModel> carGearboxList=new ArrayList<GeneralTwoModel>();
		for (int i=0;i<carGearboxArray.length;i++) {
			GeneralTwoModel c=new GeneralTwoModel(i, carGearboxArray[i]);
			carGearboxList.add(c);
		}
		return carGearboxList;
	}
	
	/**
	 * @Description 把压缩好的图片写到本地
	 * @param imgPath 图片的路径
	 * @return 返回压缩好的图片的地址
	 */
	public static String writeImg(String imgPath,Context context){
		// Loads the photo within the bounds 1000 and 667, writes it as JPEG at quality 70 under a
		// random-plus-timestamp name, frees the bitmap, and returns the new path.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(imgPath), 0, 1000,667);
		String fileName = "car_" + new Random().nextInt(1000) + "-"+ System.currentTimeMillis() + ".jpg";
		String allFileName = AbFileUtil.getImageDownloadDir(context) + File.separator + fileName;
		AbFileUtil.writeBitmapToSD(allFileName, bitmap,Bitmap.CompressFormat.JPEG, 70);
		AbImageUtil.releaseBitmap(bitmap);
		return allFileName;
	}
	
	public static String writeImg2(String imgPath,Context context){
		// Same as writeImg but with bounds 1000 and 1000.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(imgPath), 0, 1000,1000);
		String fileName = "car_" + new Random().nextInt(1000) + "-"+ System.currentTimeMillis() + ".jpg";
		String allFileName = AbFileUtil.getImageDownloadDir(context) + File.separator + fileName;
		AbFileUtil.writeBitmapToSD(allFileName, bitmap,Bitmap.CompressFormat.JPEG, 70);
		AbImageUtil.releaseBitmap(bitmap);
		return allFileName;
	}
	
	/**
	 * @Description 将本地的图片写到SD卡
	 * @param bitmap
	 * @param context
	 * @return
	 */
	public static String writeImg(Bitmap bitmap,Context context){
		// Saves at JPEG quality 100 and then releases the caller's bitmap, so the caller must not
		// use it after this call.
		String fileName = "car_" + new Random().nextInt(1000) + "-"+ System.currentTimeMillis() + ".jpg";
		String allFileName = AbFileUtil.getImageDownloadDir(context) + File.separator + fileName;
		AbFileUtil.writeBitmapToSD(allFileName, bitmap,Bitmap.CompressFormat.JPEG, 100);
		AbImageUtil.releaseBitmap(bitmap);
		return allFileName;
	}
	
	/**
	 * @Description 判断是否在上传状态
	 * @param context
	 * @return
	 */
	public static boolean justUpFlag(Context context){
		// Also sets the shared application field, so issueCar can rely on it after this call.
		application=(MyApplication)((Activity) context).getApplication();
		boolean uploading=false;
		if(application.just_up==true){
			String temp="正在上传，请耐心等待。";
			AbToastUtil.showToast(context, temp);
			uploading=true;
		}
		return uploading;
	}

	
	/**
	 * @Description 向主线程中发送消息
	 * @param msg
	 * @param handler
	 */
	private static void sendMsg(String msg,Handler handler){
		// The text goes under the key "msg" with what left at 0, so the receiving Handler must
		// read the bundle, not what.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	/**
	 *
	 * @Description 判断车辆是否为指定状态
	 * @param car
	 * @param status
	 * @return true 是指定状态；false 不是
	 */
	public static boolean isStatusCar(Car car,int status) {
		boolean flag = false;
		String carStatus = car.getCar_status();
		// A null or empty status is never equal to any status; non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		if (carStatus != null && !"".equals(carStatus)) {
			int iCarStatus = Integer.valueOf(carStatus);
			if (iCarStatus==status) {
				flag = true;
			}
		}

		return flag;
	}
	
	/**
	 * @Description 删除wed文件夹下面的所有文件
	 * @param context
	 * @return
	 */
	public static boolean delWedFile(Context context) {
		boolean flag = false;
		try {
			// Only files directly inside the wed folder are deleted; a subfolder that still holds
			// files is not removed by File.delete.
			String path = AbFileUtil.getDownloadRootDir(context) + File.separator + "wed";
			File file = new File(path);
			if (file.exists()) {
				// listFiles returns null if the path is not a folder; the exception that follows
				// is caught and gives false.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
				// true only means the folder existed; it does not mean every delete succeeded.
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 *
	 * @Description 释放图片列表
	 * @param bitmaps
	 */
	public static void releaseBitmapList(List<Bitmap> bitmaps ) {
		if (bitmaps==null)
			return;

		// Any exception while releasing is swallowed, leaving the rest of the list as it is.
		try {
			for (int i=0; i<bitmaps.size(); i++) {
				Bitmap bitmap = bitmaps.get(i);
				// Null and already recycled entries are skipped and stay in the list.
				if (bitmap != null && !bitmap.isRecycled()) {
				    AbLogUtil.d(AbImageUtil.class, "Bitmap释放"+bitmap.toString());
					bitmap.recycle();
					// Removing shifts the next bitmap into slot i, so --i revisits that slot.
					// Example: [a, b] frees a, then b at the same index, leaving the list empty.
					// The list must allow removal.
					bitmaps.remove(i);
					--i;
					
				}
			}
		} catch (Exception e) {

		}

	}
}
