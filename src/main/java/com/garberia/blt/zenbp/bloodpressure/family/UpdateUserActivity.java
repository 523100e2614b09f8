/*
 * Edits one stored family member, chosen by the "position" intent extra, and saves it to the
 * server. onCreate calls onPrepare, onInitData, onInitListener and onRelease in that order. The
 * name is typed, gender, height and weight come from wheel pickers, the birthday from a date
 * picker, and the avatar from a camera or gallery image cropped into filename. afterTextChanged
 * enables OK only for changed, complete input. uploadFamily calls the SetFamily web service and
 * passes its result code to SubmitResultHandler via sendResultMessage.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.family.wheel.WheelPicker;
import com.garberia.util.FamilyAvatarLoader;
import com.garberia.util.ThreadUtils;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.config.Config;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppPrefs;
import com.garberia.util.helper2.AppPaths;
import com.garberia.util.helper2.BitmapUtil;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.helper2.FileTypeChecker;
import com.garberia.util.helper2.ToastUtil;
import com.garberia.util.dialog.LoadingDialogManager;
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

public class UpdateUserActivity extends MyActivity implements
		TextWatcher,View.OnClickListener {
	private InputMethodManager imm;
	EditText userNameEdit;
	private ImageView head_iv;
	private LinearLayout ll_more_user_management_add_user_portrait;
	/**
	 * Last decoded avatar bitmap; loadAvatar keeps the previous value when decoding throws.
	 */
	Bitmap bitmap = null;

	int service_id = 0;

	/**
	 * Form values by row: 1 gender, 2 birthday, 3 height, 4 weight; slot 0 stays null because the
	 * name row uses userNameEdit.
	 */
	TextView tv[] = new TextView[5];

	Button rightButton;

	/**
	 * Clickable rows in the same order as tv; a row is highlighted through setSelected.
	 */
	private View[] ll = new View[5];

	private WheelPicker wheelPicker;

	private String male = "";
	private String feMale = "";

	/**
	 * Wheel choices; a position in these lists is what WheelPicker receives as
	 * wheelCurrentPosition.
	 */
	private List<String> GenderList = new ArrayList<String>();
	private List<String> heightList = new ArrayList<String>();
	private List<String> weightList = new ArrayList<String>();

	private TextView weightUnit, heightUnit;
	private LinearLayout.LayoutParams params;

	/**
	 * Index in ll of the highlighted row, or -1 before any row has been highlighted.
	 */
	private int selectId = -1;

	/**
	 * Starting index handed to the next WheelPicker.
	 */
	private int wheelCurrentPosition = 0;

	/**
	 * View ids parallel to llid; only entries 1 to 4 are read into tv.
	 */
	private int[] editid = new int[] {
	R.id.et_more_user_management_add_user_username,
	R.id.tv_more_user_management_add_user_gender,
	R.id.tv_more_user_management_add_user_birthday,
	R.id.tv_more_user_management_add_user_height,
	R.id.tv_more_user_management_add_user_weight };

	private int[] llid = new int[] {
	R.id.ll_more_user_management_add_user_username,
	R.id.ll_more_user_management_add_user_gender,
	R.id.ll_more_user_management_add_user_birthday,
	R.id.ll_more_user_management_add_user_height,
	R.id.ll_more_user_management_add_user_weight };

	/**
	 * Date picker start values; the month is 1-based here and is shifted to 0-based when passed to
	 * the dialog.
	 */
	int birth_year = 0;
	int birth_month = 0;
	int birth_day = 0;

	String lastInput = null;

	Context context;

	Config config;

	private TextWatcher watcher = new UpdateUserNameWatcher(this);

	/**
	 * Set by afterTextChanged, and by camera and album results from checkFormFilled.
	 */
	Boolean hasModified = false;

	/**
	 * The member being edited, taken from config's family list in fillFamilyFields.
	 */
	Family family;

	/**
	 * Camera or album chooser, built once in onPrepare; the album listener sets filename and
	 * dismisses it.
	 */
	Dialog photoDialog;
	/**
	 * Avatar file name under BreatheConfig.avatarDir. It starts as the member's avatar and is
	 * replaced when a new photo is started.
	 */
	String filename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_family_update_user);
		// The cast requires the application object to be a Config; config is read in
		// fillFamilyFields and uploadFamily.
		config = (Config) getApplicationContext();
		// The order matters: onPrepare sets context before createPhotoDialog reads it, onInitData
		// finds the views that onInitListener fills, and onRelease styles rightButton, which is
		// found in onInitData.
		onPrepare();
		onInitData();
		onInitListener();
		onRelease();
	}

	/**
	 * Highlights one row and remembers it so that the next onClick can clear it.
	 */
	private void selectLL(int index) {
		ll[index].setSelected(true);
		selectId = index;
	}

	/**
	 * Passes a result code and payload to SubmitResultHandler, whose handleMessage runs on the
	 * thread that created it, so a worker thread can report results through here.
	 */
	void sendResultMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if (msgHandler != null) {
			msgHandler.sendMessage(msg);
		}
	}

	final void showTip(int messageId) {
		Toast.makeText(this, messageId, 1000).show();
	}

	/**
	 * Decodes the file scaled down for a 73 dp square and sets it as the avatar background. It
	 * returns false without touching the view when the file is missing, and otherwise returns true
	 * even if decoding threw.
	 */
	private boolean loadAvatar(File file) {
		boolean isFileExists = file.exists();
		if (!isFileExists) {
			return false;
		}
		int inSampleSize = BitmapUtil.calculateInSampleSize(file.getPath(),
				DisplayUtil.dipToPx(this, 73.0F),
				DisplayUtil.dipToPx(this, 73.0F));
		try {
			bitmap = BitmapUtil.decodeSampledBitmap(file.getPath(),
					inSampleSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		head_iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
		return isFileExists;
	}

	/**
	 * Plain equals comparison for afterTextChanged; info must not be null. Both values are logged
	 * either way.
	 */
	private static Boolean isSameText(String info,String info2) {
 		if (info.equals(info2)) {
 			Log.e("muk", "AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7info\u951f\u65a4\u62f7true\u951f\u65a4\u62f7"+info);
			Log.e("muk", "AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7info2\u951f\u65a4\u62f7true\u951f\u65a4\u62f7"+info2);
			return true;
		}else {
			Log.e("muk", "AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7info\u951f\u65a4\u62f7false\u951f\u65a4\u62f7"+info);
			Log.e("muk", "AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7info2\u951f\u65a4\u62f7false\u951f\u65a4\u62f7"+info2);
		return false;
		}
		
	}

	/**
	 * Created with the activity, on the thread building it, so its messages are handled on that
	 * thread.
	 */
	private Handler msgHandler = new SubmitResultHandler(this);

	@Override
	protected final void onPrepare() {
		super.onPrepare();
		// context must be set before createPhotoDialog, which reads resources through it.
		context = this;
		feMale = context.getResources().getString(
				R.string.set_user_gender_female);
		male = context.getResources().getString(R.string.set_user_gender_male);
		imm = ((InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE));
		photoDialog = createPhotoDialog();

		// Male first, female second: onClick maps gender to wheel positions 0 and 1 by this order.
		GenderList.add(getResources().getString(R.string.set_user_gender_male));
		GenderList
				.add(getResources().getString(R.string.set_user_gender_female));
		// weight choices 0.0 .. 180.0 in steps of 0.1
		for (int i = 0; i <= 1800; i++) {
			// Float.toString gives e.g. "62.5" for i = 625, the same text that afterTextChanged
			// builds from a stored weight.
			weightList.add(Float.toString(i / 10.0F));
		}
		// 401 heights, so each entry's index equals its value, e.g. index 170 is "170".
		for (int i = 0; i <= 400; i++) {
			heightList.add(String.valueOf(i));
		}
	}

	/**
	 * Builds the photo source dialog from a custom layout with a camera button and an album
	 * button; both listeners hold this activity.
	 */
	private Dialog createPhotoDialog() {

		DialogBuilder builder = new DialogBuilder(this);
		builder
				.setTitle(context
						.getResources()
						.getString(
								R.string.first_family_add_user_getphotos));
		View cv=LayoutInflater.from(this).inflate(R.layout.user_info_pic_add_style, null);
		Button takePhotoBtn= (Button) cv.findViewById(R.id.takePhoto);
		takePhotoBtn.setOnClickListener(new UpdateUserCameraClickListener(this));
		Button albumBtn= (Button) cv.findViewById(R.id.album);
		albumBtn.setOnClickListener(new AlbumClickListener(this));
		builder.setCustomView(cv);
		builder.setShowLine(false);
		return builder.create();
	}

	private void fillFamilyFields() {
		Intent intent = getIntent();
		// Defaults to the first member when the extra is missing.
		int position = intent.getIntExtra("position", 0);
		family = (Family) config.getFamilys().get(position);
		filename = family.getAvatar();
		// The drawables come back in the same order as the family list, so position indexes both;
		// a null slot falls back to the default avatar.
		BitmapDrawable[] drawables = FamilyAvatarLoader.getAvatarDrawables(context,
				config.getFamilys());
		if (drawables[position] != null) {
			head_iv.setBackgroundDrawable(drawables[position]);
		} else {
			head_iv.setBackgroundResource(R.drawable.avatar_default);
		}
		userNameEdit.setText(family.getName());
		String genderStr = null;
		// Gender 1 shows the male text; any other value shows female.
		if (family.getGender() == 1) {
			genderStr = male;
		} else {
			genderStr = feMale;
		}
		tv[1].setText(genderStr);
		// An empty birthday leaves the field blank with a hint, which keeps checkFormFilled false
		// until a date is picked.
		if (family.getBirthday().length() > 0) {
			tv[2].setText(family.getBirthday());
		} else {
			tv[2].setHint(getResources().getString(R.string.more_hint));
		}
		// The unit label is made visible only for a height or weight of 0 or more; a negative
		// value shows a hint instead.
		if (family.getHeight() >= 0) {
			heightUnit.setVisibility(View.VISIBLE);
			tv[3].setText(family.getHeight() + "");
		} else {
			tv[3]
					.setHint(getResources().getString(
							R.string.activity_first_family_tips));
		}
		if (family.getWeight() >= 0.0f) {
			weightUnit.setVisibility(View.VISIBLE);
			tv[4].setText(family.getWeight() + "");
		} else {
			tv[4]
					.setHint(getResources().getString(
							R.string.activity_first_family_tips));
		}

		// The listeners are attached after the fields are filled, so filling does not run
		// afterTextChanged; tv[0] is null and is skipped.
		userNameEdit.addTextChangedListener(this);

		for (int i = 0; i < 5; i++) {
			if (i != 0) {
				tv[i].addTextChangedListener(this);
			}

		}

	}

	/**
	 * Shows the loading dialog and starts UpdateUserPhotoUploadTask on a separate thread;
	 * SubmitResultHandler later changes or dismisses the dialog.
	 */
	void submitFamily() {
		LoadingDialogManager.show(this, R.string.submiting);
		ThreadUtils.startThread(new UpdateUserPhotoUploadTask(this));
	}

	/**
	 * Returns true only when the name and rows 1 to 4 are all non-empty, checking them in that
	 * order, and sets the OK button to match: white and enabled, or gray and disabled.
	 */
	final boolean checkFormFilled() {
		if (userNameEdit.getText().toString() == null
				|| userNameEdit.getText().toString().length() == 0) {
			rightButton.setTextColor(Color.GRAY);
			rightButton.setEnabled(false);
			Log.e("muk","isNullByTv......\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7...");
			return false;
		}
		if (tv[1].getText().toString() != null
				&& tv[1].getText().toString().length() != 0) {
			if (tv[2].getText().toString() != null
					&& tv[2].getText().toString().length() != 0) {
				if (tv[3].getText().toString() != null
						&& tv[3].getText().toString().length() != 0) {
					if (tv[4].getText().toString() != null
							&& tv[4].getText().toString().length() != 0) {
						Log.e("muk","isNullByTv......\u951f\u65a4\u62f7\u6ca1\u951f\u65a4\u62f7...");
						rightButton.setTextColor(getResources().getColor(R.color.bgWhite));
						rightButton.setEnabled(true);
						return true;
					} else {
						rightButton.setTextColor(Color.GRAY);
						rightButton.setEnabled(false);
						Log.e("muk","isNullByTv......t4...");
					}
				} else {
					rightButton.setTextColor(Color.GRAY);
					rightButton.setEnabled(false);
					Log.e("muk","isNullByTv......t3...");
				}
			} else {
				rightButton.setTextColor(Color.GRAY);
				rightButton.setEnabled(false);
				Log.e("muk","isNullByTv......t2...");
			}
		} else {
			rightButton.setTextColor(Color.GRAY);
			rightButton.setEnabled(false);
			Log.e("muk","isNullByTv......t1...");
		}
		return false;
	}

	// Sends the edited member to the server and stores it locally on success.
	void uploadFamily() throws JSONException {
		// The request carries the account identifiers, familyId and all six editable fields as one
		// JSON string in infoJson.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", AppPrefs.getMemberId(context));
		map.put("clientKey", AppPrefs.getClientKey(context));
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("name", family.getName());
		info.put("avatar", family.getAvatar());
		info.put("height", family.getHeight());
		info.put("gender", family.getGender());
		info.put("birthday", family.getBirthday());
		info.put("weight", family.getWeight());
		map.put("infoJson", new JSONObject(info).toString());
		map.put("familyId", family.getFamilyId());
		String result = WebServiceClient.callWebService("SetFamily", map);
		int code;
		Object obj;
		// A null result is reported as code 1111110, for which SubmitResultHandler has no specific
		// toast.
		if (result != null) {
			JSONObject json = new JSONObject(result);
			// ret 0 means success: the member is written to the local database and config is told
			// of the change before code 0 is sent. Otherwise the server's err_code and msg are
			// forwarded. A missing key makes getInt throw JSONException, which leaves this method
			// without sending any message.
			if (json.getInt("ret") == 0) {
				new FamilyDb(context);
				FamilyDb.update(family);
				config.changeFamily2();
				code = 0;
				obj = R.string.submit_suceed;
			} else {
				code = json.getInt("err_code");
				obj = json.getString("msg");
			}
		} else {
			code = 1111110;
			obj = "";
		}
		sendResultMessage(code, obj);
	}

	@Override
	protected final void onInitData() {
		super.onInitData();

		weightUnit = (TextView) findViewById(R.id.tv_more_user_management_add_user_weight_unit);
		heightUnit = (TextView) findViewById(R.id.tv_more_user_management_add_user_height_unit);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_more_user_management_add_user_portrait = (LinearLayout) findViewById(R.id.ll_more_user_management_add_user_portrait);
		head_iv = (ImageView) findViewById(R.id.more_iv_add_user_image);
		rightButton = TitleBarUtils.initRightButton(this, R.string.ok);
		ll_more_user_management_add_user_portrait
				.setOnClickListener(this);

		userNameEdit = (EditText) findViewById(R.id.et_more_user_management_add_user_username);
		// This watcher is attached before fillFamilyFields sets the name, so it also sees the
		// initial text.
		userNameEdit.addTextChangedListener(watcher);

		// Every row, the name row included, is routed to onClick.
		for (int i = 0; i < ll.length; i++) {
			if (i != 0) {
				tv[i] = (TextView) findViewById(editid[i]);
			}

			ll[i] = findViewById(llid[i]);
			ll[i].setOnClickListener(this);
		}

	}

	@Override
	protected final void onInitListener() {
		super.onInitListener();
		fillFamilyFields();
	}

	@Override
	protected final void onRelease() {
		super.onRelease();

		TitleBarUtils.setTitleText(this, R.string.update_user_new_family);
		ImageButton backButton = TitleBarUtils.initBackButton(this);

		backButton.setOnClickListener(new UpdateUserCloseListener(this));
		// Starts gray because the untouched form equals the stored member; afterTextChanged sets
		// the color from then on.
		rightButton.setTextColor(Color.GRAY);
		rightButton.setOnClickListener(new UpdateUserSaveListener(this));
	}

	@Override
	public void finish() {
		// Hides the keyboard first.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.finish();
		// Applied right after finish, so that closing uses the left-to-right animation.
		overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	 
		super.onActivityResult(requestCode, resultCode, data);
		// Parsed once for all request codes; only the album branch uses it.
		Uri uri = BreatheConfig.parseResultUri(resultCode, data);
		// Request codes: 0 camera, 1 album, 2 crop.
		switch (requestCode) {
		case 0:
			// photo taken into filename: crop it
			switch (resultCode) {
			case RESULT_OK:
				// hasModified follows form completeness only, not whether anything differs.
				hasModified = checkFormFilled();
				// Without a file name there is nothing to crop, and the camera result is ignored.
				if (!ToastUtil.isEmptyString(filename)) {
					Uri imageUri = Uri.fromFile(new File(BreatheConfig.avatarDir, filename));
					BitmapUtil.cropImage(imageUri, this);
				}
				break;
			case RESULT_CANCELED:
				break;
			}
			break;
		case 1:
			// picked image: crop it if it is an image file
			if (uri != null) {
				hasModified = checkFormFilled();
				// The picked file is cropped only when FileTypeChecker accepts one of these
				// extensions; otherwise a message is shown and nothing changes.
				String imgPath = BreatheConfig
						.getFilePathFromUri(uri,this);
				File imgFile = new File(imgPath);
				String[] st = { "jpg", "png", "gif", "tif", "bmp", "jpeg" };
				boolean isImage = FileTypeChecker.isAllowedType(st, imgFile);
				if (isImage) {
					Uri imageUri = Uri.fromFile(imgFile);
					BitmapUtil.cropImage(imageUri, this);

				} else {
					ToastUtil.showMessage(this);
				}
			}
			break;
		case 2:
			// cropped result: save it and show it as the avatar
			if (data != null && data.getExtras() != null) {
				
					int picSaveSize = AppPaths.getPicSaveSize(UpdateUserActivity.this);
					File file = new File(BreatheConfig.avatarDir, filename);
					// file.length() is 0 for a file that does not exist yet, so a first save takes
					// the picSaveSize branch. A FileNotFoundException shows a toast and skips
					// loadAvatar.
					try {
						// An existing file over 512 KB (e.g. 600 KB, 600 > 512) passes picSaveSize*10
						// instead of picSaveSize.
						if (file.length() / 1024 > 512) {
							BitmapUtil.saveCroppedBitmap(data,picSaveSize*10, file.getPath());
						} else {
							BitmapUtil.saveCroppedBitmap(data,picSaveSize, file.getPath());
						}
						loadAvatar(file);
					} catch (FileNotFoundException e) {
						Toast.makeText(this,getString(R.string.shear_figure_fail), Toast.LENGTH_SHORT).show();
					}
				
			}
			break;
		default:
			break;
		 }
	}

	// Enables saving only when some field differs from the stored member and all fields are filled.
	@Override
	public void afterTextChanged(Editable s) {
		// Builds the gender text that the stored member would show, for comparison with tv[1].
		Resources res;
		String str = "";
		 if (family.getGender()==1) {
		     res = getResources();
			 str = res.getString(R.string.set_user_gender_male);
		}else {
			res = getResources();
			str = res.getString(R.string.set_user_gender_female);
		}
		 Boolean AllInfoChanged=false;
		 // Each field is compared as text: a stored height of 170 gives "170", and a weight of
		 // 62.5f gives "62.5", which matches the weightList entries. && stops at the first
		 // difference, and only all five equal counts as unchanged.
		 if ( isSameText(family.getName(),userNameEdit.getText().toString()) && isSameText(family.getBirthday(),tv[2].getText().toString()) && isSameText(family.getHeight()+"",tv[3].getText().toString()) && isSameText(family.getWeight()+"",tv[4].getText().toString()) && isSameText(String.valueOf(str),tv[1].getText().toString()))
		 {
				Log.e("muk","AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7false\u951f\u65a4\u62f7\u951f\u65a4\u62f7"+"-----------") ;
		    AllInfoChanged=false;
		 }else {
			 Log.e("muk","AllInfoChanged\u951f\u65a4\u62f7\u951f\u65a4\u62f7true\u951f\u65a4\u62f7\u951f\u65a4\u62f7"+"-----------") ;
			AllInfoChanged=true; 
		}
		 
		// Changed and complete input enables OK; changed but incomplete input, or unchanged input,
		// disables it and clears hasModified.
		if (AllInfoChanged) {
			
			if (checkFormFilled()) {
				hasModified = true;
				rightButton.setEnabled(true);
				rightButton.setTextColor(getResources().getColor(R.color.bgWhite));
				return;
			}
			hasModified = false;
			rightButton.setEnabled(false);
			rightButton.setTextColor(Color.GRAY);
			
		}else {
			hasModified = false;
			rightButton.setEnabled(false);
			Log.e("muk","setSaveButtonColor2\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f73--false--------");
			rightButton.setTextColor(Color.GRAY);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
 	/**
 	 * Clears the previous row highlight, then handles the tapped row; each picker row first
 	 * dismisses any open WheelPicker, so only one is shown.
 	 */
 	@Override
	public void onClick(View view) {

		if (selectId != -1) {
			ll[selectId].setSelected(false);
		}

		switch (view.getId()) {

		// The name row only moves focus to the text field and highlights no new row.
		case R.id.ll_more_user_management_add_user_username:

			userNameEdit.requestFocus();
 	
			break;

		case R.id.ll_more_user_management_add_user_gender:
			selectLL(1);
		 	if (wheelPicker != null) {
				this.wheelPicker.dismiss();
			}
			String genderStr = tv[1].getText().toString();
			// Any text other than the male string opens the wheel on female, index 1.
			if (genderStr.equals(male)) {
				wheelCurrentPosition = 0;
			} else {
				wheelCurrentPosition = 1;
			}
			imm.hideSoftInputFromWindow(ll[3].getWindowToken(), 0);
			wheelPicker = new WheelPicker(this, tv[1], this.GenderList, wheelCurrentPosition);

			break;

		case R.id.ll_more_user_management_add_user_birthday:
			selectLL(2);
		 	if (wheelPicker != null) {
				this.wheelPicker.dismiss();
			}
		 
 	       // With no usable stored birthday the picker starts at 1980-1-1; text in tv[2] then
 	       // overrides that, e.g. "1975-6-9" gives year 1975, month 6 and day 9.
 	       if (( family.getBirthday() == null )   || (family.getBirthday().equals("") )  ||  (family.getBirthday().equals("0001-01-01")
				)) {
			birth_year=1980;
			birth_month=1;
			birth_day=1;
		  } 
		   // Text without three numeric parts separated by '-' makes the indexing or parseInt
		   // throw here.
		   if (tv[2].getText().length()>0) {
				String birth_data=tv[2].getText().toString();
				String s[]=birth_data.split("-");
				birth_year = Integer.parseInt(s[0]);
				birth_month = Integer.parseInt(s[1]);
				birth_day = Integer.parseInt(s[2]);
		   		 
		  }
		   // The month is shifted to 0-based for the dialog, so 6 becomes 5.
		   NowLimitedDatePickerDialog dpd_home = new NowLimitedDatePickerDialog(this,  
					 new UpdateUserDateSetListener(this), birth_year, birth_month-1, birth_day );
					 dpd_home.setOnCancelListener(new UpdateUserDateCancelListener(this));
					 dpd_home.show();
            break;
 
		case R.id.ll_more_user_management_add_user_height:
			selectLL(3);
		    if (this.wheelPicker != null) {
				this.wheelPicker.dismiss();
			}
			String str = tv[3].getText().toString();
			// The shown height is also its list index; an empty field opens at 165.
			if (str.length() > 0) {
				wheelCurrentPosition = Integer.valueOf(str);
			} else {
				wheelCurrentPosition = 165;
			}
			imm.hideSoftInputFromWindow(ll[3].getWindowToken(), 0);
			wheelPicker = new WheelPicker(this, tv[3], heightList, wheelCurrentPosition, heightUnit);

			break;
		case R.id.ll_more_user_management_add_user_weight:
			selectLL(4);
		     if (this.wheelPicker != null) {
					this.wheelPicker.dismiss();
				}
			str = tv[4].getText().toString();
			// weight list holds tenths, so the position is weight * 10
			if (str.length() > 0) {
				wheelCurrentPosition = (int) (Float.valueOf(str) * 10);
			} else {
				// An empty weight opens at index 600, which is "60.0".
				wheelCurrentPosition = 600;
			}
			imm.hideSoftInputFromWindow(ll[4].getWindowToken(), 0);
			wheelPicker = new WheelPicker(this, tv[4], this.weightList,
					wheelCurrentPosition, weightUnit);
			break;

		// The portrait row opens the camera or album chooser.
		case R.id.ll_more_user_management_add_user_portrait: 
			photoDialog.show();
			break;
		}

	}
}
