/*
 * Dialog that stores a calculated lift as a record. The constructor receives weight and reps as
 * strings, and the user supplies an exercise name, a date and an optional description. The date
 * field hides the keyboard and opens a Material date picker fragment, which writes the chosen day
 * back as text. On save, the exercise and date are checked, the date is parsed and reformatted,
 * and saveInDb writes one row that combines the inputs with the formula and decimal settings from
 * Config. m_Context and m_Config are assigned in onCreateView, so the handlers and saveInDb depend
 * on it having run.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.ValvoTor.max.calculadorarm.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaveDialog extends BaseDialog {

    public DatePickerDialog dpd;
    /**
     * Holds the latest date picker fragment and is replaced each time the picker opens.
     */
    public DialogFragment dialogFragment;
    private LinearLayout dialogSaveLayout;
    private TextView tvCancel;
    private TextView tvSave;
    private EditText etEjercicio;
    private EditText etFecha;
    private EditText etDescripcion;
    private FragmentActivity m_Activity;
    private View m_View;
    private Context m_Context;
    private String saveWeight;
    private String saveReps;
    private DbAdapter dataBaseAdapter;
    private Config m_Config;

    /**
     * The context goes to BaseDialog, while the activity is used for inflation, keyboard hiding
     * and the support fragment manager that hosts the date picker.
     */
    public SaveDialog(Context context, FragmentActivity activity, String weight, String reps) {
        super(context);
        this.m_Activity = activity;
        this.saveWeight = weight;
        this.saveReps = reps;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        // This context comes from the dialog itself rather than a constructor argument. It backs
        // Config, the resource strings, the toast and the database adapter.
        m_Context = this.getContext();
        m_Config = new Config(m_Context);
        m_View = View.inflate(m_Activity, R.layout.dialog_save, null);
        m_View.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(1)));

        dialogSaveLayout = (LinearLayout) m_View.findViewById(R.id.dialogSaveLayout);
        dialogSaveLayout.setClickable(true);
        etEjercicio = (EditText) m_View.findViewById(R.id.etEjercicio);
        etFecha = (EditText) m_View.findViewById(R.id.etFecha);
        etDescripcion = (EditText) m_View.findViewById(R.id.etDescripcion);
        tvCancel = (TextView) m_View.findViewById(R.id.tvCancel);
        tvSave = (TextView) m_View.findViewById(R.id.tvSave);

        // The click listener covers taps while the field already has focus. The focus listener
        // covers the tap that first moves focus in, so either path opens the picker.
        etFecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.hideKeyboard(m_Activity, view);
                datePicker();
            }
        });
        etFecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(m_Activity, v);
                    datePicker();
                }
            }
        });

        Utils.disableEditTextCopyPaste(etFecha);
        return m_View;
    }

    @Override
    public void setUiBeforShow() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks shake the field and set an error but do not return; whether to
                // save is decided by the combined check below.
                if (etEjercicio.getText().toString().equals("")) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(m_View.findViewById(R.id.etEjercicio));
                    etEjercicio.setError(m_Context.getResources().getString(R.string
                            .exercice_input_error));
                }
                if (etFecha.getText().toString().equals("")) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(m_View.findViewById(R.id.etFecha));
                    etFecha.setError(m_Context.getResources().getString(R.string.date_input_error));
                }
                // A lenient SimpleDateFormat parses the picker's unpadded text, and formatting it
                // back pads the day and month to two digits. An empty or unparseable field throws
                // ParseException, which leaves date empty so the save is skipped.
                String inputPattern = "dd/MM/yyyy";
                DateFormat df = new SimpleDateFormat(inputPattern);
                String date = "";
                try {
                    Date startDate = df.parse(etFecha.getText().toString());
                    date = df.format(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(m_View.findViewById(R.id.etFecha));
                    etFecha.setError(m_Context.getResources().getString(R.string.date_input_error));
                }
                // Saving needs non-empty exercise and date text and a successfully parsed date.
                // The description may be empty.
                if (!etEjercicio.getText().toString().equals("") && !etFecha.getText().toString()
                        .equals("") && !date.equals("")) {
                    saveInDb(date);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDialog.this.dismiss();
            }
        });
    }

    public void datePicker() {
        // This anonymous builder subclass copies the picked date into etFecha before the builder's
        // own positive handling closes the picker.
        DatePickerDialog.Builder dpdb = new DatePickerDialog.Builder(R.style
                .Material_App_Dialog_DatePicker_Light) {

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // getMonth is zero-based, so 1 is added, and no part is zero-padded; day 5 with
                // month index 2 gives "5/3/" followed by the year.
                etFecha.setText(String.valueOf(dialog.getDay()) + "/" + String.valueOf(dialog
                        .getMonth() + 1) + "/" + String.valueOf(dialog.getYear()));
                super.onPositiveActionClicked(fragment);

            }

            // The negative action only defers to the builder and leaves the field unchanged.
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {

                super.onNegativeActionClicked(fragment);

            }
        };

        dpdb.positiveAction(m_Activity.getResources().getString(R.string.dialog_accept))
                .negativeAction(m_Activity.getResources().getString(R.string.dialog_cancel));
        dialogFragment = DialogFragment.newInstance(dpdb);
        // The picker is shown through the activity's support fragment manager with no tag.
        dialogFragment.show(m_Activity.getSupportFragmentManager(), null);

    }

    /**
     * Opens a new adapter for each save, builds one ContentValues row, inserts it and closes the
     * adapter before the toast.
     */
    public void saveInDb(String date) {
        dataBaseAdapter = new DbAdapter(m_Context);
        dataBaseAdapter.abrir();

        ContentValues reg = new ContentValues();

        reg.put("rec_ejercicio", etEjercicio.getText().toString());
        reg.put("rec_comentario", etDescripcion.getText().toString());
        reg.put("rec_fecha", date);
        // Weight and reps are stored as the strings received from the constructor and are not
        // validated here.
        reg.put("rec_peso", saveWeight);
        reg.put("rec_reps", saveReps);
        /* Seteado de Formulas */
        ArrayList<Boolean> formulas = new ArrayList<Boolean>();
        formulas.add(m_Config.getFormulaLom());
        formulas.add(m_Config.getFormulaBrz());
        formulas.add(m_Config.getFormulaEpl());
        formulas.add(m_Config.getFormulaMay());
        formulas.add(m_Config.getFormulaCon());
        formulas.add(m_Config.getFormulaWat());
        formulas.add(m_Config.getFormulaLan());

        // Joins the seven flags as 1 or 0 with hyphens between them and none after the last. For
        // example, true, false, true, false, false, false, true gives "1-0-1-0-0-0-1". The order
        // of the adds above fixes each position.
        String formulasToDb = "";
        for (int i = 0; i < formulas.size(); i++) {
            if (i == formulas.size() - 1) {
                if (formulas.get(i)) {
                    formulasToDb += "1";
                } else {
                    formulasToDb += "0";
                }
            } else {
                if (formulas.get(i)) {
                    formulasToDb += "1-";
                } else {
                    formulasToDb += "0-";
                }
            }
        }
        reg.put("rec_formula", formulasToDb);
        /* Seteado de Decimales */
        if (m_Config.getShowDecimals()) {
            // The decimals setting is stored as the integer 1 or 0.
            reg.put("rec_decimals", 1);
        } else {
            reg.put("rec_decimals", 0);
        }
        /* Guardo el registro. */
        dataBaseAdapter.insert(reg);
        dataBaseAdapter.cerrar();
        Toast.makeText(m_Context, m_Context.getResources().getString(R.string.record_saved),
                Toast.LENGTH_SHORT).show();
        // Uses cancel() rather than dismiss(), so any cancel listener set on this dialog also
        // fires.
        this.cancel();
    }
}
