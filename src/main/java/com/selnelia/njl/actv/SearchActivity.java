/*
 * Searches news by a typed keyword. doSearch resets SearchListView to the keyword, offset 0 and an
 * empty bean list before asking it to fetch. Each tapped result row opens NewsDetailActivity with
 * that row's id and title.
 */
package com.selnelia.njl.actv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelia.njl.actv.adapter.NewsListViewAdapter;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.view.SearchListView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
	private ImageView searchBack;
	private EditText searchEditText;
	private TextView searchTextView;

	private SearchListView listView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news);
		initView();

	}

	private void initView() {
		searchBack = (ImageView) findViewById(R.id.search_back);
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchTextView = (TextView) findViewById(R.id.search_textview);
		listView=(SearchListView) findViewById(R.id.searchListView);
		
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("info","-----search start");
				doSearch();
				
			}
		});
	}
	/**
	 * Compares the clicked view by identity: the back icon closes the screen, the search text runs
	 * doSearch, and any other view does nothing.
	 */
	public void onSearchClick(View v) {
		if(v==searchBack){
			finish();
		}else if (v==searchTextView) {
			doSearch();
		}
	}
	
	/**
	 * An empty keyword skips the fetch but still installs the item listener, and every call
	 * replaces the previous listener.
	 */
	private void doSearch(){
		String keyword=searchEditText.getText().toString();
		if(null!=keyword&&!keyword.equals("")){
			listView.setKeyword(keyword);
			// a new search starts its own list from the first page
			listView.setOffset(0);
			listView.setBeans(new ArrayList<NewsBean>());
			listView.getDatas();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ids and titles are read back from the row's ViewHolder TextViews instead of from
				// the adapter data.
				NewsListViewAdapter.ViewHolder vh = (NewsListViewAdapter.ViewHolder) view
						.getTag();
				// the footer row has no holder and opens nothing
				if (vh == null) {
					return;
				}
				Intent it = new Intent(SearchActivity.this,
						NewsDetailActivity.class);
				it.putExtra("newsid", vh.newsid.getText());
				it.putExtra("title", vh.title.getText());
				startActivity(it);
				
			}
		});
	}
}
