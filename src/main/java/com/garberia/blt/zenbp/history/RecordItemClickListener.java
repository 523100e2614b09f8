/*
 * Opens a full-screen popup for a tapped record. It shows the pressure values in the chosen unit,
 * the pulse, the localized time, and a colored level bar with a tip. Taps are handled only while
 * clickState is 0 or 1, and a tap within 300 ms of the previous one is dropped. The popup, bar,
 * arrow and level are stored in fragment fields, which layoutResultArrow and the attached
 * listeners read later.
 */
package com.garberia.blt.zenbp.history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.widget.OnListItemClickListener;

final class RecordItemClickListener implements OnListItemClickListener {
    final HistoricalRecordsFragment fragment;

    RecordItemClickListener(HistoricalRecordsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        if (HistoricalRecordsFragment.clickState == 0 || HistoricalRecordsFragment.clickState == 1) {
            HistoricalRecordsFragment.clickState = 1;

            // The first tap is measured against 0, so its interval is large and it is handled. A
            // second tap 200 ms later gives 200 < 300, so both times are zeroed and the tap is
            // dropped; a third tap is then measured from 0 again.
            this.fragment.previousClickTime = this.fragment.lastClickTime;
            this.fragment.lastClickTime = System.currentTimeMillis();
            long interval = this.fragment.lastClickTime - this.fragment.previousClickTime;

            if (interval < 300) { // 300毫秒以内 视为连点
                this.fragment.lastClickTime = 0;
                this.fragment.previousClickTime = 0;
                Log.e("test", "3333333");
                return;
            }

            // position indexes the fragment's records list directly. Entries 0-2 must be integer
            // text or parseInt throws, and entry 3 is the time text.
            final String[] recordArray = (String[]) this.fragment.records.get(position);

            int systolic = Integer.parseInt(recordArray[0]);
            int diastolic = Integer.parseInt(recordArray[1]);
            int pulse = Integer.parseInt(recordArray[2]);
            final String timeStr = recordArray[3];

            // 点击弹出界面
            Context ct = HistoricalRecordsFragment.context;
            View contentView = LayoutInflater.from(ct).inflate(R.layout.pop_recode, null);

            // MATCH_PARENT in both dimensions, and true makes the popup focusable. A
            // non-null background lets outside touches and the back key dismiss it on older
            // platform versions.
            this.fragment.resultPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            this.fragment.resultPopup.setBackgroundDrawable(new BitmapDrawable());
            this.fragment.resultPopup.setOnDismissListener(new ClickStateResetListener());

            // 显示文本
            TextView timeText = (TextView) contentView.findViewById(R.id.tv_bpresult_time);
            TextView tvUnit1 = (TextView) contentView.findViewById(R.id.tv_result_unit1);
            TextView tvUnit2 = (TextView) contentView.findViewById(R.id.tv_result_unit2);
            TextView tvH = (TextView) contentView.findViewById(R.id.tv_result_h);
            TextView tvL = (TextView) contentView.findViewById(R.id.tv_result_l);
            TextView tvN = (TextView) contentView.findViewById(R.id.tv_result_n);
            TextView tvTips = (TextView) contentView.findViewById(R.id.tv_result_type);
            TextView tvTips2 = (TextView) contentView.findViewById(R.id.tv_result_tips);
            // 显示中英文标题
            TextView chineseTitleText = (TextView) contentView.findViewById(R.id.tv_result_title1);
            TextView otherTitleText = (TextView) contentView.findViewById(R.id.tv_result_title2);
            // 弹出框
            this.fragment.resultTypeLayout = (LinearLayout) contentView.findViewById(R.id.ll_result_type);

            this.fragment.resultTypeBar = (LinearLayout) contentView.findViewById(R.id.ll_result_type_bar);
            this.fragment.resultTypeImage = (ImageView) contentView.findViewById(R.id.result_type_ig);

            // The result indexes the seven-entry tables used below, so getLevel must return 0..6.
            this.fragment.levelIndex = AppGlobals.getLevel(systolic, diastolic);

            String localizedTime = AppGlobals.formatLocalizedDate(ct, timeStr);
            timeText.setText(localizedTime);

            String unit = AppSettings.getBpUnit(ct);

            String low = "";
            // With mmHg the stored values are shown as they are; any other unit shows
            // AppGlobals.convertUnit of each value.
            if (unit.equals("mmHg")) {
                tvH.setText(String.valueOf(systolic));
                low = String.valueOf(diastolic);
            } else {
                tvH.setText("" + AppGlobals.convertUnit(systolic));
                low = "" + AppGlobals.convertUnit(diastolic);
            }
            tvL.setText(low);
            tvN.setText(String.valueOf(pulse));
            tvUnit1.setText(AppSettings.getBpUnit(ct));
            tvUnit2.setText(AppSettings.getBpUnit(ct));

            // 计算剩余空间
            float fullWidth = this.fragment.resultTypeLayout.getWidth();
            float arrowWidth = this.fragment.resultTypeImage.getWidth();
            float barWidth = this.fragment.resultTypeBar.getWidth();
            // 重置预绘修复标记
            this.fragment.preDrawDone = false;

            // While the bar has no measured width, a LayoutReadyListener is registered to run
            // before its next draw; the layout call below still runs with the current widths.
            if (barWidth == 0) {
                this.fragment.resultTypeBar.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this.fragment));
            }

            // With all widths 0, both the arrow margin and the bar margin come out as 0.
            this.fragment.layoutResultArrow(fullWidth, arrowWidth, barWidth);

            // 显示分类的TIP小字
            tvTips2.setText(HistoricalRecordsFragment.tipTextIds[this.fragment.levelIndex]);
            Resources resources = this.fragment.getResources();

            // The locale's country chooses which of two title views shows the level title: CN uses
            // the first, any other country the second, and both get the same string id.
            if (resources.getConfiguration().locale.getCountry().equals("CN")) {
                chineseTitleText.setVisibility(View.VISIBLE);
                otherTitleText.setVisibility(View.GONE);
                chineseTitleText.setText(HistoricalRecordsFragment.tipTitleIds[this.fragment.levelIndex]);
            } else {
                chineseTitleText.setVisibility(View.GONE);
                otherTitleText.setVisibility(View.VISIBLE);
                otherTitleText.setText(HistoricalRecordsFragment.tipTitleIds[this.fragment.levelIndex]);
            }

            // The bar, the arrow and the type text all take the level's color from topbarColors.
            this.fragment.resultTypeBar.setBackgroundColor(this.fragment.activity.getResources().getColor(
                    HistoricalRecordsFragment.topbarColors[this.fragment.levelIndex]));
            this.fragment.resultTypeImage.setBackgroundColor(this.fragment.activity.getResources().getColor(
                    HistoricalRecordsFragment.topbarColors[this.fragment.levelIndex]));

            tvTips.setTextColor(this.fragment.activity.getResources().getColor(
                    HistoricalRecordsFragment.topbarColors[this.fragment.levelIndex]));

            // 关闭按键
            ImageView closeBtn = (ImageView) contentView.findViewById(R.id.dialog_recode_toclose);
            int dip = 38;
            // The close button is sized to 38 dp converted to pixels for this display.
            int closeSize = DisplayUtil.dipToPx(ct, dip);
            closeBtn.getLayoutParams().height = closeSize;
            closeBtn.getLayoutParams().width = closeSize;
            closeBtn.setOnClickListener(new DismissClickListener(this.fragment));

            // 显示PopUp
            final PopupWindow popup = this.fragment.resultPopup;
            View anchor = this.fragment.rootView.findViewById(R.id.activity_historical_main);
            int xOffset = 0;
            int yOffset = 0;
            // Shown centred on the fragment's main view with no offset; the popup was created
            // full-size and focusable above.
            popup.showAtLocation(anchor, Gravity.CENTER, xOffset, yOffset);
        }
    }
}
