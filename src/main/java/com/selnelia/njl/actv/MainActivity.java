/*
 * Builds the main screen: a horizontal strip of category tabs tied to a ViewPager of NewsFragment
 * pages, plus a popup ad and an update prompt. onCreate first wires the interstitial WebView and
 * starts a delayed ad request, then compares the stored channel record with the installed version
 * code. It refreshes that record from the server in the background when it is missing or more than
 * a day old, and finally calls initView before initData. Categories come back from
 * CategoryRunnable through handler, which rebuilds the tabs and pages, while ad JSON comes back
 * through popupAdHandler, which shows the dialogs and shares the click URL with the WebView client
 * through thclkurl. The tabs and the pager keep each other in step through selectTab.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelia.cms.Api;
import com.selnelia.njl.actv.bean.AdBean;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.CategoryBean;
import com.selnelia.njl.actv.bean.ChannelBean;
import com.selnelia.njl.actv.handler.runnable.CategoryRunnable;
import com.selnelia.njl.actv.sqlite.AdDBManager;
import com.selnelia.njl.actv.sqlite.ChannelDBManager;
import com.selnelia.njl.actv.task.UpdateTask;
import com.selnelia.njl.actv.view.CustomDialog;
import com.selnelia.njl.actv.view.NewsFragment;
import com.selnelia.utils.BaseTools;
import com.selnelia.utils.DeviceUtils;
import com.selnelia.utils.HttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity{

	
	
	 /**
	  * These views are looked up in initView, and handler and selectTab use them, so initView must
	  * run before category data arrives.
	  */
	 private HorizontalScrollView categoryScrollView;
	    private LinearLayout categoryLinearLayout;
	    private ViewPager viewPager;
	    private TextView nodataTextView;
	    private ProgressBar loadingBar;


	    /**
	     * Tab width in pixels, set in initView to a quarter of the screen width; it stays zero
	     * until then.
	     */
	    private int mItemWidth=0;
	    private int mScreenWidth=0;
	   /**
	    * WebView from the layout whose link loads are intercepted in showPopupWindow.
	    */
	   private WebView webView;
		/**
		 * Click-tracking URL of the most recently parsed ad. popupAdHandler writes it and the
		 * WebView click handler requests it, so with several ads the last one parsed wins.
		 */
		private String thclkurl;
		
		

	         /**
	          * Receives the raw ad JSON posted with what 1 by the thread in showPopupWindow, on
	          * the main thread where dialogs may be shown. For each entry of the ads array it
	          * shows a CustomDialog carrying the ad markup and first click URL, then requests the
	          * first impression URL. A parse error ends the loop, and ads already shown stay up.
	          */
	         Handler popupAdHandler = new Handler(){
	        		@Override
		        	public void handleMessage(Message msg) {
		        		super.handleMessage(msg);
		        			if(msg.what ==1){
		        				
		        				final String  json =(String) msg.obj;
		        				try {
		        					JSONObject reply = new JSONObject(json);
		        				     JSONArray ja = reply.getJSONArray("ads");
		        				     for(int i=0;i<ja.length();i++){
		        				    	JSONObject joi=    ja.getJSONObject(i);
		        				    	String adm=joi.getString("adm").replaceAll("\\\"", "\"");
		        						CustomDialog dialog = new CustomDialog(MainActivity.this, R.style.dialog);

		        						dialog.adm = adm;
		        						dialog.show();
		        						
		        						 
		        						 
		        						 
		        						 // Only the first click URL is used; a missing or empty
		        						 // array throws and ends the loop for this ad and all
		        						 // later ones.
		        						 JSONArray  thclkurlArray  = joi.getJSONArray("thclkurl");
		     
		        						  thclkurl  = thclkurlArray.getString(0);
		        								
		        										
										
		        						 
		     				    		dialog.thclkurl = thclkurl;
		        				    	
		        				    final JSONArray  imtrackArray  = joi.getJSONArray("imgtracking");

		        					// Android forbids network calls on the main thread, so each
		        					// impression request runs on its own thread; a failure is only
		        					// printed.
		        					Thread t = new Thread(){
		        					public void run() {
		        					try {
		        						String imgtracking  = imtrackArray.getString(0);
		        									String response = HttpUtils.get(imgtracking);
													System.out.println(response);
													System.out.println("----------goto url show "+response);
													
		        							} catch (Exception e) {
		        								e.printStackTrace();
		        							}
		        					}
		        					};
		        					t.start();
		        				     }
		        				} catch (Exception e) {
									e.printStackTrace();
								}
		        				
		        			}       			
		        	
		        	}
	        	
	        };
	    /**
	     * Ad request URL built in showPopupWindow and read later by its worker thread.
	     */
	    String url;
	String ip;
	    
		@SuppressLint("HandlerLeak")
	    Handler handler = new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		super.handleMessage(msg);
	        		@SuppressWarnings("unchecked")
					List<CategoryBean> result = (List<CategoryBean>)msg.obj;
	        		loadingBar.setVisibility(View.GONE);
	        		if(result==null || result.size()==0){
	        			nodataTextView.setVisibility(View.VISIBLE);
	        		}else{
	        			 final List<Fragment> frgs=new ArrayList<Fragment>();
	        		
	        			// Clears the old tabs so a repeated delivery does not append a second set.
	        			categoryLinearLayout.removeAllViews();
		        		for(int i=0;i<result.size();i++){
		        			CategoryBean bean = result.get(i);
		        			
		        			 // Each tab is mItemWidth wide and 70 px high with 1 px side margins;
		        			 // on a 1080 px screen that is 270 px, four tabs per screen width.
		        			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, 70);
		        			params.leftMargin=1;
		        			params.rightMargin=1;
		        			TextView columnTextView = new TextView(MainActivity.this);
		        			columnTextView.setTextAppearance(MainActivity.this, R.style.top_category_scroll_view_item_text);
		        			columnTextView.setGravity(Gravity.CENTER);
		        			columnTextView.setPadding(1, 1, 1, 1);
		        			// The view id is the category index, which the click listener passes
		        			// on as the pager position.
		        			columnTextView.setId(i);
		        			columnTextView.setText( bean.getCatname());
		        			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
		        			if (i == 0){
		        				columnTextView.setSelected(true);
		        			}
		        			 // Clicking a tab marks only that tab selected, centers it through
		        			 // selectTab and switches the pager to the same index.
		        			 columnTextView.setOnClickListener(new View.OnClickListener() {
		      					
		      					@Override
		      					public void onClick(View v) {
		      						for (int i = 0; i < categoryLinearLayout.getChildCount(); i++) {
		      			                View tab = categoryLinearLayout.getChildAt(i);
		      			                if (tab != v)
		      			                    tab.setSelected(false);
		      			                else{
		      			                	tab.setSelected(true);
		      			                }
		      			            }
		      						selectTab(v.getId());
		      						viewPager.setCurrentItem(v.getId());
		      					}
		      				});
		        			 
		        			 
		        				categoryLinearLayout.addView(columnTextView,i ,params);
		        				NewsFragment frg = new NewsFragment(MainActivity.this);
		        				frg.setCatid(bean.getCatid());
		        				frg.setTitle(bean.getCatname());
		        				frgs.add(frg);
		        				
		        				
		        				
		        		}
		        		
		        		// Adapter over the fixed fragment list built above, so its page count
		        		// equals the number of tabs.
		        		FragmentPagerAdapter adapter =new FragmentPagerAdapter(getSupportFragmentManager()){

							@Override
							public int getCount() {
								return frgs.size();
							}

							@Override
							public Fragment getItem(int position) {
								return frgs.get(position);
							}
		        			
		        		
		        		};
		        		viewPager.setAdapter(adapter);
		        		 // Swipes call back into selectTab so the tab strip follows the pager.
		        		 viewPager.setOnPageChangeListener(pageListener);
	        		}
	 
	        	}
	        };
			/**
			 * Back-press state: 1 during the two-second window after a first press, otherwise 0.
			 * It is volatile because a background thread resets it.
			 */
			private volatile int mBackKeyPressedTimes=0;
			public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int state) {
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageSelected(int position) {
					// Keeps the pager on the page just selected, then selectTab highlights and
					// centers the tab with the same index.
					viewPager.setCurrentItem(position);
					selectTab(position);
				}
		       	 
		        };
	    
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
			
			 
	        // The WebView must be found before showPopupWindow, which installs its client.
	        webView = (WebView) findViewById(R.id.interstitial);
			showPopupWindow();
			
			
			
			
			 ChannelDBManager channelDBManager = new ChannelDBManager(this);
		     
		     // An update is offered only when a stored channel record carries a higher version
		     // code than the installed one; gotoMain is then cleared.
		     int thisCode = DeviceUtils.getVersionCode(this);
		     ChannelBean bean = channelDBManager.getOne();
			// 弹框更新
			if(bean != null){
				int storedCode = bean.getVersionCode();
				if( thisCode < storedCode) {
					//提供更新
					downloadApk(bean);
					gotoMain = false;
					}
			}
			
			boolean updateJson = false;
			
			// 执行检测更新操作
			// 拉取信息，更新数据库
			if(bean!=null){
				// A refresh is due when no record exists or the record is older than 86400*1000
				// ms, one day (86,400,000 fits in an int). Example: stored 10 h ago means no
				// refresh, stored 25 h ago means refresh.
				Date now = new Date();
				 long time = now.getTime();
				 long inputtime = bean.getInputtime();
				if((time-inputtime) > 86400*1000)
					updateJson  = true;
			}else{
				updateJson  = true;
			}
			
			
		
			if(updateJson){
			 // The background refresh loads the channel info and saves the download address,
			 // current time, ad view string and version into the channel table. It then parses the
			 // same ad view string into AdBean rows. A missing download address or ad view aborts
			 // before saving, while a missing version only leaves it unset. Ad rows are written
			 // only when parsing succeeded.
			 new Thread(new Runnable() {
				    private AdDBManager adDBManager;

					public void run() {
					      String json = Api.load_channel_info();
					      List<AdBean> beans = null;
					try {
					    	JSONObject channelJson = new JSONObject(json);
					    	String downloadUrl  = channelJson.getString("downaddr");
					    	
					    	ChannelBean bean = new ChannelBean();
					    	 bean.setDownloadUrl(downloadUrl);
					    	 Date now = new Date();
					    	 long time = now.getTime();
					    	 bean.setInputtime(time);
					    	 
					    	 bean.setAdview(channelJson.getString("adview"));
					    	 
					    	 try {
								bean.setVersionCode(channelJson.getInt("version"));
							} catch (Exception e) {
								e.printStackTrace();
							}
					    	 
					    	 ChannelDBManager channelDBManager = new ChannelDBManager(MainActivity.this);
					    		channelDBManager.addSafity(bean);
					    		
					    		beans = BeantUtils. genAdBeans(channelJson.getString("adview"));
					    	
					} catch (Exception e) {
						e.printStackTrace();
					}
					  if(beans!=null){
						   try{
						    	 adDBManager = new AdDBManager(MainActivity.this);
						    	 
						    	 
						    		 for (AdBean adBean : beans) {
						    			 Log.i("init", "--------------"+adBean.getUnion()+"-----"+(adBean.getPosition()));
						    			 adDBManager.addSafity(adBean);
						    			 }
						    	 
						    }catch(Exception e){
						    	e.printStackTrace();
						    }
					 }
					}
				}).start();
			
			}
			
			// initView must come before initData, because the category handler touches views that
			// initView finds.
			initView();
			initData();

			
	    }



		/**
		 * Set to false when an update is offered or when the update dialog is cancelled.
		 */
		boolean gotoMain = true;

	 /**
	  * Loads the categories off the main thread; CategoryRunnable reports back through handler.
	  */
	 private void initData() {
		   new Thread(new CategoryRunnable(handler,MainActivity.this)).start();
	    		
	    	}
	    
	    /**
	     * Calls the inherited init and marks the footer index item selected, then sizes the tabs
	     * and finds the category views.
	     */
	    private void initView() {
	    	    init();
				footerIndexImageView.setSelected(true);
				footerIndexTextView.setSelected(true);
				
				mScreenWidth = BaseTools.getWindowsWidth(this);
				mItemWidth  = mScreenWidth/4;

			 categoryScrollView = (HorizontalScrollView) findViewById(R.id.categoryHorizontalScrollView);
			    categoryLinearLayout = (LinearLayout) findViewById(R.id.categoryLinearLayout);
			    viewPager = (ViewPager) findViewById(R.id.newsViewPager);
			    nodataTextView = (TextView) findViewById(R.id.category_nodata_textview);
			    loadingBar = (ProgressBar) findViewById(R.id.category_loading_progressbar);
				
				
			
		 }

		  @SuppressLint("NewApi")
			private void showPopupWindow() {

			getIntent();
			// Any link the WebView tries to open is sent to an external viewer, after the stored
			// click-tracking URL is requested on a worker thread. Returning true stops the WebView
			// from loading the link itself.
			webView.setWebViewClient(new WebViewClient(){
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							final String url) {
						Thread  t = new Thread(){
							public void run() {
						try {
							String response  = HttpUtils.get(thclkurl);
								System.out.println("----------goto url click "+response);
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
						};
						t.start();
						
						Uri uri = Uri.parse(url);
						
						Intent intent =new Intent(Intent.ACTION_VIEW,uri) ;

						startActivity(intent);
						
						return true;
					}
					
			});

			// The ad query is built from constants (base, ad id, type, size, os, density,
			// longitude, latitude) plus device values from DeviceUtils.
			String baseUrl = "http://app.calroren.com/api.m?";
			
			
			String adid =  "YOUR_CALROREN_ADID";
			
			
			String adtype  =  "4";
			
		
			
			final int width = 600;
			final int height = 500;
			
			 String pkgname = DeviceUtils.getPackageName(this);
			 
			 String  appname  = getString(R.string.app_name);
			
			  String ua = DeviceUtils.getUserAgent(this);
			  
			  String os = "0";
			  
			 String osv  = DeviceUtils.getOsVersion(this);
			 
			 
			 	 // The carrier code is 1, 2 or 3 when the operator name contains one of three
			 	 // strings, and 4 otherwise.
			 	 String venderName = DeviceUtils.getNetworkOperatorName(this);
					String carrier  = "4";
					if(venderName.contains("移动"))
						carrier = "1";
					else if(venderName.contains("联通"))
						carrier = "2";
					else if(venderName.contains("电信"))
						carrier = "3";
			  
			 
			 String conn = null;
			 
			 DeviceUtils.NetworkType networkType = DeviceUtils.getNetworkType(this);
			
			 // A null network type means no connection. conn is then empty and the request below
			 // is skipped.
			 conn = (networkType==null)?"":networkType.getIndex()+"";
			 String density = "1";
			 final String brand = DeviceUtils.getBrand(this);
			 String model = DeviceUtils.getModel(this);
			 
			 
			 String imei = DeviceUtils.getImei(this);
			 
			 
			 String anid = DeviceUtils.getAndroidId(this);
			 
			 String mac = DeviceUtils.getMacAddress(this);
			 
			 
			 String lon = "111.67";
			 String lat = "49.87";
			 
			 
			 
			 String pw =DeviceUtils.getDisplay_widht(this);
			 String ph = DeviceUtils.getDisplay_height(this);
			 
			 
			 
			 // devicetype is 2 for tablets and 1 otherwise.
			 boolean isTablet = DeviceUtils.isTabletDevice(this);
			 String devicetype = "1";
			 if(isTablet){
				 devicetype = "2";
			 }
			 
			 // Without a network only a toast is shown, and no ad is requested.
			 if(networkType ==null ){
				String noNetText = getString(R.string.nonet);
				Toast.makeText(getBaseContext(), noNetText, Toast.LENGTH_SHORT).show();
			 }else{
				 // Only these four values are URL-encoded; the rest are appended as DeviceUtils
				 // returns them.
				 appname = URLEncoder.encode(appname);
				 model  = URLEncoder.encode(model);
				 ua = URLEncoder.encode(ua);
				 pkgname = URLEncoder.encode(pkgname);
				 String self_ip = HttpUtils.getLocalIp();
				 
				 
				 url = baseUrl+"adid="+adid+"&adtype="+adtype+"&width="+width+"&height="+height
						 +"&pkgname="+pkgname+"&appname="+appname+"&ua="+ua
						 +"&os="+os+"&osv="+osv+"&carrier="+carrier
						 +"&conn="+conn+"&ip="+self_ip+"&density="+density+"&brand="+brand
						 +"&model="+model+"&uuid="+imei+"&anid="+anid +"&mac="+mac
						 +"&lon="+lon+"&lat="+lat+"&pw="+pw +"&ph="+ph+"&devicetype="+devicetype;
			 
			 

 
				 
							// Waits nine seconds, then fetches the ad JSON and posts whatever
							// HttpUtils returns to popupAdHandler as what 1. An interrupted sleep
							// just proceeds early.
							Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {
									
									try {
										
										Thread.sleep(9000);
										
									} catch (Exception e) {
									}
									
									System.out.println(url);
									String json = HttpUtils.get(url);
									System.out.println(json);
									Message  msg  = popupAdHandler.obtainMessage();
									msg.obj = json;
									msg.what = 1;
									msg.sendToTarget();
								}
							});
							thread.start();
				 
			 }

		 }
	    /**
	     * Scrolls the strip so the chosen tab is centered, then marks only that tab selected. The
	     * scroll target is left + width/2 - screen/2. For example, a tab at left 540 that is 270
	     * wide on a 1080 screen gives 540 + 135 - 540 = 135.
	     */
	    public  void selectTab(int tabPosition) {
	    	 for (int i = 0; i < categoryLinearLayout.getChildCount();  i++) {
	    	      View checkView = categoryLinearLayout.getChildAt(tabPosition);
	    	      int measuredWidth = checkView.getMeasuredWidth();
	    	      int l = checkView.getLeft();
	    	      int scrollX = l + measuredWidth / 2 - mScreenWidth/ 2;
	    	      categoryScrollView.smoothScrollTo(scrollX, 0);
	    	    }
	    	 //判断是否选中
	    	 for (int j = 0; j <categoryLinearLayout.getChildCount();j++) {
	    	      View checkView = categoryLinearLayout.getChildAt(j);
	    	      boolean ischeck;
	    	      if (j == tabPosition) {
	    	        ischeck = true;
	    	      } else {
	    	        ischeck = false;
	    	      }
	    	      checkView.setSelected(ischeck);
	    	    }
	     }
	    /**
	     * A first press shows a toast and opens a two-second window. A second press inside that
	     * window finishes the activity and ends the process.
	     */
	    @Override
	    public void onBackPressed() {
	    	if(mBackKeyPressedTimes == 0){
	    		Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
	    		mBackKeyPressedTimes = 1;
	    		new Thread(){
	    			@Override
	    			public void run() {
	    				try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}finally{
							mBackKeyPressedTimes = 0;
						}
	    			}
	    		}.start();
	    	}else{
				Log.i("dddd", "logout -----");
				this.finish();
				System.exit(0);
				super.onBackPressed();
	  
	    	}
	    }
	    
	    
	   
	    
		/**
		 * Asks before downloading. Confirming runs UpdateTask on the stored download URL, and
		 * cancelling clears gotoMain and dismisses the dialog.
		 */
		private void downloadApk(final ChannelBean bean) {
				
				 new AlertDialog.Builder(MainActivity.this)
				 .setTitle("提示" )
				 .setMessage("检测到新版本,点击确定进行下载!")
				 .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
				                public void onClick(DialogInterface dialog, int which) { 
				                	UpdateTask task = new UpdateTask(MainActivity.this);
				    				task.execute(bean.getDownloadUrl());
				                } 
				            })
				            .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
				               @Override 
				               public void onClick(DialogInterface dialog, int which) {
				            	    gotoMain = false;
				                	// this screen goes on without the update
				                	dialog.dismiss();
				                } 
				            }).show();
				
			}
	     
	}
