/*
 * Base class for the table managers. Each subclass reaches the shared DatabaseHelper's writable
 * database through the protected db field and runs its own SQL on it.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.Set;

public class DBManager {
	private DatabaseHelper helper;
	protected SQLiteDatabase db;
	public DBManager(Context context) {
		helper=DatabaseHelper.getInstance(context);
		db=helper.getWritableDatabase();
	}

	
	public void delete(String table,String where,String[] objs){
		 
		db.delete(table, where, objs);
	}
	
	/**
	 * Column names come from the map's keys and values from its values, both read through one key
	 * array so they stay aligned; keys catid and title give insert into t(catid,title)
	 * values(?,?).
	 */
	public void add(String table,Map map){
		Set keys = map.keySet();
		Object[] keyObjs = keys.toArray();
		String keyStr="";
		String valueStr="";
		// values are bound as arguments instead of being spliced into the SQL
		Object[] args=new Object[keyObjs.length];
		for(int i=0;i<keyObjs.length;i++){
			keyStr+=keyObjs[i];  
			valueStr+="?";
			args[i]=map.get(keyObjs[i]);
			if(i<keyObjs.length-1){
				keyStr+=",";valueStr+=",";
			}
		}

		String sql="insert into "+table+"("+keyStr+") values("+valueStr+")";
		db.execSQL(sql, args);
	}
	
	
	public void update(String table,ContentValues cv,String where,String[] whereValue){
		 
		db.update(table, cv, where, whereValue);
	}
	
}
