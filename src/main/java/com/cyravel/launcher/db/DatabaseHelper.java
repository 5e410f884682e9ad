/*
 * Defines the SQLite schema for the launcher database "apps_db" at version 2. It creates three
 * tables: grid items (type, page, cell, span, name, pinyin, package), page indexes, and folders.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is lower
 * than this one. ItemDao reads and writes the item and page tables.
 */
package com.cyravel.launcher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context)
	{
		// Version 2 is compared with the version stored on disk, and raising it triggers
		// onUpgrade.
		super(context, "apps_db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// One builder is reused for all three statements and emptied after each execSQL, so each
		// statement starts from a clean buffer.
		StringBuilder sb = new StringBuilder(256);

		// 创建应用/快捷方式表格
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append("element_t")
				.append("(")
				.append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("type").append(" INTEGER,")
				.append("page_index").append(" INTEGER,")
				.append("x_index").append(" INTEGER,")
				.append("y_index").append(" INTEGER,")
				.append("x_span").append(" INTEGER,")
				.append("y_span").append(" INTEGER,")
				.append("name").append(" VARCHAR,")
				.append("pinyin").append(" VARCHAR,")
				.append("package_name").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		// 保存页面信息的表格
		sb.append("CREATE TABLE IF NOT EXISTS ").append("page_t")
				.append("(").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("page_index").append(" INTEGER)");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		// 创建文件夹表格
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append("folder_t")
				.append("(").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("name").append(" VARCHAR,")
				.append("page_index").append(" INTEGER,")
				.append("x_index").append(" INTEGER,")
				.append("y_index").append(" INTEGER)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The tables are dropped and rebuilt empty only when the target version exceeds 2.
		// Otherwise onCreate's IF NOT EXISTS leaves the existing tables and rows in place.
		if (newVersion > 2)
		{
			db.execSQL("DROP TABLE IF EXISTS element_t");
			db.execSQL("DROP TABLE IF EXISTS page_t");
			db.execSQL("DROP TABLE IF EXISTS folder_t");
		}
		onCreate(db);
	}

}
