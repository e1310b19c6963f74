/*
 * Stores HomeItem rows in the SQLite table home_store, grouped by an int position slot. A caller
 * sets the slot with setPosition. replaceAll then deletes that slot's rows and passes the new list
 * to the inherited insertAll, while insert writes each item under the current slot.
 * queryByPosition reads one slot back through readItem, and createTable must have run on the
 * database first.
 */
package com.raltaria.common.data.cms.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaria.common.data.LocalFactoryBase;

import java.util.ArrayList;

public class HomeLocalFactory extends LocalFactoryBase{

	/**
	 * This is the slot used by insert and replaceAll; HomeItem has no such field, so set it before
	 * calling replaceAll.
	 */
	private int position;
	
	public HomeLocalFactory(Context context) {
		super(context);
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public static void createTable(SQLiteDatabase db){
		String tableName = "home_store";
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(" create table if not exists ").append(tableName);
		builder.append("(_id integer primary key,");
		builder.append("position integer,");
		builder.append("id integer,");
		builder.append("type integer,");
		builder.append("gameid integer,");
		builder.append("gametype integer,");
		builder.append("title varchar,");
		builder.append("img varchar,");
		builder.append("positionleft integer,");
		builder.append("positiontop integer,");
		builder.append("positionright integer,");
		// The column is spelled "positionbottem"; readItem and insert use the same spelling
		// and must stay in step.
		builder.append("positionbottem integer");
		builder.append(")");
		db.execSQL(builder.toString());
	}
	
	@Override
	protected final String getTableName() {
		return "home_store";
	}
	
	@Override
	protected final String getIdColumn() {
		return "_id";
	}
	
	@Override
	protected final Object fromCursor(Cursor cur) {
		return readItem(cur);
	}
	
	/**
	 * Returns the slot's rows in cursor order, or an empty list when none match. Every row is read
	 * before the finally block closes the cursor and the database.
	 */
	public final ArrayList queryByPosition(int position) {
		ArrayList<HomeItem> items = new ArrayList<HomeItem>();
		
		String tableName = getTableName();

		String[] arg = new String[]{String.valueOf(position)};
		
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			c = db.rawQuery(String.format("select * from %s where position=?", tableName), arg);
			if (c != null) {
				while (c.moveToNext()) {
					items.add(readItem(c));
				}
				
				return items;
			}
		}finally{
			if(c!=null){
				c.close();
			}
			
			if(db!=null){
				db.close();
			}
		}
		// Reached only when rawQuery returns a null cursor.
		return null;
	}
	
	public final void replaceAll(ArrayList itemList) {
		SQLiteDatabase db = null;
		// A null or empty list leaves the slot's existing rows in place instead of clearing them.
		if(itemList != null && itemList.size() > 0){
			// The slot is copied once, so the delete uses the value that was current when the call
			// began.
			int position = this.position;
			try {
				db = dbHelper.getReadableDatabase();
				// Removes every row for the slot before the new list is added, so old entries do
				// not remain next to new ones.
				db.execSQL(String.format("delete from %s where position=?", getTableName()),
						new Integer[] { position });
			} finally {
				if (db != null) {
					db.close();
				}
			}
			insertAll(itemList);
		}
	}
	
	@Override
	protected final void insert(SQLiteDatabase db, Object item) {
		HomeItem homeItem = (HomeItem) item;
		String sql =String.format("insert into %s(_id,position,id,type,gameid,gametype,title,img,positionleft,positiontop,positionright,positionbottem) values(?,?,?,?,?,?,?,?,?,?,?,?)", getTableName());
		// _id is bound as null so SQLite assigns the row id. homeItem.position must be non-null
		// with at least four entries (left, top, right, bottom), or this line throws.
		db.execSQL(sql, new Object[]{null,position,homeItem.id,homeItem.type,homeItem.gameId,homeItem.gameType,homeItem.title,homeItem.img,homeItem.position.get(0),homeItem.position.get(1),homeItem.position.get(2),homeItem.position.get(3)});
	}
	
	/**
	 * Maps a row back to a HomeItem by column name; the slot column is not copied. position is
	 * rebuilt in the order left, top, right, bottom.
	 */
	private static HomeItem readItem(Cursor c) {
		HomeItem item = new HomeItem();
		item.id = c.getInt(c.getColumnIndex("id"));
		item.type = c.getInt(c.getColumnIndex("type"));
		item.gameId = c.getInt(c.getColumnIndex("gameid"));
		item.gameType = c.getInt(c.getColumnIndex("gametype"));
		item.title = c.getString(c.getColumnIndex("title"));
		item.img = c.getString(c.getColumnIndex("img"));
		
		ArrayList<Integer> itemPosition = new ArrayList<Integer>(4);
		itemPosition.add(c.getInt(c.getColumnIndex("positionleft")));
		itemPosition.add(c.getInt(c.getColumnIndex("positiontop")));
		itemPosition.add(c.getInt(c.getColumnIndex("positionright")));
		itemPosition.add(c.getInt(c.getColumnIndex("positionbottem")));
		
		item.position = itemPosition;
		return item;
	}

}
