/*
 * A paging news list for one category. getDatas starts a NewsRunnable thread with the current
 * catid, offset, type and user agent. The runnable replies through handler, which runs on the
 * thread that built the view, merges items into beans, moves offset on, and creates or refreshes
 * the adapter. Stopping a scroll at the end starts loadmore, and isLoading blocks further
 * scroll-triggered loads until a reply is handled. A row click opens the in-app detail screen when
 * the row has a news id; otherwise the row's click pings are sent and its clickurl opens
 * externally.
 */
package com.selnelia.njl.actv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelia.njl.actv.NewsDetailActivity;
import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.handler.runnable.NewsRunnable;
import com.selnelia.utils.DeviceUtils;
import com.selnelia.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "InflateParams", "NewApi" })
public class NewsListView extends ListView implements AbsListView.OnScrollListener {

	private NewsListViewAdapter adapter;
	private View footer;
	// Set by onScroll: lastVisiableItem is one past the last visible position, and totalItemCount
	// includes the footer row.
	int lastVisiableItem, totalItemCount;
	// Set by loadmore and cleared when handler processes a reply; calling getDatas directly does
	// not set it.
	private boolean isLoading = false;
	private String catid;
	private int type;
	private ProgressBar loadingBar;
	private TextView nodataTextView;
	private List<NewsBean> beans;
	// Start position of the next page; each reply adds its item count, and a reply with arg1 == 2
	// resets it to that count.
	private int offset = 0;

	public NewsListView(Context context) {
		super(context);
		initView(context);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(final Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);

		// The footer is added here, before handler sets any adapter; its loading area stays hidden
		// except while a page is loading.
		addFooterView(footer);
		setOnScrollListener(this);

		beans = new ArrayList<NewsBean>();

		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsListViewAdapter.ViewHolder vh = (NewsListViewAdapter.ViewHolder) view.getTag();
				// the footer row has no holder and opens nothing
				if (vh == null) {
					return;
				}
				// The text of the newsid view picks the path: a non-empty id opens the detail
				// screen, and an empty one treats the row as an external link.
				String newsid = (String) vh.newsid.getText();
				if (newsid != null && !newsid.equals("")) {
					Intent intent = new Intent(getContext(), NewsDetailActivity.class);
					intent.putExtra("newsid", vh.newsid.getText());
					intent.putExtra("title", vh.title.getText());
					getContext().startActivity(intent);
				} else {
					// The list is copied because vh.thclkurl is cleared right after the thread
					// starts; the thread iterates the copy.
					final List<String> thclkurls = new ArrayList<String>(vh.thclkurl);// 用于线程增加统计
					new Thread() {
						public void run() {
							for (String _url : thclkurls) {
								HttpUtils.httpGet(_url);
							}
						};
					}.start();
					// Clearing both the holder's list and the bean's list means a later click on
					// the same item sends no pings.
					vh.thclkurl.clear();
					// position indexes beans directly; this works because footer clicks have
					// already returned above.
					NewsBean bean = beans.get(position);
					if (bean != null) {
						bean.getThclkurl().clear();
					}
					Uri uri = Uri.parse(vh.clickurl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}
		});
	}

	// offset is read at call time, so a reply must be handled before the next page is requested;
	// needdown is passed to NewsRunnable unchanged.
	public void getDatas(boolean needdown) {
		String ua = DeviceUtils.getUserAgent(getContext());
		new Thread(new NewsRunnable(catid, offset, type, handler, getContext(), ua, needdown)).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (totalItemCount == lastVisiableItem && scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				// Loads started by scrolling always pass needdown as true.
				loadmore(true);
			} else {
				Log.i("info", "******* now is loading" + catid + ".." + offset);
			}
		}
	}

	public TextView getNodataTextView() {
		return nodataTextView;
	}

	public void setNodataTextView(TextView nodataTextView) {
		this.nodataTextView = nodataTextView;
	}

	public ProgressBar getLoadingBar() {
		return loadingBar;
	}

	public void setLoadingBar(ProgressBar loadingBar) {
		this.loadingBar = loadingBar;
	}

	private void loadmore(boolean isLocal) {
		isLoading = true;
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
		getDatas(isLocal);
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
			// The loading bar is hidden on every reply, whether or not it has items; loadingBar
			// and nodataTextView must be set before the first reply.
			loadingBar.setVisibility(View.GONE);
			if (result == null || result.get("items") == null) {
				// An empty first page shows the no-data text; on later pages the list is kept. Either
				// way the footer is hidden and the next load may start.
				if (offset == 0) { // 说明是第一页
					nodataTextView.setVisibility(View.VISIBLE);
				}
				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
			} else {
				nodataTextView.setVisibility(View.GONE);
				List<NewsBean> _beans = (List<NewsBean>) result.get("items");
				int count = 0;
				if (_beans != null) {
					count = (Integer) result.get("count");
				}

				// Example: with offset 20, a reply whose count is 10 gives 30; if arg1 is 2,
				// offset becomes 10 instead and beans is emptied, so that reply replaces the list
				// rather than appending to it.
				offset += count;
				if (msg.arg1 == 2) {
					offset = count;
					beans.clear();
				}
				if (_beans != null) {
					beans.addAll(_beans);
				}
				if (beans.size() == 0) {
					nodataTextView.setVisibility(View.VISIBLE);
				}

				// The adapter is created with the first reply and then kept; later replies hand it
				// the same beans list and notify it.
				if (adapter == null) {
					adapter = new NewsListViewAdapter(getContext(), beans);
					setAdapter(adapter);
				} else {
					adapter.setBeans(beans);
					adapter.notifyDataSetChanged();
				}

				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
				// report image impressions once per item
				for (final NewsBean bean : _beans) {
					final List<String> imgtracking = bean.getImgtracking();
					if (imgtracking != null && !imgtracking.isEmpty()) {
						// Each bean with tracking URLs gets its own thread; an exception stops
						// only the rest of that bean's URLs.
						new Thread() {
							public void run() {
								try {
									for (String _url : imgtracking) {
										HttpUtils.httpGet(_url);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						// The thread has already captured the list, so nulling the bean's field
						// does not affect requests in progress.
						bean.setImgtracking(null);
					}
				}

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

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
