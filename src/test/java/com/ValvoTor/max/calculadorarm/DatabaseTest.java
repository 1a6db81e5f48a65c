/*
 * Writes a RecordsDb file at an older schema version by hand, then opens it through the app's own
 * Record and DbAdapter, and reads back the stored formula and decimals columns next to the
 * Record's showDecimals flag.
 */
package com.ValvoTor.max.calculadorarm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Databases of older versions are brought up to date when the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private void oldDatabase(int version, String... formulaAndDecimals) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("RecordsDb", 0, null);
        db.execSQL("CREATE TABLE RECORDS( _id INTEGER PRIMARY KEY, rec_ejercicio TEXT, rec_comentario TEXT, "
                + "rec_fecha TEXT, rec_peso TEXT, rec_reps TEXT, rec_formula TEXT, rec_decimals TEXT)");
        for (int i = 0; i < formulaAndDecimals.length; i += 2) {
            // Row ids start at 1, one row per formula and decimals pair.
            db.execSQL("INSERT INTO RECORDS VALUES(?, 'Squat', '', '10/03/2024', '100', '5', ?, ?)",
                    new Object[]{i / 2 + 1, formulaAndDecimals[i], formulaAndDecimals[i + 1]});
        }
        // The version set here is what makes the app's next open treat the file as old.
        db.setVersion(version);
        db.close();
    }

    private String row(long id) {
        Record record = new Record(id, RuntimeEnvironment.getApplication());
        DbAdapter adapter = new DbAdapter(RuntimeEnvironment.getApplication()).abrir();
        Cursor c = adapter.getRegistro(id);
        String row = c.getString(c.getColumnIndex("rec_formula")) + " " + c.getString(c.getColumnIndex("rec_decimals"));
        c.close();
        adapter.cerrar();
        return row + " " + record.showDecimals;
    }

    @Test
    public void versionOneFormulaNamesAndYesNoDecimalsAreRewritten() {
        // Expected rewrites: MEDIA and the empty name become all seven flags, EPL sets only flag
        // 2, LAN only flag 6, and si or no become 1 or 0.
        oldDatabase(1, "MEDIA", "si", "EPL", "no", "", "si", "LAN", "no");
        assertEquals("1-1-1-1-1-1-1 1 true", row(1));
        assertEquals("0-0-1-0-0-0-0 0 false", row(2));
        assertEquals("1-1-1-1-1-1-1 1 true", row(3));
        assertEquals("0-0-0-0-0-0-1 0 false", row(4));
    }

    @Test
    public void versionTwoEmptyFormulasMeanAll() {
        // At version 2 an empty formula becomes all seven flags, and a flag string already in
        // place is kept.
        oldDatabase(2, "", "1", "0-1-0-0-0-0-0", "0");
        assertEquals("1-1-1-1-1-1-1 1 true", row(1));
        assertEquals("0-1-0-0-0-0-0 0 false", row(2));
    }
}
