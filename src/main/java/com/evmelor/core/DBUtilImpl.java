/*
 * Keeps the accounts used on this device in one SQLite table keyed by user name. Each public
 * method opens the database, runs one statement and closes it again, so no connection stays open
 * between calls and a new instance can be made at any time. Reads share query(), which sorts rows
 * by the numeric value of LoginDate, newest first; GetLastLoginUser keeps one row and SelectAll
 * keeps every row.
 */
package com.evmelor.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmelor.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录账号（SQLite）；每次操作后关闭数据库，调用方可随时新建本类
 */
public class DBUtilImpl extends SQLiteOpenHelper {
	private static final String DB_NAME = "sdk_user.db";
	private static final String TABLE = "userinfo";
	/**
	 * LoginDate is stored as text, so a plain text sort would put "999" above "1700000000"; the
	 * cast compares them as numbers.
	 */
	private static final String NEWEST_FIRST = "CAST(LoginDate AS INTEGER) DESC";

	public DBUtilImpl(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UserName is the key, so inserting a name already present adds no row; callers can test
		// with CheckUserInfoForName and use UpdateUser instead.
		db.execSQL("CREATE TABLE " + TABLE + " (UserID INTEGER, UserName TEXT PRIMARY KEY,"
				+ " PassWord TEXT, Token TEXT, Mobile TEXT, LoginDate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** @return the account that logged in last, or null when none is saved */
	public UserInfoEntity GetLastLoginUser() {
		List<UserInfoEntity> users = query(1);
		return users.isEmpty() ? null : users.get(0);
	}

	/** @return every saved account, the newest login first */
	public List<UserInfoEntity> SelectAll() {
		// A limit of -1 passes no LIMIT, so every row comes back.
		return query(-1);
	}

	public boolean CheckUserInfoForName(String UserName) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "UserName" },
				"UserName=?", new String[] { UserName }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
			close();
		}
	}

	public void InsertUser(UserInfoEntity user) {
		getWritableDatabase().insert(TABLE, null, values(user));
		close();
	}

	public void UpdateUser(UserInfoEntity user) {
		getWritableDatabase().update(TABLE, values(user), "UserName=?",
				new String[] { user.getUserName() });
		close();
	}

	public void DeleteUsers(long UserID) {
		// Removes every row holding this UserID, whatever its name.
		getWritableDatabase().delete(TABLE, "UserID=?", new String[] { String.valueOf(UserID) });
		close();
	}

	private List<UserInfoEntity> query(int limit) {
		List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, NEWEST_FIRST,
				limit > 0 ? String.valueOf(limit) : null);
		try {
			while (c.moveToNext()) {
				// Columns are read by position in CREATE order: 0 UserID, 1 UserName, 2 PassWord,
				// 3 Token, 4 Mobile, 5 LoginDate.
				UserInfoEntity user = new UserInfoEntity(c.getLong(0), c.getString(1),
						c.getString(2), c.getString(3), c.getString(5), false);
				user.setMobile(c.getString(4));
				users.add(user);
			}
		} finally {
			c.close();
			close();
		}
		return users;
	}

	private static ContentValues values(UserInfoEntity user) {
		ContentValues v = new ContentValues();
		v.put("UserID", user.getUserID());
		v.put("UserName", user.getUserName());
		v.put("PassWord", user.getPassWord());
		v.put("Token", user.getToken());
		v.put("Mobile", user.getMobile());
		v.put("LoginDate", user.getLoginDate());
		return v;
	}
}
