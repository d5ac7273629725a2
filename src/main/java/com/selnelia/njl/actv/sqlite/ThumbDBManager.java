/*
 * Holds pairs of thumb and sd strings in the thumb table. add stores a pair, getOne finds it by
 * thumb, and the delete methods remove rows by thumb, by any where clause or all at once.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class ThumbDBManager extends DBManager{
	
	public ThumbDBManager(Context context) {
		super(context);
	}

	public void delete(String where,String[] objs){
		super.delete("thumb", where, objs);
	}
	public void delete(String thumb){
		this.delete("thumb=?", new String[]{thumb});		
	}


	public void deleteAll(){
		db.execSQL("delete from thumb");
	}
	/**
	 * Arguments come as thumb then sd, and the SQL binds sd first to match its column list;
	 * nothing checks for an existing thumb, so a thumb can be stored twice.
	 */
	public void add(String thumb,String sd){ 
		db.execSQL("insert into thumb(sd,thumb) values(?,?)",
					new String[]{sd,thumb});

	}
	
	/**
	 * Returns the row for a thumb value, or null when none is stored.
	 */
	public Map<String,String> getOne(String thumb){
		String sql="select * from thumb where thumb=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{thumb});
		Map<String,String> map=null;
		if(cursor.moveToNext()){
			map=new HashMap<String,String>();
			map.put("thumb", cursor.getString(cursor.getColumnIndex("thumb")));
			map.put("sd",    cursor.getString(cursor.getColumnIndex("sd")));
		}
		cursor.close();
		return map;
	}
	
	
}
