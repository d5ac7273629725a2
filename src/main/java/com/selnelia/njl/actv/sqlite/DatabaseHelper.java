/*
 * Opens the app's SQLite file and creates its seven tables the first time the file is made.
 * getInstance hands out one helper per process, so every DBManager subclass shares its database.
 * No table has a key or unique constraint; the managers keep rows unique by looking a row up
 * before adding it.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	private static DatabaseHelper mInstance;
	
	
	
	/**
	 * Synchronized so two threads calling at once cannot each build a helper; the Context from the
	 * first call is the one the helper uses.
	 */
	public synchronized static DatabaseHelper getInstance(Context context){
		if ( mInstance == null ) {
			mInstance=new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	
	
	private DatabaseHelper(Context context) {
		super(context, "ddsd.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table IF NOT EXISTS category(catname varchar(200),desc varchar(500)," +
				"thumb varvhar(500)," +
				"catid varchar(100));";
		db.execSQL(sql);
		
		sql="create table if not exists news (" +
				"title varchar(200)," +
				"newsid varchar(500)," +
				"thumb varvhar(500)," +
				"desc text," +
				"catid varchar(100)," +
				"inputtime integer," +
				"copyfrom varchar(100))";
		db.execSQL(sql);
		
		sql="create table if not exists thumb(" +
				"thumb varchar(500) ," +
				"sd varchar(500))" ;
		db.execSQL(sql);
		sql="create table if not exists news_downlog(catid varchar(500),last_down_time varchar(500) )";
		db.execSQL(sql);
		sql="create table if not exists  user (birthday varchar(500),username varchar(500),mobile varchar(500),token varchar(500),nickname varchar(500),email varchar(500),avstar varchar(500),sex varchar(500))";
		db.execSQL(sql);
		
		sql="create table if not exists channel(version_code integer, download_url varchar(500),inputtime long,adview text)";
		db.execSQL(sql);
		
		sql="create table if not exists  ad (union_name varchar(500),position varchar(500) ,status integer,key varchar(500) ,weight integer)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 
		
	}

}
