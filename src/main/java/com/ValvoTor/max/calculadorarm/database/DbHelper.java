/*
 * Creates and migrates the "RecordsDb" SQLite database, holding one RECORDS table whose columns
 * match the names DbAdapter uses. SQLiteOpenHelper calls onCreate when no database exists and
 * onUpgrade when the stored version is below the current one. The upgrade rewrites old formula and
 * decimals values into the newer text forms.
 */
package com.ValvoTor.max.calculadorarm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
	 */
	private static int version = 3;
	private static String name = "RecordsDb";
	private static SQLiteDatabase.CursorFactory factory = null;

	public DbHelper(Context context) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Se crea la tabla
		Log.i(this.getClass().toString(), "Creando base de datos");
		// Every value, weight and reps included, is stored as TEXT; _id as INTEGER PRIMARY KEY is
		// assigned on insert when absent.
		db.execSQL("CREATE TABLE RECORDS( _id INTEGER PRIMARY KEY, " +
				"rec_ejercicio TEXT, " +
				"rec_comentario TEXT, " +
				"rec_fecha TEXT, " +
				"rec_peso TEXT, " +
				"rec_reps TEXT, " +
				"rec_formula TEXT, " +
				"rec_decimals TEXT)");

		Log.i(this.getClass().toString(), "Tabla RECORDS creada");
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Each case breaks, so version 1 never runs case 2; case 1 already rewrites empty formulas
		// itself.
		switch (oldVersion) {
			case 1:
				// Desde la version 1 se actualizan las columnas formula y decimals
				db.execSQL("UPDATE RECORDS SET rec_formula='1-1-1-1-1-1-1' WHERE rec_formula='MEDIA'");
				db.execSQL("UPDATE RECORDS SET rec_formula='1-1-1-1-1-1-1' WHERE rec_formula=''");
				db.execSQL("UPDATE RECORDS SET rec_formula='1-0-0-0-0-0-0' WHERE rec_formula='LOM'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-1-0-0-0-0-0' WHERE rec_formula='BRZ'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-0-1-0-0-0-0' WHERE rec_formula='EPL'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-0-0-1-0-0-0' WHERE rec_formula='MAY'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-0-0-0-1-0-0' WHERE rec_formula='CON'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-0-0-0-0-1-0' WHERE rec_formula='WAT'");
				db.execSQL("UPDATE RECORDS SET rec_formula='0-0-0-0-0-0-1' WHERE rec_formula='LAN'");
				// Decimals move from 'si'/'no' to '1'/'0'.
				db.execSQL("UPDATE RECORDS SET rec_decimals='1' WHERE rec_decimals='si'");
				db.execSQL("UPDATE RECORDS SET rec_decimals='0' WHERE rec_decimals='no'");
				break;
			case 2:
				// Desde la version 2 se actualiza la columna formula
				db.execSQL("UPDATE RECORDS SET rec_formula='1-1-1-1-1-1-1' WHERE rec_formula=''");
				break;
			// Any other old version, such as 3, needs no change.
			default:
				break;
		}
	}
}
