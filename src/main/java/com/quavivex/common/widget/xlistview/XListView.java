package com.quavivex.common.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top and loads the next page when its footer is
 * tapped or the list is pushed up to its end. Item positions given to listeners count the header,
 * as getAdapter().getItem(position) expects.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/** How far (px) the header must be pulled to refresh. */
	private static final int PULL_TO_REFRESH = 60;

	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private final TextView header;
	private final TextView footer;
	private float lastY = -1;
	private int pulled;
	private boolean pushedUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("松开刷新");
		// The header starts collapsed and grows with the pull.
		header.setHeight(0);
		// Not selectable, so it never reaches the item listener. It still takes position 0.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Also unselectable; taps on it go to its own click listener, which loads more.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** Shows the "load more" footer, or hides it when the last page is in. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	private void loadMore() {
		if (pullLoadEnable && listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			pushedUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Compared with the press point, since lastY is not updated during the move. -1 means
			// no ACTION_DOWN was seen.
			pushedUp = lastY >= 0 && ev.getRawY() < lastY;
			if (lastY >= 0 && pullRefreshEnable && atTop()) {
				// A finger 200 px below the press gives pulled = 100, a 100 px header, and a
				// refresh on release. Upward moves clamp to 0.
				pulled = Math.max(0, (int) (ev.getRawY() - lastY) / 2);
				header.setHeight(pulled);
			}
			break;
		// UP, CANCEL and any other action end the gesture: the header collapses, and refresh fires
		// only when pulled past the threshold.
		default:
			header.setHeight(0);
			if (pulled > PULL_TO_REFRESH && pullRefreshEnable && listener != null) {
				listener.onRefresh(listenerId);
			}
			pulled = 0;
			lastY = -1;
			break;
		}
		// Always passed on, so normal scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}

	/** Whether the list shows its first row from its top (the empty header may be scrolled off). */
	private boolean atTop() {
		// An empty list counts as at top.
		return getChildCount() == 0 || (getFirstVisiblePosition() <= getHeaderViewsCount()
				&& getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops after an upward push, with the last row (the
		// footer) showing and real rows between header and footer.
		if (scrollState == SCROLL_STATE_IDLE && pushedUp && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
