/*
 * Process-wide singleton that persists launcher items and page indexes through one writable
 * database opened via DatabaseHelper. Each method that touches the database runs in its own
 * transaction and catches every Throwable, logging it and returning normally. A failed write rolls
 * back, and a failed read returns whatever it had collected, often null. Item rows are matched for
 * deletion by type, cell, page and package rather than row id, and null strings are stored as ""
 * so those matches work. The home-screen tasks call saveItem, deleteItems, deletePages and
 * insertPages from ThreadPool.
 */
package com.cyravel.launcher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;

import java.util.ArrayList;
import java.util.List;

/** 数据库数据(全部)操作接口类 */
public class ItemDao
{
	/**
	 * Guards the lazy creation of instance so that concurrent first calls to getInstance build
	 * only one DAO.
	 */
	private static final Object LOCK = new Object();
	private static ItemDao instance;

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	private ItemDao(Context context)
	{
		// The application context is used so that the singleton does not keep whichever Activity
		// first asked for it.
		helper = new DatabaseHelper(context.getApplicationContext());
		// Opening here means the first getInstance call may create or upgrade the schema on the
		// calling thread.
		db = helper.getWritableDatabase();
	}

	public static ItemDao getInstance(Context context)
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new ItemDao(context);
			}
		}
		return instance;
	}

	// 获取所有的元素数据
	public List<ItemInfo> loadItems()
	{
		Cursor cursor;
		int count, iType, iPageIndex, iXIndex, iYIndex, iXSpan, iYSpan, iName,
				iPinyin, iPackage;
		ItemInfo appInfo;
		List<ItemInfo> result = null;

		try
		{
			db.beginTransaction();
			cursor = db.query("element_t", null, null, null, null,
					null, null);
			if (cursor != null)
			{
				count = cursor.getCount();
				if (count > 0)
				{
					// Column positions are looked up once before the loop because they are the
					// same for every row.
					iType = cursor.getColumnIndex("type");
					iPageIndex = cursor
							.getColumnIndex("page_index");
					iXIndex = cursor.getColumnIndex("x_index");
					iYIndex = cursor.getColumnIndex("y_index");
					iXSpan = cursor.getColumnIndex("x_span");
					iYSpan = cursor.getColumnIndex("y_span");
					iName = cursor.getColumnIndex("name");
					iPinyin = cursor.getColumnIndex("pinyin");
					iPackage = cursor
							.getColumnIndex("package_name");

					result = new ArrayList<ItemInfo>(count);
					while (cursor.moveToNext())
					{
						appInfo = new ItemInfo();
						// The stored integer is mapped back through ItemType.fromValue, mirroring
						// the getType().getValue() written by saveItems.
						appInfo.setType(ItemType.fromValue(cursor.getInt(iType)));
						appInfo.setPageIndex(cursor.getInt(iPageIndex));
						appInfo.setXIndex(cursor.getInt(iXIndex));
						appInfo.setYIndex(cursor.getInt(iYIndex));
						appInfo.setXSpan(cursor.getInt(iXSpan));
						appInfo.setYSpan(cursor.getInt(iYSpan));
						appInfo.setTitle(cursor.getString(iName));
						appInfo.setPinyin(cursor.getString(iPinyin));
						appInfo.setPackageName(cursor.getString(iPackage));

						result.add(appInfo);
					}
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}

		return result;
	}

	// 删除指定页面上的所有元素
	public void deleteItemsOfOwner(int pageIndex)
	{
		try
		{
			db.beginTransaction();
			db.delete("element_t", "page_index" + "=?",
					new String[] { String.valueOf(pageIndex) });
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Adds pageIndex to page_t only when no row already holds it, so two calls with 3 leave a
	 * single row for 3. The lookup and the insert share one transaction.
	 */
	public void insertPage(int pageIndex)
	{
		boolean insert;
		Cursor cursor;
		StringBuilder sb;
		SQLiteStatement stat;

		try
		{
			db.beginTransaction();
			cursor = db.query("page_t",
					new String[] { "page_index" },
					"page_index" + "=?", new String[] { String
							.valueOf(pageIndex) }, null, null, null);
			if (cursor != null)
			{
				insert = cursor.getCount() <= 0;	// 没有对应的数据，则插入
				cursor.close();
			} else
			{
				// A null cursor is treated the same as no matching row.
				insert = true;	// 没有对应的数据，则插入
			}

			if (insert)
			{
				sb = new StringBuilder(128);
				sb.append("INSERT INTO ").append("page_t")
						.append("(").append("page_index")
						.append(")").append("VALUES(?)");
				stat = db.compileStatement(sb.toString());
				stat.bindLong(1, pageIndex);
				stat.executeInsert();
				stat.close();
			}
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Wraps a single item so that deleteItems' matching rules apply. A null item does nothing.
	 */
	public void deleteItem(ItemInfo appInfo)
	{
		if (appInfo == null)
			return;

		List<ItemInfo> appInfos = new ArrayList<ItemInfo>(1);
		appInfos.add(appInfo);
		deleteItems(appInfos);
	}

	/**
	 * refreshDb is passed through as clearAll, so true empties element_t before inserting this one
	 * item.
	 */
	public void saveItem(ItemInfo itemInfo, boolean refreshDb)
	{
		List<ItemInfo> itemInfos = new ArrayList<ItemInfo>(1);
		itemInfos.add(itemInfo);
		saveItems(itemInfos, refreshDb);
	}

	/**
	 * For each item, deletes every row that matches its type, cell, page and package, so identical
	 * duplicate rows go together. The whole list commits or rolls back as one transaction, and a
	 * null or empty list does nothing.
	 */
	public void deleteItems(List<ItemInfo> itemInfos)
	{
		if (itemInfos == null || itemInfos.size() <= 0)
			return;
		StringBuilder sb;

		try
		{
			sb = new StringBuilder(128);
			// A row is matched on type, cell, page and package together; a null package name is
			// matched as "", the value saveItems stores for it.
			sb.append("type").append("=? AND ")
					.append("x_index").append("=? AND ")
					.append("y_index").append("=? AND ")
					.append("page_index").append("=? AND ")
					.append("package_name").append("=?");
			db.beginTransaction();
			for (ItemInfo itemInfo : itemInfos)
			{
				db.delete(
						"element_t",
						sb.toString(),
						new String[] { String.valueOf(itemInfo.getType().getValue()),
								String.valueOf(itemInfo.getXIndex()),
								String.valueOf(itemInfo.getYIndex()),
								String.valueOf(itemInfo.getPageIndex()),
								itemInfo.getPackageName() == null ? "" : itemInfo.getPackageName() });
			}
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Inserts one row per item with a single compiled INSERT reused across the loop. When clearAll
	 * is true, element_t is emptied first in the same transaction, so the list replaces the table
	 * atomically.
	 */
	public void saveItems(List<ItemInfo> itemInfos, boolean clearAll)
	{
		if (itemInfos == null || itemInfos.size() <= 0)
			return;
		StringBuilder sb;
		SQLiteStatement stat;

		try
		{
			db.beginTransaction();
			// 删除所有数据
			if (clearAll)
			{
				db.delete("element_t", null, null);
			}

			sb = new StringBuilder(256);
			sb.append("INSERT INTO ").append("element_t")
					.append("(").append("type").append(",")
					.append("page_index").append(",")
					.append("x_index").append(",")
					.append("y_index").append(",")
					.append("x_span").append(",")
					.append("y_span").append(",")
					.append("name").append(",")
					.append("pinyin").append(",")
					.append("package_name").append(")")
					.append("VALUES(?,?,?,?,?,?,?,?,?)");
			stat = db.compileStatement(sb.toString());

			for (ItemInfo itemInfo : itemInfos)
			{
				stat.bindLong(1, itemInfo.getType().getValue());
				stat.bindLong(2, itemInfo.getPageIndex());
				stat.bindLong(3, itemInfo.getXIndex());
				stat.bindLong(4, itemInfo.getYIndex());
				stat.bindLong(5, itemInfo.getXSpan());
				stat.bindLong(6, itemInfo.getYSpan());
				// Null strings are stored as "" because bindString rejects null; deleteItems matches
				// a null package name as "" too.
				stat.bindString(7, itemInfo.getTitle() == null ? "" : itemInfo.getTitle());
				stat.bindString(8, itemInfo.getPinyin() == null ? "" : itemInfo.getPinyin());
				stat.bindString(9, itemInfo.getPackageName() == null ? "" : itemInfo.getPackageName());
				stat.executeInsert();
				// Bindings are reset before the next item so that no value carries over from the
				// previous row.
				stat.clearBindings();
			}
			stat.close();
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Returns page indexes in the order page_t yields them, or null when the table is empty.
	 */
	public List<Integer> loadPages()
	{
		Cursor cursor;
		int count, iIndex;
		List<Integer> result = null;

		try
		{
			db.beginTransaction();
			cursor = db.query("page_t", null, null, null, null,
					null, null);
			if (cursor != null)
			{
				count = cursor.getCount();
				if (count > 0)
				{
					iIndex = cursor
							.getColumnIndex("page_index");

					result = new ArrayList<Integer>(count);
					while (cursor.moveToNext())
					{
						result.add(cursor.getInt(iIndex));
					}
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}

		return result;
	}

	/**
	 * Each index goes through insertPage in its own transaction, so one failure leaves the others
	 * committed and duplicates are skipped.
	 */
	public void insertPages(List<Integer> pageIndexes)
	{
		if (pageIndexes == null || pageIndexes.size() <= 0)
			return;
		for (Integer pageIndex : pageIndexes)
		{
			insertPage(pageIndex);
		}
	}

	/**
	 * Deletes page_t rows whose page_index appears in the list, using one IN clause. Item rows on
	 * those pages are not touched here.
	 */
	public void deletePages(List<Integer> pages)
	{
		if (pages == null || pages.size() <= 0)
			return;

		try
		{
			db.beginTransaction();
			// 构造要删除的Page索引，格式为AAA,BBB,....
			StringBuilder sb = new StringBuilder(16);
			int size = pages.size();
			for (int i = 0; i < size; i++)
			{
				if (i != 0)
					sb.append(",");
				sb.append(pages.get(i));
			}
			db.delete("page_t", "page_index"
					+ " in (" + sb.toString() + ")", null);

			db.setTransactionSuccessful();
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}
}
