/*
 * Drives saving through the calculator's save dialog and reads the resulting rows from the records
 * tab. Each test starts a fresh calculator; the save helper fills weight and reps, then either the
 * date picker or typed text sets the date. The tests check the toast and dialog state after a
 * save, row order and icon colours, the errors for a missing name or a badly formed date, the name
 * search, and that a row written straight into the database with a two-digit year is shown with
 * four digits.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.adapter.RecordsAdapter;
import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.dialog.SaveDialog;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.rey.material.app.DatePickerDialog;
import com.tappx.sdk.android.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ValvoTor.max.calculadorarm.Lifts.idle;
import static com.ValvoTor.max.calculadorarm.Lifts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Saving lifts, the records tab and its search. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Zeroed so the ad requests counted after the third save belong to this test only.
        Interstitial.requests = 0;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Only for icons whose background is a plain colour; any other drawable throws
     * ClassCastException.
     */
    private int iconColour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.iconEjercicio).getBackground()).getColor();
    }

    @Test
    public void savedLiftsAreListedNewestFirstAndEveryThirdSaveAsksForAnAd() {
        SaveDialog dialog = Lifts.openSave(activity, "100", "5");
        ((TextView) dialog.findViewById(R.id.etEjercicio)).setText("Squat");
        ((TextView) dialog.findViewById(R.id.etDescripcion)).setText("heavy");
        // Tapping the date field opens a picker; its dialog is reached through the save dialog's
        // fragment.
        dialog.findViewById(R.id.etFecha).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) dialog.dialogFragment.getDialog();
        // The month argument is zero-based: 2 comes out as month 3 in the field, with no leading
        // zero.
        picker.date(10, 2, 2024);
        picker.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        assertEquals("10/3/2024", ((TextView) dialog.findViewById(R.id.etFecha)).getText().toString());
        dialog.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(activity.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());
        // A successful save closes the dialog.
        assertFalse(dialog.isShowing());

        Lifts.save(activity, "80", "8", "Bench press", "09/03/2024");
        // No ad request after two saves; the third save makes exactly one.
        assertEquals(0, Interstitial.requests);
        Lifts.save(activity, "50", "10", "Row", "08/03/2024");
        assertEquals(1, Interstitial.requests);

        ListView list = Lifts.records(activity);
        // Order follows the dates, latest first, which here is also the order of saving.
        assertEquals(3, list.getChildCount());
        View squat = list.getChildAt(0);
        assertEquals("Squat", text(squat, R.id.tvejercicio));
        assertEquals("heavy", text(squat, R.id.tvcomentario));
        // The row shows day and month padded to two digits, unlike the picker's unpadded text.
        assertEquals("10/03/2024", text(squat, R.id.tvfecha));
        assertEquals("100 kg. x 5", text(squat, R.id.tvWeightReps));
        // Icon colours: green for the 5-rep squat, blue for the 8-rep bench press, grey for the
        // 10-rep row.
        assertEquals(activity.getResources().getColor(R.color.green), iconColour(squat));
        assertEquals("Bench press", text(list.getChildAt(1), R.id.tvejercicio));
        assertEquals(activity.getResources().getColor(R.color.blue), iconColour(list.getChildAt(1)));
        assertEquals("Row", text(list.getChildAt(2), R.id.tvejercicio));
        assertEquals(activity.getResources().getColor(R.color.grey), iconColour(list.getChildAt(2)));
    }

    @Test
    public void aMissingNameOrABadDateIsRefused() {
        // One save checks both errors: no name, and a date typed year first.
        SaveDialog dialog = Lifts.openSave(activity, "100", "5");
        ((TextView) dialog.findViewById(R.id.etFecha)).setText("2024-03-10");
        dialog.findViewById(R.id.tvSave).performClick();
        idle();
        TextView name = (TextView) dialog.findViewById(R.id.etEjercicio);
        assertEquals(activity.getString(R.string.exercice_input_error), name.getError().toString());
        TextView date = (TextView) dialog.findViewById(R.id.etFecha);
        assertEquals(activity.getString(R.string.date_input_error), date.getError().toString());

        // With the name filled but the date still wrong, save is still refused: the dialog stays
        // open and nothing is listed.
        name.setText("Squat");
        dialog.findViewById(R.id.tvSave).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, Lifts.records(activity).getChildCount());
        // The empty-list view shows while the records tab has no rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyList).getVisibility());
    }

    @Test
    public void searchFiltersByName() {
        Lifts.save(activity, "100", "5", "Squat", "10/03/2024");
        Lifts.save(activity, "80", "8", "Bench press", "09/03/2024");
        Lifts.save(activity, "50", "10", "Row", "08/03/2024");
        ListView list = Lifts.records(activity);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Matching ignores case: upper-case SQU finds Squat.
        search.setQuery("SQU", false);
        waitForRows(list, 1);
        assertEquals("Squat", text(list.getChildAt(0), R.id.tvejercicio));
        // An empty query brings all three rows back.
        search.setQuery("", false);
        waitForRows(list, 3);
        search.setQuery("SQU", false);
        waitForRows(list, 1);
        ((RecordsAdapter) list.getAdapter()).getFilter().filter(null);
        waitForRows(list, 3);
    }

    /**
     * Adapter filtering runs off the main thread and posts its result, so this idles up to 50
     * times, a second each, until the count matches, then asserts so a timeout fails with both
     * counts.
     */
    private void waitForRows(ListView list, int rows) {
        for (int i = 0; i < 50 && list.getChildCount() != rows; i++) idle();
        assertEquals(rows, list.getChildCount());
    }

    @Test
    public void aTwoDigitYearIsRepairedInTheDatabase() {
        ContentValues values = new ContentValues();
        values.put("rec_ejercicio", "Deadlift");
        values.put("rec_comentario", "");
        values.put("rec_fecha", "5/3/17");
        values.put("rec_peso", "120");
        values.put("rec_reps", "3");
        values.put("rec_formula", "1-1-1-1-1-1-1");
        values.put("rec_decimals", "1");
        // Written straight through the database adapter, bypassing the save dialog's date check,
        // so the two-digit year reaches the table as typed.
        long id = new DbAdapter(activity).insert(values);
        // A new calculator is set up so its records tab loads the inserted row.
        activity = Robolectric.setupActivity(MainActivity.class);

        ListView list = Lifts.records(activity);
        // The year shows expanded to four digits; day and month stay unpadded.
        assertEquals("5/3/2017", text(list.getChildAt(0), R.id.tvfecha));
        // An empty comment hides the comment line.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvcomentario).getVisibility());
        // A Record loaded by the inserted id also holds the four-digit year.
        assertEquals("5/3/2017", new Record(id, activity).date);
    }
}
