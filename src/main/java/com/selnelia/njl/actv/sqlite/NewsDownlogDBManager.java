/*
 * Records the last download time for each category in news_downlog, with "0" standing for a
 * missing category. addSafity checks get and then calls add or update, so each catid keeps one
 * row. get returns that row as a map with the same two keys callers pass in.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class NewsDownlogDBManager extends DBManager{

	public NewsDownlogDBManager(Context context) {
		super(context);
	}
	/**
	 * The catid default is applied here as well, so calling add directly with no catid also stores
	 * "0".
	 */
	public void add(Map map){
		String catid=(String) map.get("catid");
		if(catid==null||catid.equals("")){
			catid="0";
		}
		String lasttime=(String) map.get("last_down_time");
		db.execSQL("insert into news_downlog(catid,last_down_time) values(?,?)",
								new String[]{catid,lasttime});
	}
	
	/**
	 * A missing or empty catid is looked up and updated as "0", the value add stores it under.
	 */
	public void addSafity(Map map){
		String catid=(String) map.get("catid");
		if(catid==null||catid.equals("")){
			catid="0";
			// Writing the default back into the caller's map lets add and update read the same
			// catid that was looked up.
			map.put("catid", catid);
		}
		Map old =get(catid);
		if(old==null){
			add(map);
		}else{
			update(map);
		}
		System.out.println(get(catid));
	}
	public void update(Map map){
		String catid=(String) map.get("catid");
		String lasttime=(String) map.get("last_down_time");
		db.execSQL("update news_downlog set last_down_time=? where catid=?", new String[]{lasttime,catid});		
	}
	public void delete(String catid){
		db.execSQL("delete from news_downlog where catid=?", new String[]{catid});		
	}
	
	public Map get(String catid){
		String sql="select * from news_downlog where catid=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{catid});
		Map map=null;
		if(cursor.moveToNext()){
			map=new HashMap();
			map.put("last_down_time", cursor.getString(cursor.getColumnIndex("last_down_time")));
			map.put("catid", cursor.getString(cursor.getColumnIndex("catid")));
		}
		cursor.close();
		return map;
		
	}
	
}
