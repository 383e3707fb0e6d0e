/*
 * Creates the local orderInfo_tb table of reported orders when the database is first opened.
 */
package com.meldelia.sdkstat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已上报订单的本地库：orderInfo_tb(orderId, payAmount)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both columns are text, so amounts are stored as strings.
		db.execSQL("create table orderInfo_tb(orderId varchar(64), payAmount varchar(32))");
	}

	/**
	 * Does nothing, so a higher version keeps the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
