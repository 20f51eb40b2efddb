package com.miletor.meteringdevice.xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;

/**
 * A list with pull-down refresh (a header row, so the items start at position 1) and load-more
 * (a footer: pull up at the end of the list, or tap it).
 */
public class XListView extends ListView {
    private static final float PULL_RATIO = 1.8f;
    private final View header;
    private final View headerContainer;
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerArrow;
    private final View headerProgress;
    private final View footer;
    private final View footerProgress;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private float pulledUp;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContainer = ((ViewGroup) header).getChildAt(0);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerArrow = header.findViewById(R.id.xlistview_header_arrow);
        headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
        setHeaderHeight(0);
        addHeaderView(header);
        footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerArrow.setVisibility(VISIBLE);
        headerProgress.setVisibility(GONE);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerContainer.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerContainer.getLayoutParams().height + deltaY / PULL_RATIO));
                    headerHint.setText(headerContainer.getLayoutParams().height > contentHeight()
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    return true;
                }
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    pulledUp -= deltaY;
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerContainer.getLayoutParams().height > contentHeight()) {
                    refreshing = true;
                    setHeaderHeight(contentHeight());
                    headerArrow.setVisibility(GONE);
                    headerProgress.setVisibility(VISIBLE);
                    headerHint.setText(R.string.xlistview_header_hint_loading);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                if (pulledUp > contentHeight() / PULL_RATIO) {
                    startLoadMore();
                }
                pulledUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerProgress.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    private int contentHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
    }
}
