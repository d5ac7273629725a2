/*
 * Caches news items in the news table. addSafity stores an item only when get finds no row with
 * its newsid, and delete and deleteCat remove rows by newsid or by category. search pages through
 * items newest first, ten at a time, and wraps each page in a map with fixed paging fields.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.selnelia.njl.actv.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDBManager extends DBManager{
	
	public NewsDBManager(Context context) {
		super(context);
	}


	/**
	 * Every value is bound as a string, including inputtime; the values follow the column list
	 * here, not the table's declared column order.
	 */
	public void add(NewsBean bean) {
		db.execSQL("insert into news(title,catid,newsid,desc,inputtime,copyfrom,thumb) values(?,?,?,?,?,?,?)",
								new String[]{bean.getTitle(),bean.getCatid(),
													bean.getNewsid(),bean.getDesc(),
													bean.getInputtime(),bean.getCopyfrom(),bean.getThumb()});
	}
	
	
	
	/**
	 * An item whose newsid is already stored is skipped, not updated.
	 */
	public void addSafity(NewsBean news){
		NewsBean bean =get(news.getNewsid());
		if(bean==null){
			add(news);
		}
	}
	
	public void delete(String newsid){
		db.execSQL("delete from news where newsid=?", new String[]{newsid});		
	}
	public void deleteCat(String catid){
		db.execSQL("delete from news where catid=?", new String[]{catid});		
	}
	
	
	/**
	 * Returns the first row with this newsid, or null. The column-to-field copy matches the one in
	 * search, so a new column has to be added in both places.
	 */
	public NewsBean get(String newsid){
		String sql="select * from news where newsid=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{newsid});
		NewsBean bean=null;
		if(cursor.moveToNext()){
			bean=new NewsBean();
			bean.setCatid(cursor.getString(cursor.getColumnIndex("catid")));
			bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
			bean.setInputtime(cursor.getString(cursor.getColumnIndex("inputtime")));
			bean.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
			bean.setCopyfrom(cursor.getString(cursor.getColumnIndex("copyfrom")));
			bean.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		}
		cursor.close();
		return bean;
	}
	
	/**
	 * A catid that is null, empty or "0" means all categories. pOffset is the number of rows to
	 * skip: with 20, the query passes over the 20 newest items and returns the next 10, ordered by
	 * inputtime descending.
	 */
	public Map search(String catid,Integer pOffset){
		String offset=String.valueOf(pOffset);
		Map map=new HashMap();
		Cursor cursor;
		List<NewsBean> ls=new ArrayList<NewsBean>();
		if(catid!=null && !catid.equals("") && !catid.equals("0")){
			String sql="select * from news where catid=? order by inputtime desc limit ?,10";

			 cursor = db.rawQuery(sql, new String[]{catid,offset});	

		}else{
			String sql="select * from news   order by inputtime desc limit ?,10";
			cursor = db.rawQuery(sql, new String[]{offset});	
		}
		while(cursor.moveToNext()){
			 
			NewsBean bean=new NewsBean();
			bean.setCatid(cursor.getString(cursor.getColumnIndex("catid")));
			bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
			bean.setInputtime(cursor.getString(cursor.getColumnIndex("inputtime")));
			bean.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
			bean.setCopyfrom(cursor.getString(cursor.getColumnIndex("copyfrom")));
			bean.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			ls.add(bean);
		}
		cursor.close();
		// The map is filled when the page has any rows, so a short last page is returned too; an
		// empty page gives an empty map, which callers read as a cache miss. The paging values are
		// fixed constants and do not come from the offset.
		if(ls.size()>0){
			map.put("items", ls);
			map.put("total", "0");
			map.put("page", "2"); 
			map.put("offset", "0");
			map.put("nextoffset", "20");
			map.put("nextpage", "3");
			map.put("count", 0);
		}
		return map;
		
	}
	
	 
	
}
