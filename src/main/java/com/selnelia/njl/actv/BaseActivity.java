/*
 * Shared base for the app's screens. It hides the window title, and after a subclass has set its
 * layout, init() finds the common header and footer views, wires the search and head icons, and
 * sets the header title from the subclass type. Footer taps go through onClick to setSelect, which
 * starts the matching screen unless it is already the current one; the collect tab is gated by
 * is_login, which reads the stored user token. Subclasses must call super.onCreate before
 * setContentView, and init() after it.
 */
package com.selnelia.njl.actv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.sqlite.UserDBManager;

public class BaseActivity extends FragmentActivity{

	/**
	 * Protected so subclasses can mark their own tab as selected after init(); each field stays
	 * null until init() runs, or if the layout lacks that id.
	 */
	protected ImageView footerIndexImageView;
	protected TextView footerIndexTextView;

	protected ImageView footerCollectImageView;
	protected TextView footerCollectTextView;

	protected ImageView footerHotImaggeView;
	protected TextView footerHotTextView;

	protected ImageView footerbifenImageView;
	protected TextView footerbifenTextView;
	
	protected ImageView footerUserImageView;
	protected TextView footerUserTextView;
	
	protected ImageView headerSearch;
	
	protected ImageView topHead;
	
	protected LinearLayout footerIndexLinearLayout;
	protected LinearLayout footerHotLinearLayout;
	protected LinearLayout footerCollectLinearLayout;
	protected LinearLayout footerUserLinearLayout;
	protected LinearLayout footerbifenLinearLayout;
	private TextView headerTitleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses call super.onCreate before their own setContentView, which keeps the title
		// request in the required order.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏,一定要放在setContentView前面
	}
	
	
	protected void init() {
		 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Every lookup here depends on the layout the subclass has set, so init() must run after
		// setContentView.
		this.headerTitleTextView=(TextView) findViewById(R.id.header_title_tv);
		footerIndexLinearLayout = (LinearLayout) findViewById(R.id.footer_index_linearlayout);
		footerHotLinearLayout = (LinearLayout) findViewById(R.id.footer_hot_linearlayout);
		footerbifenLinearLayout = (LinearLayout) findViewById(R.id.footer_bifen_linearlayout);
		
		footerUserLinearLayout = (LinearLayout) findViewById(R.id.footer_user_linearlayout);
		
		footerCollectLinearLayout = (LinearLayout) findViewById(R.id.footer_collect_linearlayout);

		footerIndexImageView = (ImageView) findViewById(R.id.footer_index_imageview);

		footerHotImaggeView = (ImageView) findViewById(R.id.footer_hot_imageview);

		footerbifenImageView = (ImageView) findViewById(R.id.footer_bifen_imageview);

		footerCollectImageView = (ImageView) findViewById(R.id.footer_collect_imageview);

		footerUserImageView = (ImageView) findViewById(R.id.footer_user_imageview);

		footerIndexTextView = (TextView) findViewById(R.id.footer_index_textview);

		footerHotTextView = (TextView) findViewById(R.id.footer_hot_textview);

		footerbifenTextView = (TextView) findViewById(R.id.footer_bifen_textview);
		
		footerCollectTextView = (TextView) findViewById(R.id.footer_collect_textview);

		footerUserTextView = (TextView) findViewById(R.id.footer_user_textview);
		
		topHead = (ImageView) findViewById(R.id.top_head);
		headerSearch = (ImageView) findViewById(R.id.header_search);
		
		// Header icons are optional per layout, hence the null checks; footer views are not
		// checked, and subclasses use them directly.
		if(headerSearch!=null)
		{
			headerSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The instanceof check means taps on the search screen itself, or on a
					// subclass of it, push no new copy; the head icon follows the same rule for
					// UserActivity.
					if(!(BaseActivity.this instanceof SearchActivity))
					{
						Intent intent = new Intent(BaseActivity.this,SearchActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		
		if(topHead!=null)
		{
			topHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(BaseActivity.this instanceof UserActivity))
					{
						Intent intent = new Intent(BaseActivity.this,UserActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		//如果标题是首页/热点/比分/收藏/个人中心
		judgeTitle();
	}

	/**
	 * The icon, the label and the enclosing layout of a tab all lead to the same target. A view
	 * that matches no field does nothing, and a null field never matches.
	 */
	public void onClick(View v) {
		if (v.equals(footerIndexImageView) || v.equals(footerIndexTextView)
				|| v.equals(footerIndexLinearLayout)
				) {
			this.setSelect(BaseActivity.this, MainActivity.class);
		} else if (v.equals(footerHotImaggeView)
				|| v.equals(footerHotTextView)
				|| v.equals(footerHotLinearLayout)
				) {
			this.setSelect(BaseActivity.this, HotActivity.class);
		} else if (v.equals(footerbifenImageView)
				|| v.equals(footerbifenTextView)
				|| v.equals(footerbifenLinearLayout)
				) {
			this.setSelect(BaseActivity.this, BifenActivity.class);
		} else if (v.equals(footerCollectImageView)
				|| v.equals(footerCollectTextView)
				|| v.equals(footerCollectLinearLayout)
				) {
			// The collect tab needs a stored token. Without one, the login screen opens instead,
			// and this code does not open the collect screen afterwards.
			if(!is_login())
			{
				Intent intent = new Intent(BaseActivity.this,UserLoginActivity.class);
				startActivity(intent);
			}else{
				this.setSelect(BaseActivity.this, CollectActivity.class);
			}
		} else if (v.equals(footerUserImageView) || v.equals(footerUserTextView)
				|| v.equals(footerUserLinearLayout)
				) {
			this.setSelect(BaseActivity.this, UserActivity.class);
		}
	}

	/**
	 * Compares exact runtime classes, so a screen's own tab is a no-op: from HotActivity,
	 * setSelect(this, HotActivity.class) starts nothing. The current activity is not finished, so
	 * each switch adds to the back stack.
	 */
	public void setSelect(Activity begin,Class clazz){
		if(!begin.getClass().equals(clazz))
		{
			Intent intent = new Intent(begin,clazz);
			startActivity(intent);
		}
	}
	
	/**
	 * Opens the user database on every call and treats a missing row, a null token or an empty
	 * token as logged out. CopyOfNewsDetailActivity.doFaver also calls it from a worker thread.
	 */
	public boolean is_login()
	{
		UserDBManager um = new UserDBManager(BaseActivity.this);
		UserBean bean = um.getOne();
		if(bean==null || bean.getToken()==null || bean.getToken().equals(""))
		{
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * The first matching branch wins, and subclasses of these classes match too. Other screens,
	 * such as BifenActivity, keep whatever title their layout defines.
	 */
	public void judgeTitle()
	{
		if(this.headerTitleTextView!=null)
		{
			if(this instanceof MainActivity)
			{
				this.headerTitleTextView.setText(this.getString(R.string.footer_index));
			}else if(this instanceof UserActivity 
					|| this instanceof UserChangePwdActivity 
					|| this instanceof UserLoginActivity
					|| this instanceof  UserProfileActivity
					|| this instanceof UserRegActivity
					){
				this.headerTitleTextView.setText(this.getString(R.string.footer_usercenter));
			}else if(this instanceof HotActivity)
			{
				this.headerTitleTextView.setText(this.getString(R.string.footer_hot));
			}else if(this instanceof CollectActivity)
			{
				this.headerTitleTextView.setText(this.getString(R.string.footer_collect));
			}
		}
	}
}
