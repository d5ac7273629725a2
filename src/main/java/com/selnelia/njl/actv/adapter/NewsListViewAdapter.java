/*
 * Backs a ListView of news items from a shared beans list, which setBeans can replace at any time.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag and fills in the title,
 * id and a date/source line. It shows a placeholder thumbnail until a cached or downloaded bitmap
 * is available. A download runs on a new thread and reports back through a Handler bound to the
 * thread running getView, and that Handler applies the bitmap only if the image view still wants
 * the same URL.
 */
package com.selnelia.njl.actv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.handler.runnable.ImageRunnable;
import com.selnelia.njl.actv.view.MyImageView;
import com.selnelia.utils.ImageCache;
import com.selnelia.utils.VeDate;

import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewsListViewAdapter extends BaseAdapter {
	private Context context; // 运行上下文

	private List<NewsBean> beans;

	public List<NewsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	/**
	 * 实例化Adapter
	 * 
	 * @param context
	 * @param beans
	 */
	public NewsListViewAdapter(Context context, List<NewsBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	public int getCount() {
		// A null list yields zero rows, so the adapter can be attached before data arrives;
		// getItem and getView are only reached for positions below this count.
		return beans == null ? 0 : beans.size();
	}

	public Object getItem(int position) {
		return beans.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	public View getView(final int pos, View cView, ViewGroup parent) {
		final NewsBean bean = beans.get(pos);

		final ViewHolder holder;
		// Inflate and look up the child views only for a new row; a recycled row already carries
		// its holder in the tag.
		if (cView == null) {
			holder = new ViewHolder();
			cView = LayoutInflater.from(context).inflate(
					R.layout.list_view_item, null);
			holder.title = (TextView) cView.findViewById(R.id.list_view_title);
			holder.inputtime = (TextView) cView
					.findViewById(R.id.list_view_desc);
			holder.newsid = (TextView) cView.findViewById(R.id.list_view_newsid);
			holder.thumb = (MyImageView) cView.findViewById(R.id.list_view_thumb);
			cView.setTag(holder); // bind the info to this view
		} else {
			holder = (ViewHolder) cView.getTag();
		}

		holder.clickurl = bean.getClickurl();
		holder.thclkurl = bean.getThclkurl();// bind click url
		holder.title.setText(bean.getTitle());
		holder.newsid.setText(bean.getNewsid());
		
		Date date = new Date();
		// inputtime is treated as seconds since the epoch and scaled to milliseconds, e.g.
		// "1400000000" becomes 1400000000000; a non-numeric value throws NumberFormatException out
		// of getView.
		date.setTime(Long.valueOf(bean.getInputtime()) * 1000);
		holder.inputtime.setText(context.getString(R.string.news_listview_item_date) + VeDate.dateToStr(date) + "    " +  context.getString(R.string.news_listview_item_copyfrom) +bean.getCopyfrom());
		
		// Resetting to the placeholder first keeps a recycled row from showing the previous item's
		// image while the new one loads.
		holder.thumb.setImageResource(R.drawable.touming);
		if (bean.getThumb()!=null) {
			String thumbUrl = bean.getThumb();
			// The tag records which URL this row currently wants; the download callback compares
			// against it.
			holder.thumb.setTag(bean.getThumb());
			Bitmap cache = ImageCache.getCache(thumbUrl);
			if(cache!=null){
				holder.thumb.setImageBitmap(cache); // 加载图片
			}else{
				new Thread(new ImageRunnable(thumbUrl, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The row may have been recycled for another item before the download
						// finished, so a result for a different URL is dropped and also not
						// cached.
						if (holder.thumb.getTag().equals(bean.getThumb())) {
							Bitmap bitmap = (Bitmap)msg.obj;
							if (bitmap!=null) {
								holder.thumb.setImageBitmap(bitmap); // 加载图片
							}
							ImageCache.setCache(bean.getThumb(), bitmap);
						}
					}
				})).start();
			}
		}
		return cView;

	}

	// 内部类，用于优化ListView
	public class ViewHolder {
		public TextView title;
		public TextView inputtime;
		public TextView newsid;
		public MyImageView thumb;
		public String clickurl;
		public List<String> thclkurl;
	}

}
