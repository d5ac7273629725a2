/*
 * Stores ad settings in the ad table, one row per pair of union name and position. addSafity looks
 * the pair up with get and then calls add or update. findByPos returns every row for one position.
 * get and findByPos copy the same five columns into an AdBean, so a new column has to be read in
 * both.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.selnelia.njl.actv.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

public class AdDBManager  extends DBManager{

	public AdDBManager(Context context) {
		super(context);
	}

	/**
	 * Inserts without checking for an existing row, so calling it twice for one pair leaves two
	 * rows; addSafity avoids that.
	 */
	public void add(AdBean bean) {
		String sql="insert into ad(union_name  ,position   ,status  ,key  ,weight) values(?,?,?,?,?)";
		db.execSQL(sql, new Object[]{bean.getUnion(),bean.getPosition(),bean.getStatus(),bean.getKey(),bean.getWeight()});
	}

	/**
	 * Changes status, key and weight on every row matching the pair; the pair only selects rows,
	 * and when no row matches nothing changes.
	 */
	public void update(AdBean bean) {
		String sql="update ad set status=?,key=?,weight=? where union_name=? and position=?";
		db.execSQL(sql, new Object[]{bean.getStatus(),bean.getKey(),bean.getWeight(),bean.getUnion(),bean.getPosition()});
	}

	
	/**
	 * Returns the first matching row, or null when none matches.
	 */
	public AdBean get(String union,String position){
		String sql="select * from ad where union_name=? and position=?";
		Cursor cursor = db.rawQuery(sql, new String[]{union,position});
		AdBean bean=null;
		if(cursor.moveToNext()){
			bean=new AdBean();
			bean.setKey(cursor.getString(cursor.getColumnIndex("key")));
			bean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
			bean.setUnion(cursor.getString(cursor.getColumnIndex("union_name")));
			bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
		}
		cursor.close();
		return bean;
	}

	public void addSafity(AdBean bean){
		AdBean old =get(bean.getUnion(),bean.getPosition());
		if(old==null){
			add(bean);
		}else{
			update(bean);
		}
	}

	
	/**
	 * Rows come back in the order SQLite returns them; a position with no rows gives an empty
	 * list, not null.
	 */
	public List<AdBean> findByPos(String position) {
		List<AdBean> beans=new ArrayList<AdBean>();
		String sql="select * from ad where position=?";
		Cursor cursor = db.rawQuery(sql, new String[]{position});
		while(cursor.moveToNext()){
			AdBean bean=new AdBean();
			bean.setKey(cursor.getString(cursor.getColumnIndex("key")));
			bean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
			bean.setUnion(cursor.getString(cursor.getColumnIndex("union_name")));
			bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}


}
