/*
 * Shows the comments for one news item. onCreate finds the views, then initDatas reads the newsid
 * and title extras and fetches comments on a worker thread. The thread turns the JSON into a map
 * through BeantUtils and posts it to handler, which shows either the list or an empty message.
 * initView must run first because handler and initDatas use its views.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelia.cms.Comment;
import com.selnelia.njl.actv.adapter.CommentAdapter;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.CommentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCommentActivity extends BaseActivity {
	
	private String newsid;
	private String title;
	private TextView titleTextView;
	
	private LinearLayout commentMsgLayout;
	private ProgressBar commentMsgProgressBar;
	private TextView commentMsgTextView;
	
	private ImageView back;
	
	private ListView listView;
	private CommentAdapter adapter;
	private List<CommentBean> comments;
	
	/**
	 * Runs on the main thread and expects msg.obj to be a map whose items entry is the comment
	 * list. On null or empty it swaps the spinner for the message; otherwise it hides the whole
	 * message area and binds a new CommentAdapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			Map<String,Object> result = (Map<String,Object>)msg.obj;
			comments = (List<CommentBean>)result.get("items");
			if(comments == null|| comments.size()==0){
				commentMsgProgressBar.setVisibility(View.GONE);
				commentMsgTextView.setVisibility(View.VISIBLE);
			}else{
				commentMsgLayout.setVisibility(View.GONE);
				adapter = new CommentAdapter(comments,NewsCommentActivity.this);
				listView.setAdapter(adapter);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_comment);
		initView();
		initDatas();
	}



	private void initDatas() {
		Intent intent = this.getIntent();
		newsid =  intent.getStringExtra("newsid");
		title =  intent.getStringExtra("title");
		// The header shows the hot comments string, not the title extra.
		titleTextView.setText(getString(R.string.hot_comments));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String,String> params = new HashMap<String,String>();
				// Comments are requested by news id under the dataid key; a missing extra puts
				// null there.
				params.put("dataid", newsid);
				String json = Comment.get_comment(params);
				Message msg = handler.obtainMessage();
				Map<String,Object> result = BeantUtils.genCommentBean(json);
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void initView() {
		titleTextView = (TextView) this.findViewById(R.id.detail_title_textview);
		listView = (ListView) findViewById(R.id.news_detail_comment_listview);
		commentMsgLayout  = (LinearLayout) findViewById(R.id.comment_msg_layout);
		commentMsgProgressBar = (ProgressBar) findViewById(R.id.comment_msg_progress);
		commentMsgTextView = (TextView) findViewById(R.id.comment_msg_tv);
		back = (ImageView) findViewById(R.id.detail_back_imageview);
		// The back icon closes this screen.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsCommentActivity.this.finish();
			}
		});
	}

}
