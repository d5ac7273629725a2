/*
 * Collect screen. After the shared header and footer are set up, it marks the collect tab
 * selected, then gives a NewsListView its adapter, type 2, empty-state text and progress bar
 * before asking it to load.
 */
package com.selnelia.njl.actv;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.view.NewsListView;

import java.util.List;

//收藏页面
public class CollectActivity extends BaseActivity{

	private NewsListView listView;
	private NewsListViewAdapter adapter;
	private List<NewsBean> beans;
	
	private TextView nodataTextView;
	private ProgressBar loadingBar;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_news);
		initView();
		initData();
	}
	
	/**
	 * The empty-state view and loading bar are passed before getDatas(true) so the list can use
	 * them during that first load; HotActivity uses type 1 instead.
	 */
	private void initData() {
		adapter = new NewsListViewAdapter(this, beans);
		listView.setAdapter(adapter);
		listView.setType(2);
		listView.setNodataTextView(nodataTextView);
		listView.setLoadingBar(loadingBar);
		listView.getDatas(true);
	}

	private void initView() {
		init();
		listView = (NewsListView) findViewById(R.id.newsListView);
		footerCollectImageView.setSelected(true);
		footerCollectTextView.setSelected(true);
		
		nodataTextView = (TextView)findViewById(R.id.news_nodata_textview);
		loadingBar = (ProgressBar)findViewById(R.id.news_loading_progressbar);
	}
}
