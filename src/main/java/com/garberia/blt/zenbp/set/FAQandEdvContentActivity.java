package com.garberia.blt.zenbp.set;

import android.os.Bundle;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.dao.BpLowerDatabase;
import com.garberia.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ问题答案界面
 */
public class FAQandEdvContentActivity extends MyActivity {

    private List items;
    private String content;
    private TextView titleView, contentView;
    private BpLowerDatabase itemLoader;

    /**
     * 加载内容
     */
    @Override
    protected final void onPrepare() {
        super.onPrepare();
        // The content extra is the question text of the tapped row; it serves both as the title
        // shown and as the key for queryContentByTitle.
        content = getIntent().getStringExtra("content");
        items = new ArrayList();
        itemLoader = new BpLowerDatabase(activityContext);
    }

    /**
     * 初始化内容
     */
    @Override
    protected final void onInitData() {
        super.onInitData();
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        titleView.setText(content);
        items = BpLowerDatabase.queryContentByTitle(content);
        StringBuffer text = new StringBuffer();
        // A null result leaves the answer text empty; several rows are joined in order.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String[] strings = (String[]) items.get(i);
                text.append(strings[0]);
            }
        }
        contentView.setText(text);
    }

    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        TitleBarUtils.setTitleText(this,
                R.string.set_ll_tv_knowledge_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_faq_edv_content);
        // onPrepare must run first because onInitData reads content and the DAO it sets up;
        // initTitleBar comes last.
        onPrepare();
        onInitData();
        initTitleBar();

    }
}
