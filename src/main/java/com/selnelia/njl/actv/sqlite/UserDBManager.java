/*
 * Keeps the user's profile in the user table, matched by username. addSafity inserts or updates
 * through get, and getOne reads the first row with no condition. Both readers mark the bean with
 * code "0".
 */
package com.selnelia.njl.actv.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.selnelia.njl.actv.bean.UserBean;

public class UserDBManager extends DBManager{
	
	public UserDBManager(Context context) {
		super(context);
	}

	public void add(UserBean bean) {//这只是插入一条数据 
		db.execSQL("insert into user(username,nickname,mobile,token,avstar,email,sex,birthday) values(?,?,?,?,?,?,?,?)",
								new String[]{bean.getUsername(),bean.getNickname(),bean.getMobile(),
											bean.getToken(),bean.getAvstar(),bean.getEmail(),bean.getSex(),bean.getBirthday()});
	}
	/**
	 * Rewrites every column of the rows whose username matches; username is set to the same value
	 * it is matched on, so this cannot rename a user.
	 */
	public void update(UserBean bean) {
		db.execSQL("update user set username=?,nickname=?,mobile=?,token=?,avstar=?,email=?,sex=?,birthday=? where username=?",
				new String[]{bean.getUsername(),bean.getNickname(),bean.getMobile(),
				bean.getToken(),bean.getAvstar(),bean.getEmail(),bean.getSex(),bean.getBirthday(),bean.getUsername()});
	}
	
	/**
	 * Looks up by username first so the same user is updated in place rather than stored twice; a
	 * different username adds a second row.
	 */
	public void addSafity(UserBean bean){
		UserBean user =get(bean.getUsername());
		if(user==null){
			add(bean);
		}else{
			update(bean);
		}
		
	} 
	
	/**
	 * Takes the first row without filtering; when the table holds several users, which one comes
	 * first is up to SQLite, and an empty table gives null.
	 */
	public UserBean getOne(){
		 
		String sql="select * from user where 1=1";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		UserBean bean=null;
		if(cursor.moveToNext()){
			bean=new  UserBean();
			bean.setAvstar(cursor.getString(cursor.getColumnIndex("avstar")));
			bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			bean.setToken(cursor.getString(cursor.getColumnIndex("token")));
			bean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			bean.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			// The table has no code column, so every bean built from a stored row gets this fixed
			// value.
			bean.setCode("0");
		}
		cursor.close();
		return bean;
		
	}
	
	public UserBean get(String username){
		
		String sql="select * from user where username=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{username});
		UserBean bean=null;
		if(cursor.moveToNext()){
			bean=new  UserBean();
			bean.setAvstar(cursor.getString(cursor.getColumnIndex("avstar")));
			bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			bean.setToken(cursor.getString(cursor.getColumnIndex("token")));
			bean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			bean.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			bean.setCode("0");
		}
		cursor.close();
		return bean;
		
	}
	
	 
	public void deleteAll(){
		db.execSQL("delete from user");
	}

	public void delete(String username){
		db.execSQL("delete from user where username=?", new String[]{username});		
	}

	 
}
