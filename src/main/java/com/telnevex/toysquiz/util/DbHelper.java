/*
 * getDataBase builds a new helper on each call and opens toys.db at version 1. SQLiteOpenHelper
 * runs onCreate only when the database does not exist yet, so the level file is read once, on the
 * first open. Rows are inserted in file order into a new table, so the first line gets rowid 1,
 * the next rowid 2, and so on.
 */
package com.telnevex.toysquiz.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnevex.toysquiz.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Creates the table data from res/raw/levels, one "answer|topic" line per level in play order.
 */
public class DbHelper extends SQLiteOpenHelper {

	private final Context context;

	private DbHelper(Context context) {
		super(context, "toys.db", null, 1);
		this.context = context;
	}

	public static SQLiteDatabase getDataBase(Context context) {
		return new DbHelper(context).getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table data (answer text, content text)");
		InputStream inputStream = context.getResources().openRawResource(R.raw.levels);
		try (Scanner scanner = new Scanner(inputStream, "UTF-8")) {
			while (scanner.hasNextLine()) {
				// split takes a regex, so the bar is escaped; the two pieces become the bound
				// answer and content values.
				db.execSQL("insert into data (answer, content) values (?, ?)", scanner.nextLine().split("\\|"));
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
