/*
 * Collects a new family member's name, gender, birthday, height, weight and optional avatar, then
 * submits them. Row taps in onClick open a date picker, a wheel picker over lists built in
 * onPrepare, or the photo dialog. Each change to the gender, birthday, height or weight text
 * reruns updateOkButton, which turns the title-bar OK text white or gray. checkInfoInput,
 * submitFamily and uploadFamily are static helpers that take the activity: submitFamily shows a
 * loading dialog and starts a background task, and uploadFamily posts the server call's outcome
 * through handler. Image results pass through request codes 0 and 1 into a crop, and request 2
 * saves the cropped image and shows it.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.family.wheel.WheelPicker;
import com.garberia.util.ThreadUtils;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.config.Config;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.helper.AppPrefs;
import com.garberia.util.helper.ConvertUtil;
import com.garberia.util.helper2.AppPaths;
import com.garberia.util.helper2.BitmapUtil;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.helper2.FileTypeChecker;
import com.garberia.util.helper2.ToastUtil;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.WebServiceClient;
import com.garberia.util.omeview.DialogBuilder;
import com.garberia.util.omeview.NowLimitedDatePickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserActivity extends MyActivity implements TextWatcher,
		View.OnClickListener {

	/**
	 * Built once in onPrepare and shown again on every portrait tap.
	 */
	Dialog photoDialog;
	private Handler handler;
	/**
	 * The username field has its own watcher; the activity itself watches the other four fields.
	 */
	private TextWatcher usernameTW = new UsernameWatcher(this);;
	/**
	 * Indexes 1 to 4 hold gender, birthday, height and weight; index 0 stays null because the name
	 * is read from usernameEdit.
	 */
	TextView[] infoTVs = new TextView[5];
	EditText usernameEdit;
	private LinearLayout headimgLL;
	private ImageView headimgIV;
	private TextView heightUnitTV;
	private TextView weightUnitTV;
	private Button okButton;
	private LinearLayout.LayoutParams lParams;
	Context context;
	private String femaleString;
	private String maleString;
	private InputMethodManager imm;
	/**
	 * The currently open wheel, kept so that the next row tap can dismiss it before opening
	 * another.
	 */
	private WheelPicker wp;
	/**
	 * Starting index handed to the wheel picker, worked out per row in onClick.
	 */
	private int mValue = 0;
	private List genderList = new ArrayList();
	private List heightList = new ArrayList();
	private List weightList = new ArrayList();
	/**
	 * Index in infoLs of the highlighted row, or -1 when none is highlighted.
	 */
	private int selClick = -1;
	Family family;
	Config appConfig;
	Bitmap headBmp = null;
	/**
	 * Name of the avatar file under BreatheConfig.avatarDir, which request codes 0 and 2 read.
	 */
	String headpic = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_user_info);
		appConfig = (Config) this.getApplicationContext();
		family = new Family();
		onPrepare();
		onInitData();
		onInitListener();
		handler = new AddUserMessageHandler(this);
		// onRelease runs last because it colors okButton and sets its listener, and okButton is
		// only obtained in onInitData.
		onRelease();
	}

	// 点击选中View
	private void clickViewSelected(int num) {
		// onClick has already cleared the previous highlight through selClick, so only this row
		// stays selected.
		infoLs[num].setSelected(true);
		selClick = num;
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
		// This must be set before creatPhotoDialog, which reads resources through context.
		context = this;
		femaleString = context.getResources().getString(
				R.string.set_user_gender_female);
		maleString = context.getResources().getString(
				R.string.set_user_gender_male);
		imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		photoDialog = creatPhotoDialog();
		// Male goes at index 0 and female at index 1, matching the mValue that onClick picks for
		// the gender wheel.
		genderList
				.add(this.getResources().getString(R.string.set_user_gender_male));
		genderList
				.add(this.getResources().getString(R.string.set_user_gender_female));
		// Builds 1801 entries where index i holds i/10 as text, so i = 625 gives "62.5" and a
		// weight's index is its value times ten.
		for (int i = 0; i <= 1800; i++) {
			float d = (float) i / 10;
			weightList.add(Float.toString(d));
		}
		// Each index equals the height it shows, from 0 to 400.
		for (int i = 0; i <= 400; i++) {
			heightList.add(String.valueOf(i));
		}
	}

	private static String getStringFromTV(TextView v) {
		return v.getText().toString();
	}

	// 检查信息是否填全，未填的项给出提示并抖动
	static boolean checkInfoInput(AddUserActivity activity) {
		// Fields are checked in form order, and only the first empty one gets its tip and a shake;
		// with a name and gender but no birthday, tip_3 shows and row 2 shakes.
		View view;
		if (activity.usernameEdit.getText().toString() == null
				|| activity.usernameEdit.getText().toString().length() == 0) {
			activity.showTip(R.string.first_family_add_tip_1);
			view = activity.infoLs[0];
		} else if (getStringFromTV(activity.infoTVs[1]) == null
				|| getStringFromTV(activity.infoTVs[1]).length() == 0) {
			activity.showTip(R.string.first_family_add_tip_2);
			view = activity.infoLs[1];
		} else if (getStringFromTV(activity.infoTVs[2]) == null
				|| getStringFromTV(activity.infoTVs[2]).length() == 0) {
			activity.showTip(R.string.first_family_add_tip_3);
			view = activity.infoLs[2];
		} else if (getStringFromTV(activity.infoTVs[3]) == null
				|| getStringFromTV(activity.infoTVs[3]).length() == 0) {
			activity.showTip(R.string.first_family_add_tip_4);
			view = activity.infoLs[3];
		} else if (getStringFromTV(activity.infoTVs[4]) == null
				|| getStringFromTV(activity.infoTVs[4]).length() == 0) {
			activity.showTip(R.string.first_family_add_tip_5);
			view = activity.infoLs[4];
		} else {
			return true;
		}
		// The shaken view is the row container in infoLs for the missing field, not its text view.
		view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		return false;
	}

	// 生成以family_开头的文件名
	static String createFamilyFileName() {
		return "family_" + ConvertUtil.createTimestampName();
	}

	// 显示提交中的提示并在后台提交
	static void submitFamily(AddUserActivity activity) {
		// The loading dialog is shown before the background thread starts.
		LoadingDialogManager.show(activity, R.string.submiting);
		ThreadUtils.startThread(new AddUserPhotoUploadTask(activity));
	}

	// 向服务器提交新成员，成功后保存到本地数据库，结果通过Handler发送
	static void uploadFamily(AddUserActivity activity) throws JSONException {
		// The request carries the member id and client key from AppPrefs, the six profile fields
		// as a JSON string under infoJson, and familyId.
		HashMap map = new HashMap();
		map.put("memberId", AppPrefs.getMemberId(activity.context));
		map.put("clientKey", AppPrefs.getClientKey(activity.context));
		Map infoMap = new HashMap();
		infoMap.put("name", activity.family.getName());
		infoMap.put("avatar", activity.family.getAvatar());
		infoMap.put("height", activity.family.getHeight());
		infoMap.put("gender", activity.family.getGender());
		infoMap.put("birthday", activity.family.getBirthday());
		infoMap.put("weight", activity.family.getWeight());
		map.put("infoJson", new JSONObject(infoMap).toString());
		map.put("familyId", activity.family.getFamilyId());
		// A null result is handled below as no response.
		String result = WebServiceClient.callWebService("AddFamily", map);
		int what;
		Object obj;
		if (result != null) {
			// A malformed response or a missing key throws JSONException to the caller, and then
			// no handler message is sent.
			JSONObject object = new JSONObject(result);
			// On ret 0 the server's family_id is stored, memberId comes from appConfig,
			// appConfig's key, id and user name are copied into AppPrefs, both dates are set to
			// now, and the member is saved in FamilyDb.
			if (object.getInt("ret") == 0) {
				int familyId = object.getJSONObject("data").getInt("family_id");
				activity.family.setFamilyId(familyId);
				activity.family.setMemberId(activity.appConfig.getMemberId());
				AppPrefs.setClientKey(activity.context, activity.appConfig.getClientKey());
				AppPrefs.setMemberId(activity.context, activity.appConfig.getMemberId());
				AppPrefs.setUserName(activity.context, activity.appConfig.getUserName());
				activity.family.setCreatedDate(DateUtil.now());
				activity.family.setUpdatedDate(DateUtil.now());
				new FamilyDb(activity.context);
				FamilyDb.saveOrUpdate(activity.family);
				what = 0;
				// Here obj is a string resource id (an Integer), while the other branches send a
				// String, so the handler has to accept both.
				obj = R.string.submit_suceed;
			} else {
				// The server's err_code becomes what and its msg becomes obj.
				what = object.getInt("err_code");
				obj = object.getString("msg");
			}
		} else {
			// With no response, what is this fixed code and the message is empty.
			what = 1111110;
			obj = "";
		}
		activity.sendHandlerMessage(what, obj);
	}

	// 信息是否填全
	private boolean isInfoComplete() {
		// Checks the same five fields as checkInfoInput but shows no tip; only the button color
		// depends on it.
		return (!getStringFromTV(usernameEdit).equals(null) && !getStringFromTV(
				usernameEdit).equals(""))
				&& (!getStringFromTV(infoTVs[1]).equals(null) && !getStringFromTV(
						infoTVs[1]).equals(""))
				&& (!getStringFromTV(infoTVs[2]).equals(null) && !getStringFromTV(
						infoTVs[2]).equals(""))
				&& (!getStringFromTV(infoTVs[3]).equals(null) && !getStringFromTV(
						infoTVs[3]).equals(""))
				&& (!getStringFromTV(infoTVs[4]).equals(null) && !getStringFromTV(
						infoTVs[4]).equals(""));
	}

	/**
	 * Holds the result of the latest updateOkButton run.
	 */
	private Boolean isFinish = false;

	/**
	 * Runs after text changes and after image results; a complete form turns the OK text white,
	 * otherwise gray.
	 */
	public final void updateOkButton() {
		if (isInfoComplete()) {
			isFinish = true;
			okButton.setTextColor(getResources().getColor(R.color.bgWhite));
		} else {
			isFinish = false;
			okButton.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		updateOkButton();
	}

	@Override
	protected final void onInitData() {
		super.onInitData();
		lParams = new LinearLayout .LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headimgLL = (LinearLayout) findViewById(R.id.ll_more_user_management_add_user_portrait);
		headimgIV = (ImageView) findViewById(R.id.more_iv_add_user_image);
		// okButton must exist before onRelease colors it and attaches the save listener.
		okButton = TitleBarUtils.initRightButton(this, R.string.ok);

		headimgLL.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.et_more_user_management_add_user_username);
		usernameEdit.addTextChangedListener(usernameTW);
		weightUnitTV = (TextView) findViewById(R.id.tv_more_user_management_add_user_weight_unit);
		heightUnitTV = (TextView) findViewById(R.id.tv_more_user_management_add_user_height_unit);
		// Index 0 gets only its row listener, because the name field is wired separately;
		// infoTVsId[0] is not read here.
		for (int i = 0; i < infoLs.length; i++) {
			if (i != 0) {
				infoTVs[i] = (TextView) findViewById(infoTVsId[i]);
				infoTVs[i].addTextChangedListener(this);
			}
			infoLs[i] = findViewById(infoTVsLId[i]);
			infoLs[i].setOnClickListener(this);
		}

	}

	@Override
	protected final void onRelease() {
		super.onRelease();
		// An "add" extra of 0, or no extra at all, selects the completion_of_data title; any other
		// value selects first_family_add_user.
		int i = getIntent().getIntExtra("add", 0);
		TitleBarUtils.setTitleText(this,
				i == 0 ? R.string.completion_of_data
						: R.string.first_family_add_user);
		TitleBarUtils.initBackButton(this).setOnClickListener(
				new AddUserCancelListener(this));
		okButton.setTextColor(Color.GRAY);// 设置初始颜色
		okButton.setOnClickListener(new AddUserSaveListener(this));
	}

	@Override
	protected final void onInitListener() {
		super.onInitListener();
	}

	// 底部Dialog弹出选择头像方式的列表
	private Dialog creatPhotoDialog() {
		DialogBuilder db = new DialogBuilder(this);// 用了创建合适的Dialog
		// 设置标题
		db.setTitle(context.getResources().getString(R.string.first_family_add_user_getphotos));
		LayoutInflater inflater = LayoutInflater.from(this);
		// 获取View对象
		View v = inflater.inflate(R.layout.user_info_pic_add_style, null);

		Button btCameraPic = (Button) v.findViewById(R.id.takePhoto);
		btCameraPic.setOnClickListener(new AddUserCameraClickListener(this));
		Button btLocalPic = (Button) v.findViewById(R.id.album);
		btLocalPic.setOnClickListener(new AddUserGalleryClickListener(this));

		// 装载View对象
		db.setCustomView(v);
		db.setShowLine(false);
		return db.create();
	}

	/**
	 * Row containers, indexed like infoTVs from 0 (username) to 4 (weight), and filled in
	 * onInitData.
	 */
	View[] infoLs = new View[5];
	/**
	 * Parallel to infoTVsLId; both orders must match the indexes used in onClick and
	 * checkInfoInput.
	 */
	private int[] infoTVsId = { R.id.et_more_user_management_add_user_username,
			R.id.tv_more_user_management_add_user_gender,
			R.id.tv_more_user_management_add_user_birthday,
			R.id.tv_more_user_management_add_user_height,
			R.id.tv_more_user_management_add_user_weight, };
	private int[] infoTVsLId = {
			R.id.ll_more_user_management_add_user_username,
			R.id.ll_more_user_management_add_user_gender,
			R.id.ll_more_user_management_add_user_birthday,
			R.id.ll_more_user_management_add_user_height,
			R.id.ll_more_user_management_add_user_weight, };

	@Override
	public void onClick(View v) {
		// Clears the old highlight first, so a tap on the portrait or on another row never leaves
		// two rows selected.
		if (selClick != -1) {
			infoLs[selClick].setSelected(false);
		}
		switch (v.getId()) {
		//头像
		case R.id.ll_more_user_management_add_user_portrait:
			photoDialog.show();
			break;
		//生日
		case R.id.ll_more_user_management_add_user_birthday:
			clickViewSelected(2);
			//如果滚轮存在则隐藏
			if(wp!=null){
				wp.dismiss();
			}

			// An empty birthday, or "0001-01-01", opens the picker at 1980-01-01.
			int year = 1980;
			int monthOfYear = 1;
			int dayOfMonth = 1;
			//有生日数据则读取生日数据，没有则显示默认数据
			if(infoTVs[2].getText().length() > 0 && !infoTVs[2].getText().toString().equals("0001-01-01")){
				// Expects year-month-day with dashes: "1990-05-20" gives 1990, 5 and 20, and the
				// picker then receives month 4; non-numeric parts throw NumberFormatException.
				String[] infoBirthdayArr = infoTVs[2].getText().toString().split("-");
				year = Integer.parseInt(infoBirthdayArr[0]);
				monthOfYear = Integer.parseInt(infoBirthdayArr[1]);
				dayOfMonth = Integer.parseInt(infoBirthdayArr[2]);
			}
			/** 函数 set监听器
			 *  Datepickerdailog x,年，月，日*/
			NowLimitedDatePickerDialog datePickerDialog = new NowLimitedDatePickerDialog(this,
					new BirthdaySetListener(this), year, monthOfYear-1,
					dayOfMonth);
			// The cancel listener receives the one-based date the picker opened with.
			datePickerDialog.setOnCancelListener(new AddUserBirthdayCancelListener(this,year,monthOfYear,dayOfMonth));
			datePickerDialog.show();
			break;
		//性别
		case R.id.ll_more_user_management_add_user_gender:
			clickViewSelected(1);
			if(wp!=null){
				wp.dismiss();
			}
			String genderString=infoTVs[1].getText().toString();//取出来本来的内容
			// Any other text, including an empty one, starts the wheel at the female index 1.
			if(genderString.equals(maleString)){//设置选框线性位置的索引
				mValue=0;
			}else{
				mValue=1;
			}
			imm.hideSoftInputFromWindow(infoLs[3].getWindowToken(), 0);
			wp=new WheelPicker(this, infoTVs[1], genderList, mValue);//滚轮去显示，两个选框
			break;
		//身高
		case R.id.ll_more_user_management_add_user_height:
			clickViewSelected(3);
			if(wp!=null){
				wp.dismiss();
			}
			String heightST=infoTVs[3].getText().toString();
			// An empty height starts at index 165, which shows "165"; otherwise the parsed number
			// is the index itself.
			if(heightST.equals("")){
				mValue=165;//设置身高默认位置
			}else{
				mValue=Integer.valueOf(heightST);
			}
			imm.hideSoftInputFromWindow(infoLs[3].getWindowToken(), 0);
			wp=new WheelPicker(this, infoTVs[3], heightList, mValue,heightUnitTV);
			break;
		//体重
		case R.id.ll_more_user_management_add_user_weight:
			clickViewSelected(4);
			if(wp!=null){
				wp.dismiss();
			}
			// An empty weight starts at index 600, which is "60.0"; "62.5" maps to index 625.
			String weightST=infoTVs[4].getText().toString();
			if(weightST.equals("")){
				mValue=600;//默认公斤位置
			}else{
				mValue=(int)(Float.valueOf(weightST)*10);//小数体重乘10得到滚轮位置
			}
			imm.hideSoftInputFromWindow(infoLs[4].getWindowToken(), 0);//隐藏键盘
			wp=new WheelPicker(this, infoTVs[4], weightList, mValue,weightUnitTV);//生成滚轮
			break;
		case R.id.ll_more_user_management_add_user_username:
			usernameEdit.requestFocus();//姓名有焦点，点了姓名更随的内容方框也可以输入了
			break;
		}
	}

	// 选择头像后，头像展示
	private boolean refreshHeadPic(File file) {
		// A missing file returns false and leaves the displayed image unchanged.
		if (file.exists()) {
			// The sample size targets a 73dp square, converted to pixels for this screen.
			int size = BitmapUtil.calculateInSampleSize(file.getPath(),
					DisplayUtil.dipToPx(this, 73),
					DisplayUtil.dipToPx(this, 73));
			try {
				// If decoding throws, headBmp keeps its previous bitmap, and that bitmap is what
				// gets displayed.
				headBmp = BitmapUtil.decodeSampledBitmap(file.getPath(), size);
			} catch (Exception e) {
				e.printStackTrace();
			}
			headimgIV.setBackgroundDrawable(new BitmapDrawable(headBmp));
			return true;
		}
		return false;
	}

	// 显示消息
	final void showTip(int messageId) {
		Toast.makeText(this, messageId, 1000).show();
	}

	// 处理拍照、相册和裁剪的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Parsed once for every request code, though only case 1 reads it.
		Uri picUri = BreatheConfig.parseResultUri(resultCode, data);
		switch (requestCode) {
		// Request 0 on RESULT_OK sends the headpic file under avatarDir to cropping, and only when
		// headpic is non-empty.
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				updateOkButton();
				if(!ToastUtil.isEmptyString(headpic)){
					BitmapUtil.cropImage(Uri.fromFile(new File(
							BreatheConfig.avatarDir, headpic)), this);
				}

				break;
			case RESULT_CANCELED:
				break;
			}
			break;
		// Request 1 resolves the returned Uri to a file path; only the six listed extensions go on
		// to cropping, and any other file shows a ToastUtil message.
		case 1:
			if (picUri != null) {
				updateOkButton();
				String picPath = BreatheConfig.getFilePathFromUri(picUri, this);
				File upfilePathFile = new File(picPath);
				// 这个图片是否允许上传
				String pic[] = { "jpg", "png", "gif", "tif", "bmp", "jpeg" };
				boolean isValidatePic = FileTypeChecker.isAllowedType(pic,
						upfilePathFile);
				if (isValidatePic) {
					BitmapUtil.cropImage(Uri.fromFile(upfilePathFile), this);
				} else {
					ToastUtil.showMessage(this);
				}

			}
			break;
		// Request 2 writes the crop data into the headpic file and then shows it.
		case 2:
			if (data != null && data.getExtras() != null) {
				int newSize = AppPaths.getPicSaveSize(this); // 设置图片质量
				File f = new File(BreatheConfig.avatarDir, headpic);
				try {
					// A file already over 512 KiB multiplies the size value by ten, e.g. 600 KiB
					// gives 600 > 512; a missing file has length 0 and keeps the default.
					if (f.length() / 1024 > 512) {
						newSize = newSize * 10;
					}
					BitmapUtil.saveCroppedBitmap(data, newSize, f.getPath());
					refreshHeadPic(f);
				} catch (FileNotFoundException e) {
					Toast.makeText(this, getString(R.string.shear_figure_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void finish() {
		// The keyboard is hidden while the window still exists, and the slide animation is set
		// after super.finish.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.finish();
		overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

	final void sendHandlerMessage(int what, Object obj) {
		// The message is dropped if handler has not been created yet.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if (handler != null)
			handler.sendMessage(msg);

	}
}
