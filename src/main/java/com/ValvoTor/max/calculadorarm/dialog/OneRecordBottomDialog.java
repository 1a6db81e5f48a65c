/*
 * Bottom sheet of actions for a single record, offering edit and delete. Edit closes the sheet and
 * starts EditOneRecordActivity with the record id as the "recordId" extra. Delete closes the sheet
 * and opens a DeleteDialog for the same record, keeping it in deleteDialog. Cancelling this sheet
 * also cancels that DeleteDialog if one was created.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ValvoTor.max.calculadorarm.EditOneRecordActivity;
import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class OneRecordBottomDialog extends BottomBaseDialog {

    /**
     * This is null until delete is first tapped, and each tap replaces it with a new dialog.
     */
    public DeleteDialog deleteDialog;
    private LinearLayout ll_edit;
    private LinearLayout ll_delete;
    private Activity m_Activity;
    private Record record;

    public OneRecordBottomDialog(Activity activity, View animateView, Record l_Record) {
        super(activity, animateView);
        this.m_Activity = activity;
        this.record = l_Record;
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(m_Activity, R.layout.dialog_onerecord_bottom, null);
        ll_edit = ViewFindUtils.find(inflate, R.id.ll_edit);
        ll_delete = ViewFindUtils.find(inflate, R.id.ll_delete);
        // The listener acts only once a DeleteDialog exists, so cancelling before delete is chosen
        // does nothing extra.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (deleteDialog != null) {
                    deleteDialog.cancel();
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent editActivity = new Intent(m_Activity, EditOneRecordActivity.class);
                // Only the record's id is passed to the edit screen, not the record object.
                editActivity.putExtra("recordId", record.id);
                m_Activity.startActivity(editActivity);
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                deleteDialog = new DeleteDialog(m_Activity, record);
                deleteDialog.show();
            }
        });
    }
}
