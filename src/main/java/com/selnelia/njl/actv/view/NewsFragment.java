/*
 * A lazily built news page for one category. onCreateView inflates the layout and marks the
 * fragment prepared, and lazyLoad wires up the list only when both isPrepared and isVisible hold.
 * Whenever the page becomes visible to the user, an already-built list fetches again and a toast
 * warns if there is no network. onDestroy frees the bitmaps of the list rows that are currently
 * attached.
 */
package com.selnelia.njl.actv.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelia.njl.actv.MainActivity;
import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.utils.NetworkUtils;

import java.util.List;

public class NewsFragment extends LazyFragment {
	

	/**
	 * With this constructor context stays null until setContext is called; setUserVisibleHint
	 * passes context to the network check and to Toast.
	 */
	public NewsFragment(){
		
	}
	private MainActivity context;
	public NewsFragment(MainActivity context) {
		this.context = context;
	}
	private TextView nodataTextView;
	private ProgressBar loadingBar;
	private NewsListView listView;
	/**
	 * Handed to the list in initViews, so it must be set before the fragment is first shown.
	 */
	private String catid;
	private String title;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.news_fragment, container, false);
		// isPrepared is set only after mView exists, because initViews looks up children of mView.
		isPrepared = true;
        lazyLoad();
		return mView;
	}
	public TextView getNodataTextView() {
		return nodataTextView;
	}

	public void setNodataTextView(TextView nodataTextView) {
		this.nodataTextView = nodataTextView;
	}

	private View mView;
	private List<NewsBean> beans;

	public ProgressBar getLoadingBar() {
		return loadingBar;
	}

	public void setLoadingBar(ProgressBar loadingBar) {
		this.loadingBar = loadingBar;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the list is only created once the fragment has been shown
		if (listView == null) {
			return;
		}
		NewsListViewAdapter.ViewHolder h = null;
		int count = listView.getChildCount();
		// Only rows attached to the list right now are visited; rows scrolled out of view keep
		// their bitmaps.
		for (int i = 0; i < count; i++) {
			View view = listView.getChildAt(i);
			h = (NewsListViewAdapter.ViewHolder) view.getTag();
			if (h != null && h.thumb != null) {
				// The thumb's drawable is assumed to be a BitmapDrawable; any other drawable type
				// throws ClassCastException here.
				Bitmap bitmap = ((BitmapDrawable) h.thumb.getDrawable()).getBitmap();
				// The image is removed from the view first, so the view never draws a recycled
				// bitmap.
				h.thumb.setImageBitmap(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					try {
						bitmap.recycle();
					} catch (Exception e) {
						Log.i("debug", ".........recyle is something wrong ,please see the log");
						e.printStackTrace();
					}
				}
			} else {
				Log.i("info", "------h or h.thumb is null");
				// The first row without a holder or thumb, such as the footer row, ends the
				// method, so later rows are not recycled and System.gc is not called.
				return;
			}
		}
		try {
			System.gc();
		} catch (Exception e) {
			Log.i("debug", "......看看这里是不是会出问题");
			e.printStackTrace();
		}
		Log.d("DEBUG", "RECYLE..........................");
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	public MainActivity getContext() {
		return context;
	}

	public void setContext(MainActivity context) {
		this.context = context;
	}

	private ViewPager viewpager;

	private void initViews() {
		nodataTextView = (TextView) mView.findViewById(R.id.news_nodata_textview);
		loadingBar = (ProgressBar) mView.findViewById(R.id.news_loading_progressbar);
		listView = (NewsListView) mView.findViewById(R.id.newsListView);
		listView.setCatid(catid);
		listView.setNodataTextView(nodataTextView);
		listView.setLoadingBar(loadingBar);
		// First fetch, with needdown false; NewsListView's handler fills the list and hides
		// loadingBar when the reply arrives.
		listView.getDatas(false);
		Log.i("info", "------" + catid + "....." + title);
        
	}

	private boolean isPrepared;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Before lazyLoad has run, listView is null, so only a list that has already been
			// built fetches again; otherwise initViews makes the first fetch.
			if(listView!=null){
				listView.getDatas(false);
			}
			if(!NetworkUtils.isNetworkConnected(context)){
				Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void lazyLoad() {
		// Both the inflated view and visibility are required, so an early call from either
		// onCreateView or a visibility change simply returns.
		if (!isPrepared || !isVisible ) {
            return;
        }
		
        initViews();
       //加载数据
		
	}
}
