/*
 * Lists FAQ question titles taken from the lower-database rows and opens the answer screen for a
 * tapped row. onCreate runs onPrepare, which reads the "title" and "from" extras, then onInitData,
 * then initTitleBar. onInitData needs from to be set already, because it uses from to build the
 * adapter. Tapping a row passes the row's displayed text as "content" to FAQandEdvContentActivity.
 */
package com.garberia.blt.zenbp.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.adapter.FaqAdapter;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.dao.BpLowerDatabase;
import com.garberia.util.entity.BPLowerS;
import com.garberia.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ问题列表界面
 */
public class FAQandEvidenceActivity extends MyActivity implements AdapterView.OnItemClickListener {

    private List items;
    private BPLowerS faqRow;
    private BpLowerDatabase itemLoader;
    private int from;
    private FaqAdapter adapter;
    private String title;
    private ListView listView;
    /**
     * titles holds the 16 titles shown for from 1, which are rows 0–9 and 15–20. titles_2 holds
     * the 5 titles shown for from 2, which are rows 10–14.
     */
    private String[] titles = new String[16];
    private String[] titles_2 = new String[5];
    private TextView contentView;
    private String content;

    /**
     * 加载要显示的内容
     * @param from
     */
    private void loadItems(int from) {
        // Any from other than 1 or 2 leaves adapter null, so the list gets no adapter. items must
        // hold at least 21 rows, or get throws.
        switch (from) {
            case 1:
                for (int i = 0; i < 10; i++) {
                    faqRow = (BPLowerS) items.get(i);
                    titles[i] = faqRow.getTitle();
                }
                // Rows 15–20 move down by 5 into slots 10–15. For example, row 20 lands in slot
                // 15, the last of the 16.
                for (int i = 15; i < 21; i++) {
                    faqRow = (BPLowerS) items.get(i);
                    titles[i - 5] = faqRow.getTitle();
                }
                adapter = new FaqAdapter(this, titles);
                // The loader is released only after the titles are copied, and only in these two
                // branches.
                itemLoader.release();
                break;
            case 2:
                for (int i = 10; i < 15; i++) {
                    faqRow = (BPLowerS) items.get(i);
                    titles_2[i - 10] = faqRow.getTitle();
                }
                adapter = new FaqAdapter(this, titles_2);
                itemLoader.release();
                break;

        }
    }
   
    /**
     * 加载内容
     */
    @Override
    protected final void onPrepare() {
        super.onPrepare();
        Intent in = getIntent();
        title = in.getStringExtra("title");
        from = in.getIntExtra("from", 0);

    }

    /**
     * 初始化加载内容
     */
    @Override
    protected final void onInitData() {
        super.onInitData();
        faqRow = new BPLowerS();
        itemLoader = new BpLowerDatabase(activityContext);
        items = new ArrayList();
        // queryAll is static, so the rows do not come through itemLoader. The list created on the
        // line above is replaced.
        items = BpLowerDatabase.queryAll();
        loadItems(from);
        listView = (ListView) findViewById(R.id.set_support_faq_lv);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        TitleBarUtils.setTitleText(this,title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_support_faqandevidence);
        onPrepare();
        onInitData();
        initTitleBar();
    }


    /**
     * 列表点击事件，显示问题答案
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text shown in the row, not the row's position, identifies the question for the
        // answer screen.
        contentView = (TextView) view.findViewById(R.id.set_faq_tv_content);
        content = contentView.getText().toString();
        Intent in = new Intent();
        in.putExtra("content", content);
        in.setClass(this, FAQandEdvContentActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }
}
