/*
 * Opens the GW.db SQLite file at version 1. It creates the barcode order table on first use and,
 * when the version rises, drops and recreates that table, which discards stored orders.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static String databaseName = "GW.db";
	/**
	 * Raising this number triggers onUpgrade on the next open.
	 */
	public static int databaseVersion = 1;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/*
		 * Create Tables
		 */
		BarcodeOrderTable.createTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/*
		 * Recreate Tables
		 */
		BarcodeOrderTable.recreateTable(db, oldVersion, newVersion);
	}

}
