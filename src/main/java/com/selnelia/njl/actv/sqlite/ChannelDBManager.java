/*
 * Treats the channel table as a single record. addSafity empties the table and inserts the new
 * bean, so getOne, which takes the first row with no condition, reads the latest one.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.selnelia.njl.actv.bean.ChannelBean;

public class ChannelDBManager  extends DBManager{

	
	public ChannelDBManager(Context context) {
		super(context);
	}
	public ChannelBean getOne() {
		String sql="select * from channel where 1=1";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		ChannelBean bean=null;
		if(cursor.moveToNext()){
			bean=new ChannelBean();
			bean.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
			bean.setInputtime(cursor.getLong(cursor.getColumnIndex("inputtime")));
			bean.setVersionCode(cursor.getInt(cursor.getColumnIndex("version_code")));
			bean.setAdview(cursor.getString(cursor.getColumnIndex("adview")));
		}
		cursor.close();
		 
		return bean;
		
	}

	
	public void delete() {
		String sql="delete from channel";
		db.execSQL(sql);
	}
	
	
	public void insert(ChannelBean bean) { 
		String sql="insert into channel(version_code,download_url,inputtime,adview) values(?,?,?,?)";
		db.execSQL(sql,new Object[]{bean.getVersionCode(),bean.getDownloadUrl(),bean.getInputtime(),bean.getAdview()});
	}

	
	/**
	 * The delete and the insert run as two separate statements with no transaction, so if the
	 * insert throws, the table is left empty and getOne returns null.
	 */
	public void addSafity(ChannelBean bean) {
		delete();
		insert(bean);
	}
	
}
