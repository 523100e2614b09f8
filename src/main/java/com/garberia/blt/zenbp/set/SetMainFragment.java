/*
 * Builds the main settings page and routes every row tap through one onClick that switches on the
 * view id. Most rows open another screen with a right-to-left transition; the unit row and the
 * unit text flip the stored blood pressure unit between mmHg and kPa and redraw it; the reset row
 * opens a confirm dialog whose buttons get this fragment through ResetDataDialogListener and
 * CancelDialogListener. The host Activity saved in onAttach is shared by all handlers, and Config
 * is taken from the application context in onCreateView. onResume re-applies the country check for
 * the knowledge row and redraws the unit text.
 */
package com.garberia.blt.zenbp.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.config.Config;
import com.garberia.util.dao.BloodPressureDao;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.helper.AppSettings;
import com.umeng.fb.FeedbackAgent;

import java.sql.SQLException;

/**
 * Setting 主界面
 * 
 */
public class SetMainFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private LinearLayout abpmLayout;
    private LinearLayout breathingLayout;
    Config config;

    Activity activity;

    private LinearLayout aboutLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout knowledgeLayout;
    private LinearLayout unitLayout;
    private LinearLayout exitLayout;
    /**
     * Confirm dialog created on each tap of the reset row; the field holds the latest one.
     */
    Dialog exitDialog;
    private TextView unitText;
    private TextView knowledgeLine;
    private String unitName;

    /**
     * Draws the three unit segments (kPa label, separator label, mmHg label) as HTML, coloring the
     * current unit #003cd1 and the rest #b2b2b2. Only the exact string "mmHg" highlights mmHg; any
     * other stored value highlights kPa.
     */
    private void refreshUnitText() {
        unitName = AppSettings.getBpUnit(activity);
        String[] strings = new String[3];
        StringBuffer sb = new StringBuffer();
        if (unitName.equals("mmHg")) {
            strings[0] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_unit_kpa) + " </font>";
            strings[1] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_h) + " </font>";
            strings[2] = "<font font color=#003cd1>" + getResources().getString(R.string.set_ll_tv_bp_unit_mmhg) + " </font>";
        } else {
            strings[0] = "<font font color=#003cd1>" + getResources().getString(R.string.set_ll_tv_bp_unit_kpa) + " </font>";
            strings[1] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_h) + " </font>";
            strings[2] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_unit_mmhg) + " </font>";
        }

        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
        }
        // Html.fromHtml turns the joined font tags into styled text for the TextView.
        unitText.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Reads the stored unit, saves the other one and highlights it, so the colors match what was
     * just saved. For example, a stored "mmHg" becomes "kPa" with the kPa segment highlighted, and
     * any value other than "mmHg" becomes "mmHg".
     */
    private void switchUnit() {
        unitName = AppSettings.getBpUnit(activity);
        Log.e("lk", "...unit_tpt........." + unitName);
        String[] strings = new String[3];
        StringBuffer sb = new StringBuffer();
        if (unitName.equals("mmHg")) {
            strings[0] = "<font font color=#003cd1>" + getResources().getString(R.string.set_ll_tv_bp_unit_kpa) + " </font>";
            strings[1] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_h) + " </font>";
            strings[2] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_unit_mmhg) + " </font>";
            AppSettings.setBpUnit(activity, "kPa");
        } else {
            strings[0] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_unit_kpa) + " </font>";
            strings[1] = "<font font color=#b2b2b2>" + getResources().getString(R.string.set_ll_tv_bp_h) + " </font>";
            strings[2] = "<font font color=#003cd1>" + getResources().getString(R.string.set_ll_tv_bp_unit_mmhg) + " </font>";
            AppSettings.setBpUnit(activity, "mmHg");
        }

        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
        }
        unitText.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * 删除数据库中保存的全部数据
     */
    static void deleteAllData(SetMainFragment fragment) {
        // The instance is discarded; it is created before the static dao and queryAll members are
        // used, and the same pattern follows for the other two stores.
        new BpRecordStore(fragment.activity);
        // Each table is cleared in its own try block, so a SQLException on measurements still lets
        // breathing records and family members be deleted. The family delete has no SQLException
        // handler.
        try {
            BpRecordStore.dao.delete(BpRecordStore.queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new BloodPressureDao(fragment.activity);
        try {
            BloodPressureDao.dao.delete(BloodPressureDao.queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new FamilyDb(fragment.activity);
        FamilyDb.deleteAll();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is set in onCreateView, which runs before onActivityCreated, so the title view
        // can be looked up here.
        TextView title = (TextView) rootView.findViewById(R.id.title_tv);
        title.setText(R.string.set_title);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the handlers and refreshUnitText, which pass it as the Context for settings,
        // intents and dialogs.
        this.activity = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_ll_breathing_training) {
            activity.startActivity(new Intent(activity, SetBreathingActivity.class));
            activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        } else if (id == R.id.set_ll_abpm) {
            activity.startActivity(new Intent(activity, SetDMActivity.class));
            activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        } else if(id == R.id.unit_t || id == R.id.set_ll_bp_unit) {
            this.switchUnit();
            // After the new unit is saved, Config's measurement and history senders are called
            // with fixed codes.
            this.config.sendbPMeasurementHandler(402);
            this.config.sendhistoryHandler(10016);
        } else if (id == R.id.set_ll_about) {
            activity.startActivity(new Intent(activity, SupportAboutActivity.class));
            activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        } else if (id == R.id.set_ll_feedback) {
            // Feedback opens the feedback library's own activity rather than a screen in this
            // package.
            FeedbackAgent fb = new FeedbackAgent(activity);
            fb.startFeedbackActivity();
        } else if(id == R.id.set_ll_exit){
            // The dialog is kept in exitDialog, which the listeners in this package can reach
            // through the fragment they are given.
            DialogBuilder db = new DialogBuilder(activity);
            db.setTitle(getString(R.string.set_ll_exit));
            // 确认
            db.setPositiveButton(getString(R.string.tv_button_ensure), new ResetDataDialogListener(this));
            // 取消
            db.setNegativeButton(getString(R.string.tv_button_cancel), new CancelDialogListener(this));
            exitDialog = db.create(); // 创建
            exitDialog.show(); // 显示
        } else if(id == R.id.set_ll_knowledge_base){
            String title = getResources().getString(R.string.set_ll_tv_knowledge_base);
            Intent intent = new Intent();
            intent.putExtra("title", title);
            // The knowledge page is opened with its title and the "from" code 1.
            intent.putExtra("from", 1);
            intent.setClass(activity, FAQandEvidenceActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        }

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.set_fragment, container, false);
        // The application object is cast to Config, so the app must use Config as its Application
        // class or this throws ClassCastException.
        config = (Config) getActivity().getApplicationContext();

        unitText = (TextView) rootView.findViewById(R.id.unit_t);
        unitText.setOnClickListener(this);
        // unitText is drawn as soon as it is bound; onResume redraws it again from the stored
        // unit.
        refreshUnitText();

        abpmLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_abpm);
        breathingLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_breathing_training);
        exitLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_exit);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_about);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_feedback);
        knowledgeLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_knowledge_base);
        unitLayout = (LinearLayout) rootView.findViewById(R.id.set_ll_bp_unit);
        knowledgeLine = (TextView) rootView.findViewById(R.id.set_knowledge_base_line);
        // 血压单位
        unitLayout.setOnClickListener(this);
        // 重设数据
        exitLayout.setOnClickListener(this);

        abpmLayout.setOnClickListener(this);

        breathingLayout.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);

        feedbackLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("muk", "setting \u6267\u951f\u53eb\u2605\u62f7\u951f\u65a4\u62f7onResume");
        // The knowledge row and its divider line are shown only when the locale's country is CN.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN")) {
            knowledgeLayout.setVisibility(View.VISIBLE);
            knowledgeLine.setVisibility(View.VISIBLE);
        }else{
            knowledgeLayout.setVisibility(View.GONE);
            knowledgeLine.setVisibility(View.GONE);
        }
        // Redraws from the stored unit on every resume.
        refreshUnitText();
    }
}
