/*
 * Shows seven formula checkboxes plus an all-formulas box, and works in one of two modes depending
 * on whether a Boolean list was passed in. With no list, the boxes start from Config and Save
 * writes them back to Config. With a list, the boxes start from its entries and Save publishes the
 * choices in EditOneRecordActivity.changedFormulas without touching Config. onCreateView builds
 * and fills the views, and setUiBeforShow wires Save and Cancel. Every checkbox click goes through
 * onClick to setAverageChecked, which keeps the all box and the Save button in step with the seven
 * boxes.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.EditOneRecordActivity;
import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

public class SettingsFormulaDialog extends BaseDialog implements View.OnClickListener
{
	private TextView tvSave, tvCancel;
	private Activity m_Activity;
	private Config config;
	private CheckBox averageChck, lomChck, brzChck, eplChck, mayChck, conChck, watChck, lanChck;
	/**
	 * When non-null, this holds the starting states in the fixed order lom, brz, epl, may, con,
	 * wat, lan. It needs at least seven non-null entries, because each one is read by index and
	 * unboxed.
	 */
	private ArrayList<Boolean> m_formulas;
	
	public SettingsFormulaDialog(Context context, Activity activity) 
	{
		super(context);
		this.m_Activity = activity;
	}
	
	public SettingsFormulaDialog(Context context, Activity activity, ArrayList<Boolean> formulas) 
	{
		super(context);
		this.m_Activity = activity;
		this.m_formulas = formulas;
	}

	@Override
	public View onCreateView() 
	{
		widthScale(0.85f);
		showAnim(new BounceTopEnter());
		dismissAnim(new SlideBottomExit());
	
		config = new Config(m_Activity);
		
		View m_View = View.inflate(m_Activity, R.layout.dialog_settings_formula, null);
		m_View.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(1)));
		
		//Referenciar todo
		tvCancel = (TextView) m_View.findViewById(R.id.tvCancel);
		tvSave = (TextView) m_View.findViewById(R.id.tvSave);
		averageChck = (CheckBox) m_View.findViewById(R.id.averageChck);
		averageChck.setOnClickListener(this);
		lomChck = (CheckBox) m_View.findViewById(R.id.lomChck);
		lomChck.setOnClickListener(this);
		brzChck = (CheckBox) m_View.findViewById(R.id.brzChck);
		brzChck.setOnClickListener(this);
		eplChck = (CheckBox) m_View.findViewById(R.id.eplChck);
		eplChck.setOnClickListener(this);
		mayChck = (CheckBox) m_View.findViewById(R.id.mayChck);
		mayChck.setOnClickListener(this);
		conChck = (CheckBox) m_View.findViewById(R.id.conChck);
		conChck.setOnClickListener(this);
		watChck = (CheckBox) m_View.findViewById(R.id.watChck);
		watChck.setOnClickListener(this);
		lanChck = (CheckBox) m_View.findViewById(R.id.lanChck);
		lanChck.setOnClickListener(this);

		// The constructor used decides the mode: the two-argument constructor leaves m_formulas
		// null.
		if (m_formulas == null)
		{
			lomChck.setChecked(config.getFormulaLom());
			brzChck.setChecked(config.getFormulaBrz());
			eplChck.setChecked(config.getFormulaEpl());
			mayChck.setChecked(config.getFormulaMay());
			conChck.setChecked(config.getFormulaCon());
			watChck.setChecked(config.getFormulaWat());
			lanChck.setChecked(config.getFormulaLan());

			setAverageChecked();
		}
		else
		{
			lomChck.setChecked(m_formulas.get(0));
			brzChck.setChecked(m_formulas.get(1));
			eplChck.setChecked(m_formulas.get(2));
			mayChck.setChecked(m_formulas.get(3));
			conChck.setChecked(m_formulas.get(4));
			watChck.setChecked(m_formulas.get(5));
			lanChck.setChecked(m_formulas.get(6));

			setAverageChecked();
		}
		
		LinearLayout formulaDialogLayout = (LinearLayout) m_View.findViewById(R.id.formulaDialogLayout);
		// Making the root layout clickable means touches landing on it are consumed there.
		formulaDialogLayout.setClickable(true);
		
		return m_View;
	}
	
	@Override
	public void setUiBeforShow() 
	{
		tvSave.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if (m_formulas == null)
					{
						//Guardar las formulas de manera permanente
						config.setFormulaLom(lomChck.isChecked());
						config.setFormulaBrz(brzChck.isChecked());
						config.setFormulaEpl(eplChck.isChecked());
						config.setFormulaMay(mayChck.isChecked());
						config.setFormulaCon(conChck.isChecked());
						config.setFormulaWat(watChck.isChecked());
						config.setFormulaLan(lanChck.isChecked());
					}
					else
					{
						// A new list replaces any earlier one. It is filled in the same order
						// m_formulas is read, so index 0 is lom and index 6 is lan.
						EditOneRecordActivity.changedFormulas = new ArrayList<Boolean>();

						EditOneRecordActivity.changedFormulas.add(lomChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(brzChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(eplChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(mayChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(conChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(watChck.isChecked());
						EditOneRecordActivity.changedFormulas.add(lanChck.isChecked());
					}

					// cancel() is used rather than dismiss(), so any cancel listener set on this
					// dialog runs after a save. The Cancel button below closes the dialog without
					// firing one.
					cancel();
				}
			});

		tvCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					dismiss();
				}
			});
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			case R.id.averageChck:
			{
				// setChecked does not fire click listeners, so setting all seven boxes here causes
				// no nested onClick calls. The state is then rechecked to update the Save button.
				if (averageChck.isChecked())
					this.setAllChecked(true);
				else
					this.setAllChecked(false);

				this.setAverageChecked();
				break;
			}
			case R.id.lomChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.brzChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.eplChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.mayChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.conChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.watChck:
			{
				this.setAverageChecked();
				break;
			}
			case R.id.lanChck:
			{
				this.setAverageChecked();
				break;
			}
		}
	}

	public void setAverageChecked()
	{
		// The all box mirrors the seven boxes and is checked only when every one of them is
		// checked. For example, six of seven checked leaves it unchecked.
		if (lomChck.isChecked() && brzChck.isChecked() && eplChck.isChecked() && mayChck.isChecked() && conChck.isChecked() && watChck.isChecked() && lanChck.isChecked())
			averageChck.setChecked(true);
		else
			averageChck.setChecked(false);

		// With none of the seven checked, Save becomes unclickable and is drawn in naranja3.
		// Checking one or more restores it to orange_primary.
		if (!lomChck.isChecked() && !brzChck.isChecked() && !eplChck.isChecked() && !mayChck.isChecked() && !conChck.isChecked() && !watChck.isChecked() && !lanChck.isChecked())
		{
			tvSave.setClickable(false);
			tvSave.setTextColor(m_Activity.getResources().getColor(R.color.naranja3));
		}
		else
		{
			tvSave.setClickable(true);
			tvSave.setTextColor(m_Activity.getResources().getColor(R.color.orange_primary));
		}
	}
	
	/**
	 * This changes only the seven formula boxes. Callers follow it with setAverageChecked to bring
	 * the all box and the Save button back in line.
	 */
	public void setAllChecked(boolean _status)
	{
		lomChck.setChecked(_status);
		brzChck.setChecked(_status);
		eplChck.setChecked(_status);
		mayChck.setChecked(_status);
		conChck.setChecked(_status);
		watChck.setChecked(_status);
		lanChck.setChecked(_status);
	}
}
