/*
 * Lets the user edit a stored record. It loads a Record by the id passed in the intent, fills the
 * form, opens a date picker and a formula dialog from two fields, then validates and writes the
 * changes back through DbAdapter. The formula flags live in the static changedFormulas list, which
 * starts as the very list held by the loaded Record and is handed to SettingsFormulaDialog. The
 * formula field's text is rebuilt from that list whenever the dialog is cancelled. Saving reads
 * the views bound in inflateValues, so inflateValues must run first, as onCreate does.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.dialog.SettingsFormulaDialog;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.ValvoTor.max.calculadorarm.utils.InputFilterMinMax;
import com.ValvoTor.max.calculadorarm.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Switch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditOneRecordActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Static, so one list is shared by every instance of this screen and by anything else holding
     * the reference; index i is the i-th formula in the order getFormulaText checks them.
     */
    public static ArrayList<Boolean> changedFormulas;
    private EditText etPeso;
    private EditText etReps;
    private EditText etEjercicio;
    private EditText etComentario;
    private EditText etFecha;
    private EditText etFormulas;
    private Switch swShowDecimal;
    private Context m_Context;
    private Record m_Record;
    private DatePickerDialog dpd;

    private SettingsFormulaDialog settingsFormulaDialog;
    private DialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_one_record);

        m_Context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.configureToolbar(this, toolbar);

        // A missing extra yields id 0, which is still passed to Record.
        long id = getIntent().getLongExtra("recordId", 0);
        m_Record = new Record(id, m_Context);
        // This assigns the record's own list rather than a copy, so flag changes also show in
        // m_Record.formulas.
        this.changedFormulas = m_Record.formulas;
        getSupportActionBar().setTitle(m_Context.getResources().getString(R.string.edit) + " " + m_Record.name);
        inflateValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_one_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionExecuted = false;

        switch (item.getItemId()) {
            // saveChanges finishes the activity itself only when the write succeeds, while
            // discartChanges finishes straight away without writing anything.
            case R.id.saveChanges:
                saveChanges();
                actionExecuted = true;
                break;

            case R.id.discartChanges:
                finish();
                actionExecuted = true;
                break;
            default:
                break;
        }
        return actionExecuted;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.etFecha:
                datePicker();
                break;

            case R.id.etFormulas:
                usedFormulaDialog();
                break;

            case R.id.showDecimalsLayout:
                swShowDecimal.toggle();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etFecha:
                if (hasFocus) {
                    Utils.hideKeyboard(this, v);
                    datePicker();
                }
                break;

            case R.id.etFormulas:
                if (hasFocus) {
                    Utils.hideKeyboard(this, v);
                    usedFormulaDialog();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Binds each form field to the loaded record and attaches the dialog listeners; it must run
     * before saveChanges or checkData, which read these views.
     */
    public void inflateValues() {

        etPeso = (EditText) findViewById(R.id.etPeso);
        etPeso.setText(m_Record.weight);

        etReps = (EditText) findViewById(R.id.etReps);
        etReps.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        etReps.setText(m_Record.reps);

        etEjercicio = (EditText) findViewById(R.id.etEjercicio);
        etEjercicio.setText(m_Record.name);

        etComentario = (EditText) findViewById(R.id.etComentario);
        etComentario.setText(m_Record.comment);

        etFecha = (EditText) findViewById(R.id.etFecha);
        etFecha.setText(m_Record.date);
        etFecha.setOnClickListener(this);
        etFecha.setOnFocusChangeListener(this);
        // Copy and paste are disabled on the date and formula fields, whose text is otherwise set
        // by the dialogs.
        Utils.disableEditTextCopyPaste(etFecha);

        etFormulas = (EditText) findViewById(R.id.etFormulas);
        etFormulas.setText(getFormulaText());
        etFormulas.setOnClickListener(this);
        etFormulas.setOnFocusChangeListener(this);
        Utils.disableEditTextCopyPaste(etFormulas);

        swShowDecimal = (Switch) findViewById(R.id.showDecimalSwitch);
        swShowDecimal.setChecked(m_Record.showDecimals);

        // Tapping anywhere on the row around the switch toggles it through onClick.
        findViewById(R.id.showDecimalsLayout).setOnClickListener(this);
    }


    public void saveChanges() {

        // Nothing is written unless checkData passes; the date is still parsed separately
        // afterwards, because a non-empty field can be malformed.
        if (checkData()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", m_Record.id);
            contentValues.put("rec_peso", etPeso.getText().toString());
            contentValues.put("rec_reps", etReps.getText().toString());
            contentValues.put("rec_ejercicio", etEjercicio.getText().toString());
            contentValues.put("rec_comentario", etComentario.getText().toString());

            String date = "";
            // Parsing with dd/MM/yyyy and formatting back normalises the picker's unpadded text,
            // so a one-digit day or month gains its leading zero before storage. Text that does
            // not parse shakes the field, shows an error and aborts the save.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            try {
                Date startDate = df.parse(etFecha.getText().toString());
                date = df.format(startDate);
            } catch (ParseException e) {
                e.printStackTrace();

                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(findViewById(R.id.etFecha));
                etFecha.setError(m_Context.getResources().getString(R.string.date_input_error));
                return;
            }

            contentValues.put("rec_fecha", date);
            String showDecimal = swShowDecimal.isChecked() ? "1" : "0";
            contentValues.put("rec_decimals", showDecimal);

            // Formulas are stored as flags separated by '-', e.g. "1-0-1-1-0-0-1"
            String formulas = "";

            // Only the last flag omits the trailing dash, so true, false, true builds "1-", then
            // "1-0-", then "1-0-1".
            for (int i = 0; i < changedFormulas.size(); i++) {
                if (i == changedFormulas.size() - 1) {
                    formulas = changedFormulas.get(i) ? formulas + "1" : formulas + "0";
                } else {
                    formulas = changedFormulas.get(i) ? formulas + "1-" : formulas + "0-";
                }
            }

            contentValues.put("rec_formula", formulas);

            // The adapter is opened with abrir before the update and closed with cerrar after it;
            // the values carry the record's _id along with the edited columns.
            DbAdapter dataBaseAdapter = new DbAdapter(m_Context);
            dataBaseAdapter.abrir();
            dataBaseAdapter.update(contentValues);
            dataBaseAdapter.cerrar();
            Toast.makeText(m_Context, m_Record.name + " " + m_Context.getResources().getString(R.string.edited) + ".", Toast.LENGTH_SHORT).show();
            // Finishing only follows a successful write, so validation or date failures keep the
            // screen open for correction.
            finish();
        }
    }


    /**
     * Every check runs instead of stopping at the first failure, so all empty fields shake and
     * show their errors at once.
     */
    public boolean checkData() {

        boolean dataOk = true;

        if (Utils.isEmptyEditText(etPeso)) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(findViewById(R.id.etPeso));
            etPeso.setError(m_Context.getResources().getString(R.string.weight_input_error));
            dataOk = false;

        }

        if (Utils.isEmptyEditText(etReps)) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(findViewById(R.id.etReps));
            etReps.setError(m_Context.getResources().getString(R.string.reps_input_error));
            dataOk = false;
        }

        if (Utils.isEmptyEditText(etEjercicio)) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(findViewById(R.id.etEjercicio));
            etEjercicio.setError(m_Context.getResources().getString(R.string.exercice_input_error));
            dataOk = false;
        }

        if (Utils.isEmptyEditText(etFecha)) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(findViewById(R.id.etFecha));
            etFecha.setError(m_Context.getResources().getString(R.string.date_input_error));
            dataOk = false;
        }

        if (Utils.isEmptyEditText(etFormulas)) {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(findViewById(R.id.etFormulas));
            etFormulas.setError(m_Context.getResources().getString(R.string.formula_input_error));
            dataOk = false;
        }

        return dataOk;
    }


    /**
     * Builds the formula field's label from changedFormulas. All seven selected gives the
     * all-recommended string, two to six give the count followed by the formulas word and a
     * period, and exactly one gives that formula's name.
     */
    public String getFormulaText() {

        ArrayList<String> usedFormulas = new ArrayList<>();
        if (changedFormulas.get(0)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.lombardi));
        }
        if (changedFormulas.get(1)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.brzycki));
        }
        if (changedFormulas.get(2)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.epley));
        }
        if (changedFormulas.get(3)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.mayhew));
        }
        if (changedFormulas.get(4)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.conner));
        }
        if (changedFormulas.get(5)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.wathan));
        }
        if (changedFormulas.get(6)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.lander));
        }
        return usedFormulas.size() == 7 ? m_Context.getResources().getString(R.string.all_recomended) : (usedFormulas.size() > 1) ? (String.valueOf(usedFormulas.size()) + " " + m_Context.getResources().getString(R.string.formulas) + ".") : usedFormulas.get(0);
    }


    public void datePicker() {
        DatePickerDialog.Builder dpdb = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // The field gets day, month and year joined by slashes with no zero padding, with
                // one added to the dialog's month value; saveChanges later normalises this text.
                etFecha.setText(String.valueOf(dialog.getDay()) + "/" + String.valueOf(dialog.getMonth() + 1) + "/" + String.valueOf(dialog.getYear()));
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        dpdb.positiveAction(getResources().getString(R.string.dialog_accept)).negativeAction(getResources().getString(R.string.dialog_cancel));
        // Kept in a field so onConfigurationChanged can dismiss it.
        dialogFragment = DialogFragment.newInstance(dpdb);
        dialogFragment.show(getSupportFragmentManager(), null);
    }


    public void usedFormulaDialog() {
        // The dialog receives the shared changedFormulas list itself, and cancelling it refreshes
        // the field's text from that list.
        settingsFormulaDialog = new SettingsFormulaDialog(this, this, changedFormulas);
        settingsFormulaDialog.show();
        settingsFormulaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                etFormulas.setText(getFormulaText());
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (settingsFormulaDialog != null) {
            settingsFormulaDialog.cancel();
        }
        if (dpd != null) {
            dpd.hide();
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
