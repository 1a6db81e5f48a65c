/*
 * A single saved lift record. It can be filled directly from values, or loaded by id through
 * DbAdapter, which also turns the stored decimals flag and the dash-separated formula string into
 * fields.
 */
package com.ValvoTor.max.calculadorarm.model;

import android.content.Context;
import android.database.Cursor;

import com.ValvoTor.max.calculadorarm.database.DbAdapter;

import java.util.ArrayList;

public class Record {

    public long id;
    public String name;
    public String comment;
    public String date;
    public String weight;
    public String reps;
    public ArrayList<Boolean> formulas;
    public boolean showDecimals;

    /**
     * Leaves showDecimals at its default false.
     */
    public Record(long l_id, String l_name, String l_comment, String l_date, String l_weigth, String l_reps, ArrayList<Boolean> l_formulas){
        this.id = l_id;
        this.name = l_name;
        this.comment = l_comment;
        this.date = l_date;
        this.weight = l_weigth;
        this.reps = l_reps;
        this.formulas = l_formulas;
    }

    /**
     * Opens its own DbAdapter for this one row. It reads columns from c without moving it, so the
     * cursor returned by getRegistro must already sit on the row.
     */
    public Record (long idRecord, Context context){
        Cursor c;

        //Abrimos la base de datos
        DbAdapter dataBaseAdapter = new DbAdapter(context);
        dataBaseAdapter.abrir();

        //Obtenemos el registro
        c = dataBaseAdapter.getRegistro(idRecord);

        this.id = idRecord;
        this.name = c.getString(c.getColumnIndex("rec_ejercicio"));
        this.comment = c.getString(c.getColumnIndex("rec_comentario"));
        this.date = c.getString(c.getColumnIndex("rec_fecha"));
        this.weight = c.getString(c.getColumnIndex("rec_peso"));
        this.reps = c.getString(c.getColumnIndex("rec_reps"));

        String decimals = c.getString(c.getColumnIndex("rec_decimals"));
        // "0", "no" and "false" mean hide; every other value, "1" included, turns decimals on.
        if(decimals.equals("0") || decimals.equals("no") || decimals.equals("false")){
            this.showDecimals = false;
        }else{
            this.showDecimals = true;
        }


        String formulas = c.getString(c.getColumnIndex("rec_formula"));

        // Every token that is not exactly "1" becomes false, so "1-0-1" gives [true, false, true]
        // and "1-x" gives [true, false]. String.split drops trailing empty tokens, so "1-0-"
        // yields two entries.
        String splitedFormulas[] = formulas.split("-");

        this.formulas = new ArrayList<Boolean>();

        for (int i = 0; i < splitedFormulas.length; i++) {
            if (splitedFormulas[i].equals("1")) {
                this.formulas.add(true);
            }else{
                this.formulas.add(false);
            }
        }

        dataBaseAdapter.cerrar();
        c.close();
    }
}
