/*
 * Runs the blood-pressure measuring screen by showing and hiding layouts to switch between idle,
 * measuring, long-test and finished-result states. It keeps that state in static flags shared
 * through AppGlobals, MainActivity.guestMode and AppSettings preferences. The lifecycle order
 * matters: onAttach stores the host, context and Config; onCreateView inflates rootView;
 * onActivityCreated then builds and registers the MeasurementHandler, binds views, sets up the
 * title bar, loads the member card and starts a repeating MeasurementTimerTask. loadView fills the
 * member card and then calls syncData, which shows the first stored record, the guest values held
 * in AppGlobals, or the idle panel. The test button forwards start and stop requests to the host
 * through BPActivityHost.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.device.DeviceDetailsActivity;
import com.garberia.blt.zenbp.bloodpressure.family.FamilyMainActivity;
import com.garberia.util.AgeCalculator;
import com.garberia.util.AppGlobals;
import com.garberia.util.DisplayUtils;
import com.garberia.util.FamilyAvatarLoader;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.config.Config;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.myfragment.BaseFragment;
import com.garberia.util.omeview.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for one measurement screen. Result colours, tips and titles are all chosen by the
 * static tipIndex, which must be set before showResult runs.
 */
@SuppressLint({"ResourceAsColor"})
public class BPMeasurementFragment extends BaseFragment implements View.OnClickListener {
    // Seven result-level colours indexed by tipIndex, parallel to the two string arrays below.
    // tipIndex must therefore stay in 0..6.
    private static int[] topBarColors = { R.color.first_result_topbar_0, R.color.first_result_topbar_1, R.color.first_result_topbar_2, R.color.first_result_topbar_3, R.color.first_result_topbar_4, R.color.first_result_topbar_5, R.color.first_result_topbar_6 };
    // Main tip text for each of the seven levels, shown in resultTipsText by showResult.
    private static int[] tipStringIds = { R.string.first_bp_test_tip0, R.string.first_bp_test_tip1, R.string.first_bp_test_tip2, R.string.first_bp_test_tip3, R.string.first_bp_test_tip4, R.string.first_bp_test_tip5, R.string.first_bp_test_tip6 };
    // Subtitle for each level. showResult puts it in one of two title views, picked by the
    // locale's country.
    private static int[] tipSubStringIds = { R.string.first_bp_test_tip0_1, R.string.first_bp_test_tip1_1, R.string.first_bp_test_tip2_1, R.string.first_bp_test_tip3_1, R.string.first_bp_test_tip4_1, R.string.first_bp_test_tip5_1, R.string.first_bp_test_tip6_1 };
    // Static, so every instance shares it. It is assigned from AppGlobals.getLevel just before
    // each showResult call, and positionResultBar also uses it to pick the chart segment.
    private static int tipIndex = 0;
    // The attaching activity cast in onAttach. A host that does not implement BPActivityHost fails
    // there with ClassCastException.
    BPActivityHost hostCallback;
    private RelativeLayout customerTitleLayout;
    private RelativeLayout testPanelLayout;
    private Button testButton;
    private Button syncButton;
    private Button stopButton;
    LinearLayout deviceTestBtnLayout;
    private ImageView startIconNormal;
    private ImageView startIconLoading;
    private ProgressBar testProgressBar;
    TextView testValueText;
    TextView testUnitText;
    private TextView testUnitText1;
    private TextView testUnitText2;
    private TextView resultTimeText;
    private TextView longTestText;
    private TextView longTestStartTime;
    private LinearLayout familyInfoLayout;
    private LinearLayout singleMeasureLayout;
    private LinearLayout singleFinishLayout;
    private LinearLayout guestTitleLayout;
    private LinearLayout dynamicTestLayout;
    private LinearLayout dynamicMeasureLayout;
    // Rows from BpRecordStore, each read as a String[]: [0] systolic, [1] diastolic, [2] pulse,
    // [3] time string (see showFirstResult). Replaced on every query.
    List measureRecords;
    ImageView deviceConnectedIcon;
    // Stopped before a user-mode change and before the test button acts. Every use checks it for
    // null first.
    TaskRunner taskRunner;
    // Told when a test ends; nothing sets it yet, so the handler checks it for null.
    TestCallback testCallback;

    interface TestCallback {
        void onTestEnd();
    }

    ImageView batteryIcon;
    ImageView deviceDetailArrow;
    ProgressBar deviceConnectingProgress;
    TextView deviceConnectedText;
    TextView connectingText;
    // Runs pollTask. A cancelled java.util.Timer cannot schedule again, so onDestroyView swaps in
    // a new one for the next onActivityCreated.
    private Timer timer = new Timer();
    BluetoothAdapter bluetoothAdapter;
    // Gates the test button in onClick. It is also one condition of the family-switch branch in
    // loadView.
    boolean deviceReady = false;
    // Means a guest has a finished result to show. updateMeasureState and updateTestLayout read
    // it, and handleUserMode clears it when switching to guest mode.
    boolean testStarted = false;
    private TextView resultUnitText1;
    private TextView resultUnitText2;
    private TextView resultHighText;
    private TextView resultLowText;
    private TextView resultNormalText;
    private TextView resultTypeText;
    private TextView resultTipsText;
    private TextView resultTitleText1;
    private TextView resultTitleText2;
    LinearLayout resultTypeLayout;
    LinearLayout resultTypeBarLayout;
    ImageView resultTypeIcon;
    Handler handler;
    private View rootView;
    Context context;
    Activity activity;
    Config config;
    private Dialog alertDialog;
    TextView alertTextView;
    TextView alertIdeaTextView;
    BpRecordStore dataManager;
    // Created in onActivityCreated only outside guest mode. In guest mode it stays null.
    private Button[] tabButtons;
    LinearLayout deviceDetailLayout;
    private LinearLayout familyLayout;
    private ImageView memberIcon;
    private ImageView memberIcon2;
    private TextView memberNameText;
    private TextView memberAgeText;
    private TextView memberHeightText;
    private TextView memberWeightText;
    private TextView memberTipsText;
    private TextView memberUserText;
    // Avatars in the same order as families, so index k is the avatar of families.get(k). Loaded
    // only when the list is non-empty.
    private BitmapDrawable[] memberAvatars;
    // Tab state: [0] is single measurement and [1] is the long (dynamic) test. The tab cases in
    // onClick always set one true and the other false.
    boolean[] tabSelected = { true, false };
    private List families = new ArrayList();
    // Index into families read from AppSettings.getFamilySetId. -1 means no member is chosen, and
    // guest mode stores -1.
    private int familyPosition = -1;
    boolean measureHandled = false;
    private int retryCount = 0;
    private int pollIntervalMs = 2000;
    private int timeoutMs = 60000;
    // Position in the eight sample readings that the right title button previews. It wraps from 8
    // back to 0 before use.
    int resultIndex = 0;
    private TimerTask pollTask;

    // Static access so other classes in this package can raise measureHandled. It always returns
    // true.
    static boolean setMeasureHandled(BPMeasurementFragment fragment) {
        fragment.measureHandled = true;
        return true;
    }

    // Centers the marker over the current level's segment and keeps the bar inside the chart.
    private void positionResultBar(float chartWidth, float iconWidth, float barWidth) {
        // The icon's params are changed in place. The bar's params are re-applied with
        // setLayoutParams below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.resultTypeIcon.getLayoutParams();
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)this.resultTypeBarLayout.getLayoutParams();
        int i = tipIndex;
        // The chart is split into seven equal segments and the marker sits at the middle of
        // segment tipIndex. Example: chartWidth 700, tipIndex 2 gives center 2.5, segment 100 and
        // midpoint 250; an icon 20 wide gets leftMargin 240.
        double center = (i + 0.5D);
        double segment = (chartWidth / 7.0F);
        layoutParams.leftMargin = (int)(center * segment - (iconWidth / 2.0F));
        double barLeft = (center * segment - (barWidth / 2.0F));
        // i is reused here as the bar's left margin. With barWidth 200 and a 700 chart: level 0
        // puts the left edge at -50, so the margin is clamped to 0; level 6 puts the right edge at
        // 750 > 700, so the margin is 500; level 2 gives 150 unchanged.
        if (barLeft < 0.0D) {
            i = 0;
        } else if (center * segment + (barWidth / 2.0F) > chartWidth) {
            i = (int)(chartWidth - barWidth);
        } else {
            i = (int)(center * segment - barWidth / 2.0F);
        }
        barParams.leftMargin = i;
        this.resultTypeBarLayout.setLayoutParams(barParams);
    }

    // Fills the finished-result card for one reading. tipIndex must already hold the level for
    // high and low.
    private void showResult(int high, int low, int pulse) {
        // Any stored unit other than "mmHg" makes both pressures go through
        // AppGlobals.convertUnit. Pulse is never converted.
        if (AppSettings.getBpUnit(this.context).equals("mmHg")) {
            this.resultHighText.setText(String.valueOf(high));
            this.resultLowText.setText(String.valueOf(low));
        } else {
            this.resultHighText.setText("" + AppGlobals.convertUnit(high));
            this.resultLowText.setText("" + AppGlobals.convertUnit(low));
        }
        this.resultNormalText.setText(String.valueOf(pulse));
        this.resultUnitText1.setText(AppSettings.getBpUnit(this.context));
        this.resultUnitText2.setText(AppSettings.getBpUnit(this.context));
        // These widths are the measured sizes. They are 0 when the result layout has not been laid
        // out yet.
        float chartWidth = this.resultTypeLayout.getWidth();
        float iconWidth = this.resultTypeIcon.getWidth();
        float barWidth = this.resultTypeBarLayout.getWidth();
        Log.e("muk", "\u951f\u65a4\u62f7\u951f\u77eb\u8be7\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5c71\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u53eb\u2605\u62f7\u951f\u65a4\u62f7\u5811\u7261\u951f\u65a4\u62f7\u4f4d\u951f\u77eb\u2605\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        // A zero bar width means the layout is not measured yet. A ResultLayoutPreDrawListener is
        // attached to the view tree and gets a callback before the next draw, when real sizes
        // exist; updateResultBarPosition is the static entry for rerunning the placement.
        // positionResultBar still runs right away with the current widths.
        if (barWidth == 0.0F)
            this.resultTypeBarLayout.getViewTreeObserver().addOnPreDrawListener(new ResultLayoutPreDrawListener(this));
        positionResultBar(chartWidth, iconWidth, barWidth);
        this.resultTipsText.setText(tipStringIds[tipIndex]);
        // Only the country code "CN" uses the first title view. Every other country uses the
        // second, and exactly one of the two is visible.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            this.resultTitleText1.setVisibility(View.VISIBLE);
            this.resultTitleText2.setVisibility(View.GONE);
            this.resultTitleText1.setText(tipSubStringIds[tipIndex]);
        } else {
            this.resultTitleText1.setVisibility(View.GONE);
            this.resultTitleText2.setVisibility(View.VISIBLE);
            this.resultTitleText2.setText(tipSubStringIds[tipIndex]);
        }
        // The bar, the marker and the level text share one colour, keyed by the same tipIndex as
        // the tip strings.
        this.resultTypeBarLayout.setBackgroundColor(this.activity.getResources().getColor(topBarColors[tipIndex]));
        this.resultTypeIcon.setBackgroundColor(this.activity.getResources().getColor(topBarColors[tipIndex]));
        this.resultTypeText.setTextColor(this.activity.getResources().getColor(topBarColors[tipIndex]));
        // The result card replaces the test panel, so the panel is hidden once a result is shown.
        this.testPanelLayout.setVisibility(View.GONE);
    }

    static void updateResultBarPosition(BPMeasurementFragment fragment, float chartWidth, float iconWidth, float barWidth) {
        fragment.positionResultBar(chartWidth, iconWidth, barWidth);
    }

    // Switches the active user. userMode 1 or 2 selects family slot userMode-1 and reloads the
    // member card; any other value, including 0, enters guest mode. Example: userMode 2 stores
    // family set id 1, so loadView then reads familyPosition 1.
    static void handleUserMode(BPMeasurementFragment fragment, int userMode) {
        if (fragment.taskRunner != null)
            fragment.taskRunner.stop();
        // Cleared first, so only the default branch leaves guest mode on.
        AppGlobals.isGuestMode = false;
        switch (userMode) {
            case 1:
                Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u94f0\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7APP\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7----21----------usermode---" + userMode);
                AppGlobals.userModeSelect = 1;
                AppSettings.setFamilySetId(fragment.context, userMode - 1);
                fragment.loadView();
                return;
            case 2:
                Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u94f0\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7APP\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7-------31-----usermode-----" + userMode);
                AppGlobals.userModeSelect = 2;
                AppSettings.setFamilySetId(fragment.context, userMode - 1);
                fragment.loadView();
                return;
            default:
                Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u94f0\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7 \u951f\u8f7f\u5321\u62f7\u6a21\u5f0f-----");
                AppGlobals.isGuestMode = true;
                AppGlobals.userModeSelect = 0;
                fragment.testStarted = false;
                // Guest mode stores -1 so that loadView later finds no member selected.
                AppSettings.setFamilySetId(fragment.context, -1);
                fragment.showGuestMode();
                // 12 is the same message code loadView sends.
                fragment.config.sendhistoryHandler(12);
                return;
        }
    }

    // The dialog is shown before setContentView so its default content is already installed and
    // then replaced by the custom layout. Width and height are both set to the same DisplayUtils.get300Dp
    // value.
    static void showErrorDialog(BPMeasurementFragment fragment, Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).show();
        dialog.getWindow().setLayout(DisplayUtils.get300Dp(context), DisplayUtils.get300Dp(context));
        dialog.setContentView(R.layout.alert_dialog_layout);
        fragment.alertTextView = (TextView)dialog.getWindow().findViewById(R.id.alert_tv);
        fragment.alertTextView.setText(message);
        fragment.alertIdeaTextView = (TextView)dialog.getWindow().findViewById(R.id.alert_jy);
        // Each known error message gets its matching advice text.
        if (message.equals(fragment.getString(R.string.ble_test_error2))) {
            fragment.alertIdeaTextView.setText(fragment.getString(R.string.ble_test_idea2));
        } else if (message.equals(fragment.getString(R.string.ble_test_error3))) {
            fragment.alertIdeaTextView.setText(fragment.getString(R.string.ble_test_idea1));
        } else if (message.equals(fragment.getString(R.string.ble_test_error6))) {
            fragment.alertIdeaTextView.setText(fragment.getString(R.string.ble_test_idea3));
        } else if (message.equals(fragment.getString(R.string.ble_test_error7))) {
            fragment.alertIdeaTextView.setText(fragment.getString(R.string.ble_test_idea4));
        } else if (message.equals(fragment.getString(R.string.ble_test_error5))) {
            fragment.alertIdeaTextView.setText(fragment.getString(R.string.ble_test_idea5));
        }
        // A message matching none of the five keeps whatever text the layout gives the advice
        // view. The button closes the dialog through DismissDialogClickListener, which receives
        // both the fragment and the dialog.
        Button button = (Button)dialog.getWindow().findViewById(R.id.alert_btn);
        dialog.getWindow().findViewById(R.id.alert_btn).setOnClickListener(new DismissDialogClickListener(fragment, dialog));
        Log.e("dia", fragment.alertTextView.getLayoutParams().height + ", " + fragment.alertIdeaTextView.getLayoutParams().height + ", " + button.getLayoutParams().height);
    }

    // Chooses the panel layout. checkRecords true first looks for stored records; the loop body
    // runs at most twice and exists only to fall through to the non-record states below.
    final void updateMeasureState(boolean checkRecords) {
        // With records requested, show the last result; otherwise fall through to the idle layout.
        while (checkRecords) {
            // While a test runs, the measuring layout is left untouched.
            if (AppGlobals.isTest)
                return;
            DateUtil.now();
            this.measureRecords = BpRecordStore.queryRecordsByFamily(AppSettings.getFamilyId(this.context));
            // Any stored record for the current family id switches to the finished card. The
            // values themselves are filled by showFirstResult, not here.
            if (this.measureRecords.size() > 0) {
                this.testUnitText.setVisibility(View.VISIBLE);
                this.testUnitText1.setVisibility(View.VISIBLE);
                this.testUnitText2.setVisibility(View.VISIBLE);
                this.singleMeasureLayout.setVisibility(View.GONE);
                this.singleFinishLayout.setVisibility(View.VISIBLE);
                this.testPanelLayout.setVisibility(View.GONE);
                this.testButton.setText(getResources().getString(R.string.first_bp_start));
                return;
            }
            // Java precedence reads this as (not guest by either flag) OR (no test started).
            // Example: a signed-in user with no records marks first-test true and leaves the loop;
            // with isTest false, isFirstTest is now true and showIdleState runs. Only a guest who
            // has already tested skips this and reaches the finished layout below.
            if (!AppGlobals.isGuestMode && !MainActivity.guestMode || !this.testStarted) {
                AppSettings.setFirstTest(this.context, true);
                checkRecords = false;
                continue;
            }
            this.testUnitText.setVisibility(View.GONE);
            this.testUnitText2.setVisibility(View.GONE);
            this.testUnitText1.setVisibility(View.GONE);
            this.startIconNormal.setVisibility(View.GONE);
            this.testProgressBar.setVisibility(View.GONE);
            this.startIconLoading.setVisibility(View.GONE);
            this.singleMeasureLayout.setVisibility(View.GONE);
            this.singleFinishLayout.setVisibility(View.VISIBLE);
            this.testPanelLayout.setVisibility(View.GONE);
            this.testButton.setText(getResources().getString(R.string.first_bp_start));
            return;
        }
        // A running test shows the progress bar, the live value and the "starting" button text.
        if (AppGlobals.isTest) {
            this.startIconNormal.setVisibility(View.GONE);
            this.testProgressBar.setVisibility(View.VISIBLE);
            this.testValueText.setVisibility(View.VISIBLE);
            this.testPanelLayout.setVisibility(View.VISIBLE);
            this.testButton.setText(getResources().getString(R.string.first_bp_starting));
            this.testUnitText.setVisibility(View.VISIBLE);
            this.testUnitText2.setVisibility(View.VISIBLE);
            return;
        }
        // First-test users see the idle panel, with the value reset to 0.
        if (AppSettings.isFirstTest(this.context)) {
            showIdleState();
            return;
        }
        // Not a first test and no records requested: the single-measurement layout is shown with
        // the loading icon.
        this.testUnitText.setVisibility(View.VISIBLE);
        this.testUnitText2.setVisibility(View.VISIBLE);
        this.testUnitText1.setVisibility(View.GONE);
        this.startIconNormal.setVisibility(View.GONE);
        this.testProgressBar.setVisibility(View.GONE);
        this.startIconLoading.setVisibility(View.VISIBLE);
        this.singleMeasureLayout.setVisibility(View.VISIBLE);
        this.singleFinishLayout.setVisibility(View.GONE);
        this.testPanelLayout.setVisibility(View.VISIBLE);
        this.testButton.setText(getResources().getString(R.string.first_bp_start));
    }

    // Idle panel: the start icon is visible, the live value is hidden and reset to "0", and the
    // button offers to start.
    final void showIdleState() {
        this.testUnitText.setVisibility(View.GONE);
        this.testUnitText2.setVisibility(View.GONE);
        this.testUnitText1.setVisibility(View.GONE);
        this.startIconNormal.setVisibility(View.VISIBLE);
        this.testValueText.setVisibility(View.GONE);
        this.testValueText.setText("0");
        this.testProgressBar.setVisibility(View.GONE);
        this.startIconLoading.setVisibility(View.GONE);
        this.singleMeasureLayout.setVisibility(View.VISIBLE);
        this.singleFinishLayout.setVisibility(View.GONE);
        this.testPanelLayout.setVisibility(View.VISIBLE);
        this.testButton.setText(getResources().getString(R.string.first_bp_start));
    }

    // Picks what the result area shows. Signed-in users read stored records for
    // AppSettings.getFamilyId; guests show the last values held in AppGlobals. Either way the
    // first-test flag is updated to match.
    final void syncData() {
        if (!MainActivity.guestMode && !AppGlobals.isGuestMode) {
            DateUtil.now();
            this.measureRecords = BpRecordStore.queryRecordsByFamily(AppSettings.getFamilyId(this.context));
            // Records exist: the flag is set to false and the finished layout is requested.
            // updateMeasureState returns early during a test, but showFirstResult still fills the
            // values.
            if (this.measureRecords.size() > 0) {
                AppSettings.setFirstTest(this.context, false);
                updateMeasureState(true);
                showFirstResult();
                return;
            }
            AppSettings.setFirstTest(this.context, true);
            updateMeasureState(false);
            return;
        }
        // An empty testTime falls back to the current time from DateUtil.now.
        if (AppGlobals.testTime.length() > 0) {
            this.resultTimeText.setText(AppGlobals.formatLocalizedDate(this.context, AppGlobals.testTime));
        } else {
            this.resultTimeText.setText(AppGlobals.formatLocalizedDate(this.context, DateUtil.now()));
        }
        // Guest readings keep maxValue as systolic, minValue as diastolic and midValue as pulse,
        // matching the showResult parameter order.
        tipIndex = AppGlobals.getLevel(AppGlobals.maxValue, AppGlobals.minValue);
        showResult(AppGlobals.maxValue, AppGlobals.minValue, AppGlobals.midValue);
        AppSettings.setFirstTest(this.context, false);
    }

    // Shows element 0 of measureRecords. Callers only call it after checking that the list is
    // non-empty. Integer.parseInt throws NumberFormatException if a stored field is not a whole
    // number.
    final void showFirstResult() {
        String[] record = (String[])this.measureRecords.get(0);
        this.resultTimeText.setText(AppGlobals.formatLocalizedDate(this.context, record[3]));
        tipIndex = AppGlobals.getLevel(Integer.parseInt(record[0]), Integer.parseInt(record[1]));
        showResult(Integer.parseInt(record[0]), Integer.parseInt(record[1]), Integer.parseInt(record[2]));
    }

    // Does nothing unless either guest flag is set. When one is, it shows the guest name and
    // default avatar, hides the user label, then lays out the test area.
    final void showGuestMode() {
        if (MainActivity.guestMode || AppGlobals.isGuestMode) {
            this.memberNameText.setText(getResources().getString(R.string.activity_user_guest));
            this.memberIcon.setBackgroundResource(R.drawable.avatar_default);
            this.memberUserText.setVisibility(View.GONE);
            updateTestLayout();
        }
    }

    // Guest layout of the test area, in three states: a running test, a finished result
    // (testStarted), and idle with the panel INVISIBLE so it still takes its space.
    private void updateTestLayout() {
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
        this.memberNameText.setGravity(17);
        this.memberIcon2.setVisibility(View.GONE);
        this.familyInfoLayout.setVisibility(View.GONE);
        if (AppGlobals.isTest) {
            this.singleMeasureLayout.setVisibility(View.VISIBLE);
            this.singleFinishLayout.setVisibility(View.GONE);
            this.testPanelLayout.setVisibility(View.VISIBLE);
            this.startIconLoading.setVisibility(View.VISIBLE);
            this.startIconNormal.setVisibility(View.GONE);
            this.testProgressBar.setVisibility(View.VISIBLE);
            this.testValueText.setVisibility(View.VISIBLE);
            this.testButton.setText(getResources().getString(R.string.first_bp_starting));
            this.testUnitText.setVisibility(View.VISIBLE);
            this.testUnitText2.setVisibility(View.VISIBLE);
        } else if (this.testStarted) {
            this.testUnitText.setVisibility(View.VISIBLE);
            this.testUnitText2.setVisibility(View.VISIBLE);
            this.testValueText.setVisibility(View.GONE);
            this.testUnitText1.setVisibility(View.GONE);
            this.testValueText.setText("0");
            this.startIconNormal.setVisibility(View.GONE);
            this.testProgressBar.setVisibility(View.GONE);
            this.startIconLoading.setVisibility(View.GONE);
            this.singleMeasureLayout.setVisibility(View.GONE);
            this.singleFinishLayout.setVisibility(View.VISIBLE);
            this.testPanelLayout.setVisibility(View.GONE);
            this.testButton.setText(getResources().getString(R.string.first_bp_start));
        } else {
            this.startIconNormal.setVisibility(View.VISIBLE);
            this.testValueText.setVisibility(View.GONE);
            this.startIconLoading.setVisibility(View.GONE);
            this.testUnitText.setVisibility(View.VISIBLE);
            this.testUnitText2.setVisibility(View.VISIBLE);
            this.testUnitText1.setVisibility(View.GONE);
            this.testValueText.setText("0");
            this.testProgressBar.setVisibility(View.GONE);
            this.startIconLoading.setVisibility(View.GONE);
            this.singleMeasureLayout.setVisibility(View.VISIBLE);
            this.singleFinishLayout.setVisibility(View.GONE);
            this.testPanelLayout.setVisibility(View.INVISIBLE);
            this.testButton.setText(getResources().getString(R.string.first_bp_start));
        }
        // Only the MainActivity flag, not AppGlobals.isGuestMode, blocks the member card from
        // opening the family screen.
        if (MainActivity.guestMode)
            this.familyLayout.setClickable(false);
    }

    // Picks the measuring layout when a test begins. The guest and signed-in branches make the
    // same choice and differ only in logging: a first test on the single tab goes to
    // showTestStarting, everything else to setCustomState.
    final void startBleTest() {
        Log.e("muk", "startBleTest::SettingUtil:isGusetmode:" + AppGlobals.isGuestMode);
        Log.e("muk", "startBleTest::MainActivity:isGusetmode:" + MainActivity.guestMode);
        if (!MainActivity.guestMode && !AppGlobals.isGuestMode) {
            Log.e("muk", "startBleTest::SharedPreferencesUtil.getIsFirstTest(context):" + AppSettings.isFirstTest(this.context));
            Log.e("muk", "startBleTest::mBoolean[0]:" + this.tabSelected[0]);
            if (AppSettings.isFirstTest(this.context) && this.tabSelected[0]) {
                showTestStarting();
                return;
            }
            Log.e("muk", "startBleTest::1:");
            setCustomState();
        } else {
            if (AppSettings.isFirstTest(this.context) && this.tabSelected[0]) {
                Log.e("muk", "startBleTest::1:");
                Log.e("muk", "startBleTest::3:");
                showTestStarting();
                return;
            }
            Log.e("muk", "startBleTest::4:");
            setCustomState();
        }
    }

    // Switches the idle panel straight to measuring. It sets AppGlobals.isTest itself, so it is
    // also true on paths that skip onClick.
    private void showTestStarting() {
        AppGlobals.isTest = true;
        this.testPanelLayout.setVisibility(View.VISIBLE);
        this.startIconNormal.setVisibility(View.GONE);
        this.testProgressBar.setVisibility(View.VISIBLE);
        this.testValueText.setVisibility(View.VISIBLE);
        this.testValueText.setText("0");
        this.testUnitText.setVisibility(View.VISIBLE);
        this.testUnitText2.setVisibility(View.VISIBLE);
        this.testButton.setText(getResources().getString(R.string.first_bp_starting));
    }

    // A visible finish layout means a previous result is on screen, so the view switches back to
    // measuring. Every path sets AppGlobals.isTest.
    private void setCustomState() {
        // 0 is View.VISIBLE.
        if (this.singleFinishLayout.getVisibility() == 0) {
            AppGlobals.isTest = true;
            this.testPanelLayout.setVisibility(View.VISIBLE);
            this.singleMeasureLayout.setVisibility(View.VISIBLE);
            this.singleFinishLayout.setVisibility(View.GONE);
            this.testProgressBar.setVisibility(View.VISIBLE);
            this.testValueText.setVisibility(View.VISIBLE);
            this.testValueText.setText("0");
            this.testUnitText.setVisibility(View.VISIBLE);
            this.testUnitText2.setVisibility(View.VISIBLE);
            this.testUnitText1.setVisibility(View.GONE);
            this.testButton.setText(getResources().getString(R.string.first_bp_starting));
            // On the long-test tab the live value and progress bar are hidden again and the
            // long-test views take over.
            if (!this.tabSelected[0] && this.tabSelected[1]) {
                this.testValueText.setVisibility(View.GONE);
                this.testProgressBar.setVisibility(View.GONE);
                showLongTestView();
                return;
            }
        } else {
            Log.e("muk", "setBltViewCustomState::1:");
            AppGlobals.isTest = true;
            this.testPanelLayout.setVisibility(View.VISIBLE);
            Log.e("muk", "setBltViewCustomState::2:");
            // Tab 0 is the single measurement, which shows the loading icon and a zero value.
            if (this.tabSelected[0]) {
                this.singleMeasureLayout.setVisibility(View.VISIBLE);
                this.singleFinishLayout.setVisibility(View.GONE);
                Log.e("muk", "setBltViewCustomState::3:");
                this.startIconLoading.setVisibility(View.VISIBLE);
                this.startIconNormal.setVisibility(View.GONE);
                this.testProgressBar.setVisibility(View.VISIBLE);
                this.testValueText.setVisibility(View.VISIBLE);
                this.testValueText.setText("0");
                this.testButton.setText(getResources().getString(R.string.first_bp_starting));
                this.testUnitText.setVisibility(View.VISIBLE);
                this.testUnitText2.setVisibility(View.VISIBLE);
                return;
            }
            // If neither tab flag were set, only isTest and the panel would change. The onClick
            // tab cases keep one flag set.
            if (this.tabSelected[1]) {
                Log.e("muk", "setBltViewCustomState::4:");
                showLongTestView();
            }
        }
    }

    // Long-test view: the single layout and the test button are hidden. The stop button case in
    // onClick restores them.
    private void showLongTestView() {
        this.testUnitText1.setVisibility(View.VISIBLE);
        this.testUnitText1.setText(R.string.main_bp_test_view2);
        this.testUnitText.setVisibility(View.GONE);
        this.testUnitText2.setVisibility(View.GONE);
        this.dynamicMeasureLayout.setVisibility(View.VISIBLE);
        this.singleMeasureLayout.setVisibility(View.GONE);
        this.dynamicTestLayout.setVisibility(View.VISIBLE);
        this.testButton.setVisibility(View.GONE);
    }

    // Static entry so other classes can re-run the record check with checkRecords true.
    static void refreshMeasureState(BPMeasurementFragment fragment) {
        fragment.updateMeasureState(true);
    }

    // Must run after onAttach, because this.config is only assigned there. The new
    // MeasurementHandler is bound to this fragment and handed to Config.
    @Override
    protected final void initHandler() {
        this.handler = new MeasurementHandler(this);
        this.config.setBPMeasurementFragment(this.handler);
    }

    // Needs rootView from onCreateView, so it runs in onActivityCreated. It binds every view used
    // elsewhere, wires the clicks, then applies guest mode if active.
    @Override
    protected final void initView() {
        this.memberTipsText = (TextView)this.rootView.findViewById(R.id.activity_family_member_text_tips);
        this.memberUserText = (TextView)this.rootView.findViewById(R.id.activity_family_member_user_text);
        this.memberUserText.setVisibility(View.GONE);
        this.memberIcon = (ImageView)this.rootView.findViewById(R.id.activity_family_member_icon);
        this.memberAgeText = (TextView)this.rootView.findViewById(R.id.activity_family_member_age_text);
        this.memberHeightText = (TextView)this.rootView.findViewById(R.id.activity_family_member_height_text);
        this.memberWeightText = (TextView)this.rootView.findViewById(R.id.activity_family_member_weight_text);
        this.memberNameText = (TextView)this.rootView.findViewById(R.id.activity_family_member_text);
        this.deviceDetailLayout = (LinearLayout)this.rootView.findViewById(R.id.activity_first_device_layout1);
        this.familyLayout = (LinearLayout)this.rootView.findViewById(R.id.activity_first_family_layout2);
        this.customerTitleLayout = (RelativeLayout)this.rootView.findViewById(R.id.showtitle_customer);
        this.guestTitleLayout = (LinearLayout)this.rootView.findViewById(R.id.showtitle_guest);
        this.memberIcon2 = (ImageView)this.rootView.findViewById(R.id.activity_family_member_icon2);
        this.familyInfoLayout = (LinearLayout)this.rootView.findViewById(R.id.family_info_ll);
        this.singleMeasureLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_single_measurement);
        this.singleFinishLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_single_measurement_finish);
        this.testButton = (Button)this.rootView.findViewById(R.id.bp_btn_test);
        this.startIconNormal = (ImageView)this.rootView.findViewById(R.id.bp_test_start_progressbar_nomal);
        this.startIconLoading = (ImageView)this.rootView.findViewById(R.id.bp_test_start_progressbar_loading);
        this.deviceConnectedIcon = (ImageView)this.rootView.findViewById(R.id.activity_first_device_connected_icon);
        this.batteryIcon = (ImageView)this.rootView.findViewById(R.id.activity_first_device_connected_icon2);
        this.deviceDetailArrow = (ImageView)this.rootView.findViewById(R.id.activity_first_device_connected_icon3);
        this.deviceConnectingProgress = (ProgressBar)this.rootView.findViewById(R.id.device_connectioning_progressbar);
        this.deviceConnectedText = (TextView)this.rootView.findViewById(R.id.activity_first_device_connected_text);
        this.connectingText = (TextView)this.rootView.findViewById(R.id.activity_first_device_connected_text2);
        this.testProgressBar = (ProgressBar)this.rootView.findViewById(R.id.bp_test_start_progressbar);
        this.testValueText = (TextView)this.rootView.findViewById(R.id.bp_test_tv_value);
        this.testUnitText = (TextView)this.rootView.findViewById(R.id.bp_test_unit);
        this.testUnitText1 = (TextView)this.rootView.findViewById(R.id.bp_test_unit1);
        this.testUnitText2 = (TextView)this.rootView.findViewById(R.id.bp_test_unit2);
        this.dynamicTestLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_dynamic_measurement_test);
        this.dynamicMeasureLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_dynamic_measurement);
        this.syncButton = (Button)this.rootView.findViewById(R.id.bp_btn_sync);
        this.stopButton = (Button)this.rootView.findViewById(R.id.bp_btn_test_stop);
        this.longTestText = (TextView)this.rootView.findViewById(R.id.bp_long_test);
        this.longTestStartTime = (TextView)this.rootView.findViewById(R.id.bp_long_test_starttime);
        this.resultTimeText = (TextView)this.rootView.findViewById(R.id.tv_bpresult_time);
        this.resultUnitText1 = (TextView)this.rootView.findViewById(R.id.tv_result_unit1);
        this.resultUnitText2 = (TextView)this.rootView.findViewById(R.id.tv_result_unit2);
        this.resultHighText = (TextView)this.rootView.findViewById(R.id.tv_result_h);
        this.resultLowText = (TextView)this.rootView.findViewById(R.id.tv_result_l);
        this.resultNormalText = (TextView)this.rootView.findViewById(R.id.tv_result_n);
        this.resultTypeLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_result_type);
        this.resultTypeBarLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_result_type_bar);
        this.resultTypeText = (TextView)this.rootView.findViewById(R.id.tv_result_type);
        this.resultTipsText = (TextView)this.rootView.findViewById(R.id.tv_result_tips);
        this.resultTypeIcon = (ImageView)this.rootView.findViewById(R.id.result_type_ig);
        this.testPanelLayout = (RelativeLayout)this.rootView.findViewById(R.id.temperature_unit_ll);
        this.resultTitleText1 = (TextView)this.rootView.findViewById(R.id.tv_result_title1);
        this.resultTitleText2 = (TextView)this.rootView.findViewById(R.id.tv_result_title2);
        this.deviceTestBtnLayout = (LinearLayout)this.rootView.findViewById(R.id.device_testbtn_layout);
        this.syncButton.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        this.testButton.setOnClickListener(this);
        this.deviceDetailLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling it has to come after. Until
        // something sets it clickable again, the device row ignores taps.
        this.deviceDetailLayout.setClickable(false);
        this.familyLayout.setOnClickListener(this);
        showGuestMode();
    }

    // Reloads the member card and result area. It does nothing in MainActivity guest mode. The
    // selected family id is stored before syncData runs, because syncData queries records by that
    // id.
    @Override
    protected final void loadView() {
        if (MainActivity.guestMode)
            return;
        this.alertDialog = new AlertDialog.Builder(this.context).create();
        new AlertDialog.Builder(this.context);
        // The unit label follows the stored preference on every reload.
        this.testUnitText.setText(AppSettings.getBpUnit(this.activity));
        this.families = this.config.getFamilys();
        this.familyPosition = AppSettings.getFamilySetId(this.context);
        if (this.families.size() != 0)
            this.memberAvatars = FamilyAvatarLoader.getAvatarDrawables(this.context, this.families);
        // familyIds[k] is the id of families.get(k), so comparing against familyIds[0] or [1]
        // compares with the first two list entries.
        int[] familyIds = new int[this.families.size()];
        for (int i = 0; i < this.families.size(); i++) {
            familyIds[i] = ((Family)this.families.get(i)).getFamilyId();
        }
        // Runs only when a family change is pending, the device is ready, and the connecting
        // device has one of the two listed names. The pending flag is then cleared so the switch
        // happens once.
        if ((AppGlobals.changeFamilyState == 1 && this.deviceReady && "BLT_WBP".equals(BluetoothLeService.connectingDevice)) || (AppGlobals.changeFamilyState == 1 && this.deviceReady && "GSH-BP822".equals(BluetoothLeService.connectingDevice))) {
            AppGlobals.changeFamilyState = 0;
            Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6a21\u5f0f ::::" + AppGlobals.isGuestMode + "=============\u6267\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:1:::familyPosition:::" + this.familyPosition);
            if (this.familyPosition != -1 && this.families.size() > this.familyPosition) {
                Log.e("muk", "(SettingUtil.userModeSelect - 1) ::::" + (AppGlobals.userModeSelect - 1));
                // Acts only when the chosen member is not already the active slot. Example:
                // familyPosition 1 with userModeSelect 1 gives 0 != 1; the member matches
                // familyIds[1], so slot 1 is stored, userModeSelect becomes 2 and the host is
                // told.
                if (AppGlobals.userModeSelect - 1 != this.familyPosition) {
                    Log.e("muk", "\u6267\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:5::");
                    if (((Family)this.families.get(this.familyPosition)).getFamilyId() == familyIds[0]) {
                        Log.e("muk", "\u6267\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:3::");
                        AppSettings.setFamilySetId(this.context, 0);
                        AppGlobals.userModeSelect = 1;
                        AppGlobals.isGuestMode = false;
                        this.hostCallback.onUserModeChanged();
                    } else if (((Family)this.families.get(this.familyPosition)).getFamilyId() == familyIds[1]) {
                        Log.e("muk", "\u6267\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:7::");
                        AppSettings.setFamilySetId(this.context, 1);
                        AppGlobals.userModeSelect = 2;
                        AppGlobals.isGuestMode = false;
                        this.hostCallback.onUserModeChanged();
                    }
                }
            }
        } else {
            // No switch pending: fill the card from the chosen member. Tips start hidden and
            // reappear when birthday, height or weight is missing.
            this.memberTipsText.setVisibility(View.GONE);
            Log.e("muk", "loadview................familyPosition............" + this.familyPosition);
            Log.e("muk", "loadview................familys.size()............" + this.families.size());
            if (this.familyPosition >= 0 && this.families.size() > this.familyPosition) {
                this.familyInfoLayout.setVisibility(View.VISIBLE);
                // Position 0 is labelled user A and position 1 user B, and each also sets
                // userModeSelect. Members further down the list keep the previous userModeSelect.
                if (((Family)this.families.get(this.familyPosition)).getFamilyId() == familyIds[0]) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                    this.memberUserText.setText("(" + getResources().getString(R.string.first_bp_userA) + ")");
                    AppGlobals.userModeSelect = 1;
                } else if (((Family)this.families.get(this.familyPosition)).getFamilyId() == familyIds[1]) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                    this.memberUserText.setText("(" + getResources().getString(R.string.first_bp_userB) + ")");
                    AppGlobals.userModeSelect = 2;
                }
                // The "(user A/B)" label only shows when the member's name differs from both
                // default user names.
                if (!((Family)this.families.get(this.familyPosition)).getName().equals(getResources().getString(R.string.first_bp_userA)) && !((Family)this.families.get(this.familyPosition)).getName().equals(getResources().getString(R.string.first_bp_userB))) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                } else {
                    this.memberUserText.setVisibility(View.GONE);
                }
                this.memberNameText.setText(((Family)this.families.get(this.familyPosition)).getName());
                if (((Family)this.families.get(this.familyPosition)).getBirthday().length() == 0) {
                    this.memberTipsText.setVisibility(View.VISIBLE);
                    this.memberAgeText.setVisibility(View.GONE);
                } else {
                    this.memberAgeText.setVisibility(View.VISIBLE);
                    this.memberAgeText.setText(Integer.toString(AgeCalculator.computeAge(((Family)this.families.get(this.familyPosition)).getBirthday())) + getString(R.string.first_family_select_age_util));
                }
                if (((Family)this.families.get(this.familyPosition)).getHeight() > 0) {
                    this.memberHeightText.setVisibility(View.VISIBLE);
                    this.memberHeightText.setText(Integer.toString(((Family)this.families.get(this.familyPosition)).getHeight()) + getString(R.string.set_userinfo_height_unit));
                } else {
                    this.memberTipsText.setVisibility(View.VISIBLE);
                    this.memberHeightText.setVisibility(View.GONE);
                }
                if (((Family)this.families.get(this.familyPosition)).getWeight() > 0.0F) {
                    this.memberWeightText.setVisibility(View.VISIBLE);
                    this.memberWeightText.setText(Float.toString(((Family)this.families.get(this.familyPosition)).getWeight()) + getString(R.string.set_userinfo_weight_unit));
                } else {
                    this.memberTipsText.setVisibility(View.VISIBLE);
                    this.memberWeightText.setVisibility(View.GONE);
                }
                // An avatar slot can be null, in which case the default drawable is used.
                if (this.memberAvatars[this.familyPosition] != null) {
                    this.memberIcon.setBackgroundDrawable(this.memberAvatars[this.familyPosition]);
                } else {
                    this.memberIcon.setBackgroundResource(R.drawable.avatar_default);
                }
                // Config and AppSettings both get the chosen member; syncData below reads the id
                // back.
                this.config.setFamily((Family)this.families.get(this.familyPosition));
                AppSettings.setFamilyId(this.context, ((Family)this.families.get(this.familyPosition)).getFamilyId());
            } else if (this.families.size() == 0) {
                this.memberNameText.setText(getResources().getString(R.string.first_family_add_member));
                this.memberAgeText.setText("");
                this.memberHeightText.setText("");
                this.memberWeightText.setText("");
                this.memberIcon.setBackgroundResource(R.drawable.avatar_default);
            } else {
                this.familyInfoLayout.setVisibility(View.VISIBLE);
                if (((Family)this.families.get(0)).getFamilyId() == familyIds[0]) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                    this.memberUserText.setText("(" + getResources().getString(R.string.first_bp_userA) + ")");
                    AppGlobals.userModeSelect = 1;
                } else if (((Family)this.families.get(0)).getFamilyId() == familyIds[1]) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                    this.memberUserText.setText("(" + getResources().getString(R.string.first_bp_userB) + ")");
                    AppGlobals.userModeSelect = 2;
                }
                if (!((Family)this.families.get(0)).getName().equals(getResources().getString(R.string.first_bp_userA)) && !((Family)this.families.get(0)).getName().equals(getResources().getString(R.string.first_bp_userB))) {
                    this.memberUserText.setVisibility(View.VISIBLE);
                } else {
                    this.memberUserText.setVisibility(View.GONE);
                }
                this.memberNameText.setText(((Family)this.families.get(0)).getName());
                if (((Family)this.families.get(0)).getBirthday().length() == 0) {
                    this.memberTipsText.setVisibility(View.VISIBLE);
                    this.memberAgeText.setVisibility(View.GONE);
                } else {
                    this.memberAgeText.setVisibility(View.VISIBLE);
                    this.memberAgeText.setText(Integer.toString(AgeCalculator.computeAge(((Family)this.families.get(0)).getBirthday())) + getString(R.string.first_family_select_age_util));
                }
                if (((Family)this.families.get(0)).getHeight() > 0) {
                    this.memberHeightText.setVisibility(View.VISIBLE);
                    this.memberHeightText.setText(Integer.toString(((Family)this.families.get(0)).getHeight()) + getString(R.string.first_family_select_height_util));
                } else {
                    this.memberHeightText.setVisibility(View.GONE);
                }
                if (((Family)this.families.get(0)).getWeight() > 0.0F) {
                    this.memberWeightText.setVisibility(View.VISIBLE);
                    this.memberWeightText.setText(Float.toString(((Family)this.families.get(0)).getWeight()) + getString(R.string.first_family_select_weight_util));
                } else {
                    this.memberWeightText.setVisibility(View.GONE);
                }
                if (this.memberAvatars[0] != null) {
                    this.memberIcon.setBackgroundDrawable(this.memberAvatars[0]);
                } else {
                    this.memberIcon.setBackgroundResource(R.drawable.avatar_default);
                }
                this.config.setFamily((Family)this.families.get(0));
                AppSettings.setFamilySetId(this.context, 0);
                AppSettings.setFamilyId(this.context, ((Family)this.families.get(0)).getFamilyId());
            }
        }
        Log.e("muk", "loadview................SettingUtil.isGusetmode............" + AppGlobals.isGuestMode);
        // Guest mode overrides whatever the card shows: slot 0 and the guest view.
        if (AppGlobals.isGuestMode) {
            AppGlobals.userModeSelect = 0;
            this.memberUserText.setVisibility(View.GONE);
            showGuestMode();
        }
        Log.e("muk", "loadview................SettingUtil.ischangeF............" + AppGlobals.changeFamilyState);
        // The panel is made visible before syncData, which may hide it again when it shows a
        // result.
        this.config.sendhistoryHandler(12);
        this.testPanelLayout.setVisibility(View.VISIBLE);
        syncData();
    }

    // Order: start the adapter lookup, handler and views first, then the title bar, then the
    // member card, and finally the poll task.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("mye", "onActivityCreated......");
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initHandler();
        initView();
        // When the service is connected and Bluetooth is on, counters are reset and the link is
        // marked ready.
        if (!BluetoothLeService.isDisconnect && this.bluetoothAdapter.isEnabled()) {
            AppGlobals.resetCounters();
            AppGlobals.bleReady = true;
        }
        // Both branches show the same title layout. Only outside MainActivity guest mode are the
        // two tab buttons wired, with the single tab selected to match tabSelected; guest mode
        // gets a back button routed through onClick instead.
        if (!MainActivity.guestMode) {
            this.customerTitleLayout.setVisibility(View.GONE);
            this.guestTitleLayout.setVisibility(View.VISIBLE);
            this.tabButtons = new Button[2];
            this.tabButtons[0] = (Button)this.rootView.findViewById(R.id.title_button_center1);
            this.tabButtons[1] = (Button)this.rootView.findViewById(R.id.title_button_center2);
            this.tabButtons[0].setOnClickListener(this);
            this.tabButtons[1].setOnClickListener(this);
            this.tabButtons[0].setSelected(true);
            TextView textView = (TextView)this.rootView.findViewById(R.id.title_tv);
            textView.setText(R.string.main_blood_title);
            textView.setVisibility(View.VISIBLE);
        } else {
            this.customerTitleLayout.setVisibility(View.GONE);
            this.guestTitleLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView)this.rootView.findViewById(R.id.title_tv);
            textView.setText(R.string.main_blood_title);
            textView.setVisibility(View.VISIBLE);
            TitleBarUtils.initBackButton(this.activity).setOnClickListener(this);
        }
        // onResume will run loadView again right after this, so the card is filled twice when the
        // screen first appears.
        if (!MainActivity.guestMode && !AppGlobals.isGuestMode)
            loadView();
        // MeasurementTimerTask first runs after 500 ms and then every 100 ms, until onDestroyView
        // cancels the timer.
        this.pollTask = new MeasurementTimerTask(this);
        this.timer.schedule(this.pollTask, 500L, 100L);
    }

    // Runs before the view is created, so everything the other lifecycle methods need from the
    // host is stored here.
    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        this.activity = hostActivity;
        this.context = getActivity();
        // The application object must be a Config, or this cast throws.
        this.config = (Config)hostActivity.getApplicationContext();
        Log.e("mye", "onAttach......");
        this.dataManager = new BpRecordStore(this.config);
        this.hostCallback = (BPActivityHost)hostActivity;
    }

    // Handles every click registered in initView and onActivityCreated, by view id.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_first_family_layout2:
                Log.e("muk", "\u951f\u65a4\u62f7\u951f\u8282\u8be7\u62f7\u951f\u65a4\u62f7..." + AppGlobals.isTest);
                // The family screen cannot be opened while a test runs; a long toast explains why.
                if (AppGlobals.isTest) {
                    Toast.makeText(this.context, getResources().getString(R.string.first_bp_tip_istest), Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(this.activity, FamilyMainActivity.class));
                this.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
                return;
            case R.id.activity_first_device_layout1:
                startActivity(new Intent(this.activity, DeviceDetailsActivity.class));
                this.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
                return;
            case R.id.title_ib_left:
                this.hostCallback.onTitleBack();
                return;
            case R.id.bp_btn_sync:
                this.hostCallback.startSync();
                return;
            case R.id.title_button_center1:
                // Tapping the tab that is already selected breaks out and does nothing. Otherwise
                // the two flags and the button selection are swapped together.
                if (this.tabSelected[0])
                    break;
                boolean[] singleSelected = this.tabSelected;
                singleSelected[0] = true;
                singleSelected[1] = false;
                this.tabButtons[0].setSelected(true);
                this.tabButtons[1].setSelected(false);
                return;
            case R.id.title_button_center2:
                if (this.tabSelected[1])
                    break;
                boolean[] dynamicSelected = this.tabSelected;
                dynamicSelected[1] = true;
                dynamicSelected[0] = false;
                this.tabButtons[1].setSelected(true);
                this.tabButtons[0].setSelected(false);
                return;
            case R.id.title_btn_right:
                // Cycles through sample readings to preview each result level.
                if (this.singleFinishLayout.getVisibility() == 0) {
                    int[] sampleHigh = { 50, 100, 125, 135, 145, 150, 165, 181 };
                    int[] sampleLow = { 20, 55, 82, 88, 92, 105, 110, 120 };
                    // Wraps before indexing, so resultIndex never reaches 8 inside the arrays.
                    if (this.resultIndex == 8)
                        this.resultIndex = 0;
                    tipIndex = AppGlobals.getLevel(sampleHigh[this.resultIndex], sampleLow[this.resultIndex]);
                    showResult(sampleHigh[this.resultIndex], sampleLow[this.resultIndex], 50);
                    this.resultIndex++;
                    return;
                }
                Toast.makeText(this.context, "\u8930\u64b3\u58a0\u6d93\u5d85\u6e6a\u5a34\u5b2e\u567a\u7f01\u64b4\u7049\u9423\u5c84\u6f70\u951b\u5c7e\u68e4\u5a09\u66e1\u769f\u9422\u3126\u7974\u7487\u66da\u552c\u942e\ufffd", Toast.LENGTH_LONG).show();
                return;
            case R.id.bp_btn_test_stop:
                // Returns to idle from either test mode. It re-shows the test button that
                // showLongTestView hid and leaves the panel INVISIBLE.
                this.testUnitText.setVisibility(View.GONE);
                this.testUnitText2.setVisibility(View.GONE);
                this.testUnitText1.setVisibility(View.GONE);
                this.startIconNormal.setVisibility(View.VISIBLE);
                this.startIconLoading.setVisibility(View.GONE);
                this.singleMeasureLayout.setVisibility(View.VISIBLE);
                this.singleFinishLayout.setVisibility(View.GONE);
                this.dynamicMeasureLayout.setVisibility(View.GONE);
                this.testPanelLayout.setVisibility(View.INVISIBLE);
                this.dynamicTestLayout.setVisibility(View.GONE);
                this.testButton.setVisibility(View.VISIBLE);
                this.testButton.setText(getResources().getString(R.string.first_bp_start));
                return;
            case R.id.bp_btn_test:
                // A pending task is stopped before every test-button action.
                if (this.taskRunner != null)
                    this.taskRunner.stop();
                if (this.deviceReady) {
                    Log.e("shani", "SettingUtil.isSyncFinish::::" + AppGlobals.isSyncFinish);
                    Log.e("shani", "MainActivity.isGusetmode::::" + MainActivity.guestMode);
                    // A signed-in user cannot start until the sync finishes.
                    if (!AppGlobals.isSyncFinish && !MainActivity.guestMode) {
                        Toast.makeText(this.context, getResources().getString(R.string.first_bp_tip_sync_ing), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The same button stops a running test. Only the host call ends it; isTest is
                    // not cleared here.
                    if (AppGlobals.isTest) {
                        AppGlobals.defaultText = "0";
                        this.hostCallback.stopMeasurement();
                        return;
                    }
                    // The flags are set before startBleTest so its layout choice sees a running
                    // test, and the host starts the device afterwards.
                    AppGlobals.hasLoaded = true;
                    AppGlobals.isTest = true;
                    AppGlobals.defaultText = "1";
                    startBleTest();
                    this.hostCallback.startMeasurement();
                    return;
                }
                // Device not ready: if Bluetooth is off, the host asks to enable it; otherwise the
                // current connection status text is shown as a toast.
                if (this.bluetoothAdapter != null && !this.bluetoothAdapter.isEnabled()) {
                    this.hostCallback.requestEnableBluetooth();
                    return;
                }
                Toast.makeText(this.context, this.deviceConnectedText.getText().toString(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    // attachToRoot is false because the fragment manager attaches the view. rootView is kept for
    // initView and the title lookups.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_bp_fragment, container, false);
        Log.e("mye", "onCreateView......");
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Cancelling stops pollTask. A fresh Timer is made because a cancelled one throws
    // IllegalStateException when asked to schedule again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.timer.cancel();
        this.timer = new Timer();
    }

    // Signed-in mode refreshes the member card and result on every resume; guest mode only
    // re-applies the guest view.
    @Override
    public void onResume() {
        super.onResume();
        Log.e("mye", "onResume......" + MainActivity.guestMode);
        if (!MainActivity.guestMode) {
            loadView();
            return;
        }
        showGuestMode();
    }
}
