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
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.bean.CommentBean;
import com.selnelia.njl.actv.handler.runnable.ImageRunnable;
import com.selnelia.utils.ImageCache;
import com.selnelia.utils.StringUtils;
import com.selnelia.utils.VeDate;

import java.util.Date;
import java.util.List;

/**
 * Adapts a list of CommentBean to comment_item rows: avatar, user name, content and date.
 */
@SuppressLint("HandlerLeak")
public class CommentAdapter extends BaseAdapter {
	private List<CommentBean> comments;
	private Context context;

	public CommentAdapter(List<CommentBean> comments, Context context) {
		this.comments = comments;
		this.context = context;
	}

	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View cView, ViewGroup parent) {
		final CommentBean bean = comments.get(position);
		final ViewHolder holder;
		if (cView == null) {
			holder = new ViewHolder();
			cView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holder.thumb = (ImageView) cView.findViewById(R.id.comment_item_imageview);
			holder.username = (TextView) cView.findViewById(R.id.comment_item_username);
			holder.content = (TextView) cView.findViewById(R.id.comment_item_conent);
			holder.date = (TextView) cView.findViewById(R.id.comment_item_date);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		holder.username.setText(bean.getUsername());
		holder.content.setText(bean.getContent());
		// inputtime is in seconds, like the news rows
		Date date = new Date();
		date.setTime(Long.valueOf(bean.getInputtime()) * 1000);
		holder.date.setText(VeDate.dateToStr(date));

		// The avatar is loaded like a news thumbnail: from the cache, else in the background, and
		// only taken by the row that still shows this comment.
		holder.thumb.setImageResource(R.drawable.touming);
		holder.thumb.setTag(bean.getThumb());
		if (StringUtils.isNotNullOrBlank(bean.getThumb())) {
			Bitmap cache = ImageCache.getCache(bean.getThumb());
			if (cache != null) {
				holder.thumb.setImageBitmap(cache);
			} else {
				new Thread(new ImageRunnable(bean.getThumb(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bitmap bitmap = (Bitmap) msg.obj;
						if (bitmap != null && bean.getThumb().equals(holder.thumb.getTag())) {
							holder.thumb.setImageBitmap(bitmap);
							ImageCache.setCache(bean.getThumb(), bitmap);
						}
					}
				})).start();
			}
		}
		return cView;
	}

	class ViewHolder {
		ImageView thumb;
		TextView username;
		TextView content;
		TextView date;
	}
}
