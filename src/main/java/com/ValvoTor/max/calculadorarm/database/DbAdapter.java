package com.ValvoTor.max.calculadorarm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DbAdapter {

	public static final String C_COLUMNA_ID = "_id";
	public static final String C_COLUMNA_EJERCICIO = "rec_ejercicio";
	public static final String C_COLUMNA_COMENTARIO = "rec_comentario";
	public static final String C_COLUMNA_FECHA = "rec_fecha";
	public static final String C_COLUMNA_PESO = "rec_peso";
	public static final String C_COLUMNA_REPS = "rec_reps";
	public static final String C_COLUMNA_FORMULA = "rec_formula";
	public static final String C_COLUMNA_DECIMALS = "rec_decimals";

	public static final String C_TABLA = "RECORDS";

	private String[] columnes = new String[]{C_COLUMNA_ID, C_COLUMNA_EJERCICIO, C_COLUMNA_COMENTARIO, C_COLUMNA_FECHA, C_COLUMNA_PESO,
			C_COLUMNA_REPS, C_COLUMNA_FORMULA, C_COLUMNA_DECIMALS};

	private Context contexto;
	private SQLiteDatabase db;
	private DbHelper dbHelper;
	
	// Recibir el contexto desde la aplicacion sobre la que se trabaja
	public DbAdapter(Context context) {
		this.contexto = context;
	}
	
	// Abre una conexion con la base de datos
	public DbAdapter abrir() {
		dbHelper = new DbHelper(contexto);
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	// Cierra la conexion
	public void cerrar() {
		dbHelper.close();
	}
	
	// Devuelve un cursor al conjunto de registros
	public Cursor getCursor() {
		return db.query(true, C_TABLA, columnes, null, null, null, null, null, null);
	}
	
	// Devuelve el item con la id especificada
	public Cursor getRegistro(long id) {
		// The id is a long, so concatenating it into the where clause yields a plain numeric
		// match.
		Cursor c = db.query(true, C_TABLA, columnes, C_COLUMNA_ID + "=" + id, null, null, null, null, null);
		// The cursor is moved to its first row; it is empty when no row has that id.
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	// Inserta el registro en la base de datos
	public long insert(ContentValues reg) {
		// Writes open the database on demand, so insert, delete and update work without an earlier
		// abrir call.
		if(db==null){
			// Siempre que se quiera agregar o editar un registro
			// hay que inicializar la base de datos
			// Se ha pedido el servicio de agregar o editar se inicializa pues
			this.abrir();
		}
		return db.insert(C_TABLA, null, reg);
	}
	
	// Borra el registro
	public void delete(long reg) {
		if(db==null){
			// Siempre que se quiera agregar o editar un registro
			// hay que inicializar la base de datos
			// Se ha pedido el servicio de agregar o editar se inicializa pues
			this.abrir();
		}
		db.delete(C_TABLA, C_COLUMNA_ID + "=" + reg, null);
	}

	// Actualiza el item con los valores de este ContentVALUES
	public long update(ContentValues reg) {
		if(db==null){
			// Siempre que se quiera agregar o editar un registro
			// hay que inicializar la base de datos
			// Se ha pedido el servicio de agregar o editar se inicializa pues
			this.abrir();
		}

		long ret=0;

		// Without "_id" nothing is updated and 0 is returned; the key is removed from the caller's
		// ContentValues so the id column itself is not rewritten.
		if (reg.containsKey(C_COLUMNA_ID)) {
			long id = reg.getAsLong(C_COLUMNA_ID);
			reg.remove(C_COLUMNA_ID);
			ret = db.update(C_TABLA, reg, C_COLUMNA_ID + "=" + id, null);
		}

		return ret;
	}

	public Cursor filtrarRecords(String filter) {
	   	 Cursor c;
	   	 // A null or empty filter returns every row; otherwise it is a case-insensitive substring
	   	 // match through LIKE with a bound argument.
	   	 if (filter !=null && filter.length() !=0) {
			 // Only the filtered query uses distinct.
			 c = db.query(true, C_TABLA, columnes,
					 C_COLUMNA_EJERCICIO + " like ?", new String[]{"%" + filter + "%"}, null, null, null, null);
		 }else {
			 c = db.query(C_TABLA,columnes,null, null, null, null, null);
		 }
		 if (c != null) {
			 c.moveToFirst();
		 }
		 return c;
    }

	/**
	 * Walks every row and parses each date but leaves the cursor's order unchanged; the returned
	 * cursor is positioned after the last row.
	 */
	public Cursor sortedCursorByDate(Cursor c) {

		c.moveToFirst();
		while(!c.isAfterLast()){
			String dateS = c.getString(c.getColumnIndex(C_COLUMNA_FECHA));

			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try {
				formatter.parse(dateS);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			c.moveToNext();
		}

		return c;
	}
}
