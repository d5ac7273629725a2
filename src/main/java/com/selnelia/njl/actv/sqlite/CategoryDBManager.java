/*
 * Keeps news categories in the category table. The table has no unique constraint, so catid stays
 * unique only because addSafe checks getOne before add. listAll reads every row back into
 * CategoryBean objects.
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.selnelia.njl.actv.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryDBManager extends DBManager{
	
	public CategoryDBManager(Context context) {
		super(context);
	}

	public void delete(String where,String[] objs){
		super.delete("category", where, objs);
	}
	/**
	 * Goes through the two-argument delete, which passes the table name "category" to
	 * DBManager.delete; every row with this catid is removed.
	 */
	public void delete(String catid){
		this.delete("catid=?", new String[]{catid});		
	}


	public void deleteAll(){
		db.execSQL("delete from category");
	}
	public void add(CategoryBean bean){ 
		db.execSQL("insert into category(catname,catid,thumb) values(?,?,?)",
					new String[]{bean.getCatname(),bean.getCatid(),bean.getThumb()});

	}
	
	
	/**
	 * There is no order by clause, so rows come back in whatever order SQLite returns them; an
	 * empty table gives an empty list.
	 */
	public List<CategoryBean> listAll() {
		List<CategoryBean> list=new ArrayList<CategoryBean>();
		String sql="select * from  category";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		CategoryBean c;
		while(cursor.moveToNext()){
			c=new CategoryBean();
			c.setCatid(cursor.getString(cursor.getColumnIndex("catid")));
			c.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
			c.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			list.add(c);
		}
		cursor.close();
		return list;
	}
	/**
	 * An existing row is left as it is, so a new name or thumb for a known catid is dropped rather
	 * than written.
	 */
	public void addSafe(CategoryBean category) {
		CategoryBean bean =getOne(category.getCatid());
		if(bean==null){
			add(category);
		}
	}

	
	
	public CategoryBean getOne(String catid){
		String sql="select * from category where catid=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{catid});
		CategoryBean bean=null;
		if(cursor.moveToNext()){
			bean=new CategoryBean();
			bean.setCatid(cursor.getString(cursor.getColumnIndex("catid")));
			bean.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
			bean.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
		}
		cursor.close();
		return bean;
	}
	
	
}
