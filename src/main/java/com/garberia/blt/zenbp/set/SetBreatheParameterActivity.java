/*
 * Shows the option strings passed in "values", moves a check icon to the tapped row, and saves the
 * choice when the screen finishes. On finish the stored text is parsed according to the "from"
 * code. 301 (trim time), 302 (ratio) and 306 (TSRMTime) are written straight into the "garberia"
 * shared preferences. 303 and 304 go through AppSettings as the start and target rates. Nothing is
 * saved if no row was tapped or if from matches none of these codes.
 */
package com.garberia.blt.zenbp.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.adapter.SetParamAdapter;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.myactivity.MyActivity;

/**
 * 呼吸参数选择界面，点击选项选择参数，退出时记录
 *
 */
public class SetBreatheParameterActivity extends MyActivity implements AdapterView.OnItemClickListener {

    private String title;
    private int from;
    private String values[];
    private ListView listView;
    private SetParamAdapter adapter;
    private ImageView current, previousCheck;//current,pre两个图标
    /**
     * Starts at 0, so before any tap the first row counts as the previously checked one.
     */
    private int selectedItem;	
    /**
     * Holds the displayed text of the tapped row. finish parses this text, so the row text must
     * match the format expected for this from.
     */
    private String selectedValue = null;//记录所选参数
    private float ratio;
    private int parsedNumber;

	@Override
    protected final void onPrepare() {
        super.onPrepare();
        Intent in = getIntent();
        values = in.getStringArrayExtra("values");
        title = in.getStringExtra("title");
        from = in.getIntExtra("from", 0);
    }

    @Override
    protected final void onInitData() {
        super.onInitData();
        listView = (ListView) findViewById(R.id.set_breathe_param);
        adapter = new SetParamAdapter(this, values, from);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        TitleBarUtils.setTitleText(this, title);
        TitleBarUtils.initBackButton(this).setOnClickListener(new SetBreatheParameterFinishListener(
                this));
    }

	@Override
    public void finish() {
        // Saving happens inside finish. Any path that closes the screen through finish stores the
        // choice, including the default system back.
        if (selectedValue != null) {
            switch (from) {//根据不同参数类别进行不同的操作
                case 301:
                    // The number before the first space is stored. For example, "15 min" gives 15.
                    // Text with no leading number throws NumberFormatException.
                    parsedNumber = Integer.parseInt(selectedValue.split(" ")[0]);
                    getApplicationContext().getSharedPreferences("garberia", Context.MODE_PRIVATE).edit().putInt("trim_time", parsedNumber).commit();

                    break;
                case 302:
                    // The part after the colon becomes the ratio. For example, "1:2.5" gives 2.5f.
                    ratio = Float.parseFloat(selectedValue.split(":")[1]);
                    getApplicationContext().getSharedPreferences("garberia", Context.MODE_PRIVATE).edit().putFloat("breathe_ratio", ratio).commit();

                    break;
                case 303:
                    parsedNumber = Integer.parseInt(selectedValue.split(" ")[0]);
                    AppSettings.setStartRate(getApplicationContext(), parsedNumber);
                    break;
                case 304:
                    parsedNumber = Integer.parseInt(selectedValue.split(" ")[0]);
                    AppSettings.setTargetRate(getApplicationContext(), parsedNumber);
                    break;
                case 306:
                    parsedNumber = Integer.parseInt(selectedValue.split(" ")[0]);
                    getApplicationContext().getSharedPreferences("garberia", Context.MODE_PRIVATE).edit().putInt("TSRMTime", parsedNumber).commit();
                    break;
            }
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setbreatheparam);
        onPrepare();
        onInitData();
        initTitleBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getChildAt counts the rows currently on screen, so the list position is shifted by the
        // first visible one; a row scrolled off screen has no child and is redrawn by selectItem.
        View previousRow = parent.getChildAt(selectedItem - parent.getFirstVisiblePosition());
        // Tapping the already selected row, or tapping while the old row is off screen, skips the
        // direct icon swap.
        if (position != selectedItem && previousRow != null) {
            previousCheck = (ImageView) previousRow.findViewById(
                    R.id.lv_im_setparam);
            previousCheck.setVisibility(View.INVISIBLE);
            current = (ImageView) view.findViewById(R.id.lv_im_setparam);
            current.setVisibility(View.VISIBLE);
        }
        TextView rowText = (TextView) view.findViewById(R.id.lv_tv_setparam);
        selectedValue = rowText.getText().toString();
        // The position is saved so that the next tap can find and clear this row's icon.
        selectedItem = position;
        adapter.selectItem(position);
    }
}
