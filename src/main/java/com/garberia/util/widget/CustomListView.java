/*
 * Wraps the pull-down list of MyListView with a tappable footer row whose text and two flags track
 * a load-more cycle. A pull and a footer tap both reach the same OnRefreshListener. The caller
 * then ends the cycle with stopLoadMore, hideLoadMore or showNoMore, each of which clears the
 * loading flag that blocks repeated taps. The item click and long-click callbacks, and getItemAt,
 * convert between list positions, which count header views, and data positions.
 */
package com.garberia.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.omeview.MyListView;
import com.garberia.util.omeview.OnCompleteListener;

/**
 * The pull-down list of {@link MyListView} with a load-more footer. Both the pull and a tap on
 * the footer ask the {@link OnRefreshListener} for more rows. Click callbacks get data positions.
 */
public class CustomListView extends MyListView {
    private final LinearLayout footer;
    private final TextView footerText;
    private OnRefreshListener refreshListener;
    /**
     * Set only by a footer tap that reaches the listener, and cleared by each of the three
     * footer-state methods; while it is set, further footer taps are ignored.
     */
    private boolean loading;
    /**
     * Set only by showNoMore and cleared only by stopLoadMore; while it is set, the footer tap
     * does nothing.
     */
    private boolean noMore;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels and truncated, e.g. at density 2.0 the footer text gets 24 px
        // above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footer.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps while a load runs, after the end of data, or before a listener is
                // set; loading stays true until the caller resets the footer.
                if (!loading && !noMore && refreshListener != null) {
                    loading = true;
                    footerText.setText(R.string.history_loading);
                    refreshListener.onRefresh();
                }
            }
        });
        // Added as not selectable and with no data object, so taps on the footer are not reported
        // as item clicks.
        addFooterView(footer, null, false);
        // Puts the footer in its first state: visible load-more text with both flags cleared.
        stopLoadMore();
    }

    public void setItemStyle(ListItemStyle style) {
        setBackgroundColor(style.backgroundColor);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshListener = listener;
        // The other overload of the same name hands the base list an OnCompleteListener that
        // forwards a pull to the given listener; the field set above serves the footer path.
        setOnRefreshListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                listener.onRefresh();
            }
        });
    }

    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows so the listener gets a data position, e.g. with one
                // header, list position 3 is reported as 2.
                listener.onItemClick(position - getHeaderViewsCount());
            }
        });
    }

    public void setOnDeleteListener(final OnItemLongClickCallback callback) {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same header offset as item clicks, and returns the callback's answer as
                // the long-click's handled flag.
                return callback.onItemLongClick(position - getHeaderViewsCount());
            }
        });
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public Object getItemAt(int position) {
        // The inverse of the click conversion, e.g. data position 0 with one header reads list
        // position 1.
        return getItemAtPosition(position + getHeaderViewsCount());
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    /** The footer offers loading more again. */
    public void stopLoadMore() {
        loading = false;
        noMore = false;
        footerText.setText(R.string.history_load_more);
        footerText.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        // Leaves noMore unchanged, so taps stay blocked after showNoMore until stopLoadMore clears
        // it.
        loading = false;
        footerText.setVisibility(View.GONE);
    }

    public void showNoMore() {
        loading = false;
        noMore = true;
        footerText.setText(R.string.history_no_more);
        footerText.setVisibility(View.VISIBLE);
    }
}
