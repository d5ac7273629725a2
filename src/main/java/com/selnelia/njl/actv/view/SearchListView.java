/*
 * A paging list of search results for keyword. getDatas starts a SearchRunnable with keyword and
 * offset, and the reply arrives on handler, which appends items, moves offset on, and creates or
 * refreshes the adapter. Stopping a scroll at the end calls loadmore, which sets isLoading and
 * shows the footer until the reply is handled. Results are only ever appended; beans and offset
 * change otherwise only through their setters.
 */
package com.selnelia.njl.actv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.handler.runnable.SearchRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SearchListView extends ListView implements AbsListView.OnScrollListener {

	private NewsListViewAdapter adapter;
	private View footer;
	// Set by onScroll; lastVisiableItem is one past the last visible position, and totalItemCount
	// counts the footer row.
	int lastVisiableItem, totalItemCount;
	private boolean isLoading = false;
	private String keyword;
	private int offset = 0;

	private List<NewsBean> beans;

	public SearchListView(Context context) {
		super(context);
		initView(context);
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
		addFooterView(footer);
		setOnScrollListener(this);

		beans = new ArrayList<NewsBean>();
	}

	// keyword and offset are read when the thread is built, so setters called afterwards only
	// affect later requests.
	public void getDatas() {
		new Thread(new SearchRunnable(keyword, offset, handler)).start();
	}

	private void loadmore() {
		isLoading = true;
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
		getDatas();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (totalItemCount == lastVisiableItem && scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				loadmore();
			} else {
				Log.i("info", "******* now is loading" + keyword + ".." + offset);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisiableItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			// A null reply only ends the load; the list and offset stay unchanged.
			if (result == null) {
				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
			} else {
				int nextoffset = 0;
				int count = 0;
				// count and nextoffset arrive as strings; Integer.valueOf throws
				// NumberFormatException on text that is not a number.
				count = Integer.valueOf((String) result.get("count"));
				if (result != null) {
					nextoffset = Integer.valueOf((String) result.get("nextoffset"));
					Log.i("info", "--before " + nextoffset);
				}
				// Example: with offset 20 and count 10, a nextoffset of 0 gives 30, while a
				// nextoffset of 45 jumps straight to 45 whatever the count.
				if (nextoffset == 0) {
					offset += count;
				} else {
					offset = nextoffset;
				}
				// Items are appended to the existing results; nothing in this handler clears
				// beans.
				beans.addAll((List<NewsBean>) result.get("items"));

				// The toast appears only when the combined list is still empty after this reply.
				if (beans.size() == 0) {
					Toast.makeText(getContext(), R.string.no_match_datas, Toast.LENGTH_SHORT).show();
				}

				if (adapter == null) {
					adapter = new NewsListViewAdapter(getContext(), beans);
					setAdapter(adapter);
				} else {
					adapter.setBeans(beans);
					adapter.notifyDataSetChanged();
				}

				// isLoading is cleared only after the adapter is updated, so the next
				// scroll-triggered load sees the new rows.
				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
			}

		}
	};

	public View getFooter() {
		return footer;
	}

	public void setFooter(View footer) {
		this.footer = footer;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	public int getLastVisiableItem() {
		return lastVisiableItem;
	}

	public void setLastVisiableItem(int lastVisiableItem) {
		this.lastVisiableItem = lastVisiableItem;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public List<NewsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	// This overrides View.getHandler, so callers get the reply handler rather than the view's own
	// UI-thread handler.
	@Override
	public Handler getHandler() {
		return handler;
	}

	// Replacing the handler affects only getDatas calls made afterwards.
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
