/*
 * Follows one saved lift from the main activity to its detail screen and into the edit screen,
 * then checks what saving, discarding and empty fields do both to the screen and to the database.
 * The edit screen is started from the intent the detail screen really sends, and stored() rereads
 * the record by the id the detail screen was given, so each check sees what was written rather
 * than what is on screen.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.dialog.OneRecordBottomDialog;
import com.ValvoTor.max.calculadorarm.dialog.SettingsFormulaDialog;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ValvoTor.max.calculadorarm.Lifts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a saved lift from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class EditRecordTest {
    private MainActivity main;
    private ActivityController<OneRecordActivity> detail;
    private EditOneRecordActivity edit;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        Lifts.save(main, "100", "5", "Squat", "10/03/2024");
        OneRecordActivity record = Lifts.open(main, 0);
        // The detail screen gets a full lifecycle controller so the test can pause and resume it
        // after editing.
        detail = Robolectric.buildActivity(OneRecordActivity.class, record.getIntent()).setup();
        detail.get().findViewById(R.id.fab).performClick();
        // The detail's button opens a bottom dialog whose edit row starts the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        edit = Robolectric.buildActivity(EditOneRecordActivity.class, intent).setup().get();
    }

    private TextView field(int id) {
        return (TextView) edit.findViewById(id);
    }

    private Record stored() {
        return new Record(detail.get().getIntent().getLongExtra("id", 0), edit);
    }

    @Test
    public void editedValuesAreSavedAndShownOnTheDetail() {
        assertEquals(edit.getString(R.string.edit) + " Squat", edit.getSupportActionBar().getTitle());
        assertEquals("100", field(R.id.etPeso).getText().toString());
        assertEquals("5", field(R.id.etReps).getText().toString());
        assertEquals("Squat", field(R.id.etEjercicio).getText().toString());
        assertEquals("10/03/2024", field(R.id.etFecha).getText().toString());
        assertEquals(edit.getString(R.string.all_recomended), field(R.id.etFormulas).getText().toString());

        field(R.id.etPeso).setText("110");
        field(R.id.etReps).setText("3");
        field(R.id.etFecha).performClick();
        idle();
        // The date picker lives in a DialogFragment, fetched once the pending work has run.
        DialogFragment fragment = (DialogFragment) edit.getSupportFragmentManager().getFragments().get(0);
        DatePickerDialog picker = (DatePickerDialog) fragment.getDialog();
        // The month argument counts from zero: the stored date shows a month one higher.
        picker.date(2, 3, 2024);
        picker.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        field(R.id.etFormulas).performClick();
        SettingsFormulaDialog formulas = (SettingsFormulaDialog) ShadowDialog.getLatestDialog();
        formulas.findViewById(R.id.averageChck).performClick();
        // Unticking the average and ticking Epley leaves only flag 2 set, as checked below.
        formulas.findViewById(R.id.eplChck).performClick();
        formulas.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(edit.getString(R.string.epley), field(R.id.etFormulas).getText().toString());
        // The row flips the decimals setting, which the saved record shows as false.
        edit.findViewById(R.id.showDecimalsLayout).performClick();

        shadowOf(edit).clickMenuItem(R.id.saveChanges);
        assertEquals("Squat " + edit.getString(R.string.edited) + ".", ShadowToast.getTextOfLatestToast());
        // A successful save toasts the exercise name and closes the edit screen.
        assertTrue(edit.isFinishing());
        Record record = stored();
        assertEquals("02/04/2024", record.date);
        assertFalse(record.showDecimals);
        assertEquals("[false, false, true, false, false, false, false]", record.formulas.toString());

        // After pausing and resuming, the checks below expect the detail screen to show the edited
        // record.
        detail.pause().resume();
        assertEquals("110", Lifts.text(detail.get().findViewById(R.id.rootView), R.id.etWeight));
        assertEquals("3", Lifts.text(detail.get().findViewById(R.id.rootView), R.id.etReps));
        assertEquals("Epley", Lifts.text(detail.get().findViewById(R.id.rootView), R.id.tvFormula));
        // Epley for 110 kg and 3 reps: 110 × (1 + 3 / 30) = 121, shown without decimals.
        assertEquals("121 kg.", Lifts.text(detail.get().findViewById(R.id.rootView), R.id.rmW1));
    }

    @Test
    public void discardLeavesTheRecordAsItWas() {
        field(R.id.etPeso).setText("110");
        // Discarding closes the screen without writing; the stored weight is still 100.
        shadowOf(edit).clickMenuItem(R.id.discartChanges);
        assertTrue(edit.isFinishing());
        assertEquals("100", stored().weight);
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingIsWritten() {
        field(R.id.etReps).setText("1");
        field(R.id.etReps).getEditableText().append("3");
        // The edit screen's reps field also refuses 13, so the appended 3 is dropped.
        assertEquals("1", field(R.id.etReps).getText().toString());
        int[] ids = {R.id.etPeso, R.id.etReps, R.id.etEjercicio, R.id.etFecha};
        for (int id : ids) field(id).setText("");
        shadowOf(edit).clickMenuItem(R.id.saveChanges);
        assertEquals(edit.getString(R.string.weight_input_error), field(R.id.etPeso).getError().toString());
        assertEquals(edit.getString(R.string.reps_input_error), field(R.id.etReps).getError().toString());
        assertEquals(edit.getString(R.string.exercice_input_error), field(R.id.etEjercicio).getError().toString());
        assertEquals(edit.getString(R.string.date_input_error), field(R.id.etFecha).getError().toString());
        // With every field empty each one gets its own error, the screen stays open and the name
        // in the database is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("Squat", stored().name);
    }
}
