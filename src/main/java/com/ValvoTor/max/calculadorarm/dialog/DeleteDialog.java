/*
 * Confirmation dialog for removing one saved record: onCreateView builds a rounded white card
 * whose message names the record, and setUiBeforShow wires its two buttons, relying on
 * onCreateView having already assigned them. Confirming closes the dialog, and then deleteRecord
 * removes the row by id through DbAdapter, shows a toast and finishes the hosting activity.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.flyco.animation.Attention.Tada;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class DeleteDialog extends BaseDialog {

    private LinearLayout aboutLayout;
    private TextView tvCancel, tvDelete, tvMessage;
    private Activity m_Activity;
    private View m_View;
    private Record record;

    public DeleteDialog(Activity activity, Record l_Record) {
        super(activity);
        this.m_Activity = activity;
        this.record = l_Record;
    }

    @Override
    public View onCreateView() {
        // The card spans 85% of the screen width and enters with a Tada animation.
        widthScale(0.85f);
        showAnim(new Tada());
        m_View = View.inflate(m_Activity, R.layout.dialog_delete, null);
        m_View.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(1)));
        tvCancel = (TextView) m_View.findViewById(R.id.tvCancel);
        tvDelete = (TextView) m_View.findViewById(R.id.tvDelete);
        tvMessage = (TextView) m_View.findViewById(R.id.tvMessage);
        // The message is the localized prompt, a space, the record name and a question mark; a
        // record named Squat gives the prompt followed by " Squat?".
        tvMessage.setText(m_Activity.getString(R.string.delete_confirmation) + " " + record.name + "?");
        aboutLayout = (LinearLayout) m_View.findViewById(R.id.aboutLayout);
        aboutLayout.setClickable(true);

        return m_View;
    }

    @Override
    public void setUiBeforShow() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.this.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete runs, so it is already gone when
                // deleteRecord finishes the activity.
                DeleteDialog.this.dismiss();
                deleteRecord(m_Activity, record, mContext);
            }
        });
    }

    /**
     * Opens a new adapter, deletes by record.id and closes the adapter before any UI feedback. The
     * toast reads the name, a space, the localized word and a period. Finally the passed activity
     * is finished.
     */
    public void deleteRecord(Activity activity, Record record, Context l_Context) {
        DbAdapter dataBaseAdapter = new DbAdapter(l_Context);
        dataBaseAdapter.abrir();
        dataBaseAdapter.delete(record.id);
        dataBaseAdapter.cerrar();

        Toast.makeText(activity, record.name + " " + activity.getString(R.string.deleted) + ".",
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
