/*
 * Hot screen. It sets up the shared header and footer, marks the hot tab selected and configures a
 * NewsListView with type 1, but asks the list to load only when a network connection is present.
 */
package com.selnelia.njl.actv;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.view.NewsListView;
import com.selnelia.utils.NetworkUtils;

import java.util.List;

//热点页面
public class HotActivity extends BaseActivity{

	private NewsListView listView;
	private NewsListViewAdapter adapter;
	private List<NewsBean> beans;
	
	
	private TextView nodataTextView;
	private ProgressBar loadingBar;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_news);
		initView();
		initData();
	}
	
	private void initData() {
		adapter = new NewsListViewAdapter(this, beans);
		listView.setAdapter(adapter);
		listView.setType(1);
		listView.setLoadingBar(loadingBar);
		// Offline, the nonet text is shown and getDatas is never called, so the list stays empty.
		// Online, the text is cleared before loading. Both branches give the list the text view.
		if(!NetworkUtils.isNetworkConnected(getBaseContext()))
		{
			nodataTextView.setText(R.string.nonet);
			nodataTextView.setVisibility(View.VISIBLE);
			listView.setNodataTextView(nodataTextView);
		}
		else{
			nodataTextView.setText("");
			listView.setNodataTextView(nodataTextView);
			listView.getDatas(true);
		}
	}

	private void initView() {
		init();
		listView = (NewsListView) findViewById(R.id.newsListView);
		footerHotImaggeView.setSelected(true);
		footerHotTextView.setSelected(true);
		
		nodataTextView = (TextView)findViewById(R.id.news_nodata_textview);
		
		loadingBar = (ProgressBar)findViewById(R.id.news_loading_progressbar);
	}
	 
}
