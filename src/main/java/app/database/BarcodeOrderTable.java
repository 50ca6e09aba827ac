/*
 * Stores barcode orders in one SQLite table; each row holds the order fields, the order JSON and a
 * create_time stamp written by insertOrder. Lookups either rebuild a BarcodeInfo from a row id or
 * find the newest row for a number, type and product still within the expiry window read from
 * Prefs. deleteExpiredOrders removes rows past that window. DatabaseHelper drives creation and
 * upgrade.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.common.util.Prefs;
import app.gateway.response.BarcodeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BarcodeOrderTable {

	public static String tableName = "table_barcode_order";

	public static String idColumn = "_id";
	public static String msisdnColumn = "msisdn";
	public static String csvTypeColumn = "csv_type";
	public static String csvNameColumn = "csv_name";
	public static String erpPnColumn = "erp_pn";
	public static String amountColumn = "amount";
	public static String planNameColumn = "plan_name";

	public static String orderJsonColumn = "order_json_string";
	public static String createTimeColumn = "create_time";

	private SQLiteDatabase database = null;

	public BarcodeOrderTable(DatabaseHelper helper) {
		// getReadableDatabase normally returns a writable database, which the insert and delete
		// here rely on.
		this.database = helper.getReadableDatabase();
	}

	/**
	 * Local time in "yyyy-MM-dd HH:mm:ss". This fixed-width layout, with the largest unit first,
	 * makes text comparison in the queries follow time order, so every stored and compared stamp
	 * must use it.
	 */
	private String currentTimestamp() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}

	/**
	 * Called at 14:30:00 with 10, it returns the same day's 14:20:00 stamp.
	 */
	private String timestampMinutesAgo(int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, -minutes);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}

	/**
	 * Errors such as an existing table are swallowed.
	 */
	synchronized public static void createTable(SQLiteDatabase database) {
		try {

			String createTableQuery = "CREATE TABLE " + tableName + " (" +
					idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					msisdnColumn + " TEXT , " +
					csvTypeColumn + " TEXT , " +
					csvNameColumn + " TEXT , " +
					erpPnColumn + " TEXT , " +
					amountColumn + " TEXT , " +
					planNameColumn + " TEXT , " +

					orderJsonColumn + " TEXT , " +
					createTimeColumn + " DATETIME); ";

			database.execSQL(createTableQuery);
		} catch (Exception e) {}
	}

	synchronized public static void recreateTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		try {
			database.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
			createTable(database);
		} catch (Exception e) {}
	}

	// Expiry window in minutes, defaults to 10
	private int getExpiryMinutes(Context context) {
		// A stored value that isn't a whole number keeps 10.
		int limit = 10;
		try {
			limit = Integer.parseInt(Prefs.getInstance(context).getCsvOrderExp());
		} catch (Exception e) {}
		return limit;
	}

	public int insertOrder(String msisdn, String csvType, String csvName,
	                       String erpPn, String amount, String planName, String orderJson) {

		ContentValues values = new ContentValues();
		values.put(msisdnColumn, msisdn);
		values.put(csvTypeColumn, csvType);
		values.put(csvNameColumn, csvName);
		values.put(erpPnColumn, erpPn);
		values.put(amountColumn, amount);
		values.put(planNameColumn, planName);

		values.put(orderJsonColumn, orderJson);
		values.put(createTimeColumn, currentTimestamp());

		int result = -1;
		try {
			// Gives the new row id, narrowed to int, or -1 if the insert fails.
			result = (int) database.insert(tableName, null, values);
		} catch (Exception e) {}
		return result;
	}

	public BarcodeInfo findOrderById(String id) {
		BarcodeInfo barcodeInfo = null;
		Cursor cursor = null;
		try {
			// With no matching row a fresh BarcodeInfo, not null, is returned.
			barcodeInfo = new BarcodeInfo();

			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(tableName);
			builder.appendWhere(idColumn + " = ? ");
			String[] selectionArgs = new String[] {id};
			cursor = builder.query(database, null, null, selectionArgs, null, null, null);
			if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
				barcodeInfo.setMsisdn(cursor.getString(cursor.getColumnIndex(msisdnColumn)));
				barcodeInfo.setCsvType(cursor.getString(cursor.getColumnIndex(csvTypeColumn)));
				barcodeInfo.setCsvName(cursor.getString(cursor.getColumnIndex(csvNameColumn)));
				barcodeInfo.setErpPn(cursor.getString(cursor.getColumnIndex(erpPnColumn)));
				barcodeInfo.setAmount(cursor.getString(cursor.getColumnIndex(amountColumn)));
				barcodeInfo.setPlanName(cursor.getString(cursor.getColumnIndex(planNameColumn)));
				barcodeInfo.onMessage(cursor.getString(cursor.getColumnIndex(orderJsonColumn)));
			}
		} catch (Exception e) {}

		if (cursor != null) {
			cursor.close();
		}

		return barcodeInfo;
	}

	public Integer findLatestOrderId(Context context, String msisdn, String csvType, String erpPn) {
		// -1 means there is no unexpired match or the query failed.
		Integer recordId = -1;
		Cursor cursor = null;
		try {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(tableName);
			// appendWhere joins pieces as given, so each piece carries its own trailing AND; the
			// four ? are bound in the order of selectionArgs.
			builder.appendWhere(msisdnColumn + " = ? AND ");
			builder.appendWhere(csvTypeColumn + " = ? AND ");
			builder.appendWhere(erpPnColumn + " = ? AND ");
			builder.appendWhere(createTimeColumn + "> ? ");

			String[] selectionArgs = new String[] {
					msisdn,
					csvType,
					erpPn,
					timestampMinutesAgo(getExpiryMinutes(context))};

			// Sorting newest first by id makes the first row the latest insert within the window.
			String sortOrder = idColumn + " desc";

			cursor = builder.query(database, null, null, selectionArgs, null, null, sortOrder);
			if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
				recordId = cursor.getInt(cursor.getColumnIndex(idColumn));
			}
		} catch (Exception e) {}

		if (cursor != null) {
			cursor.close();
		}

		return recordId;
	}

	public void deleteExpiredOrders(Context context) {
		try {
			// Removes rows whose create_time text sorts before the cutoff; with the default 10
			// minutes, a row stamped 14:05:00 is gone after a call at 14:20:00.
			String whereClause = createTimeColumn + " < '" + timestampMinutesAgo(getExpiryMinutes(context)) + "'";
			database.delete(tableName, whereClause, null);
		} catch (Exception e) {}
	}

}
