/*
 * Lets the user choose kilograms or pounds as the mass unit through a radio group. onCreateView
 * checks the button matching Config's stored unit before attaching the listener, so that initial
 * check neither writes back nor closes the dialog. Any later selection stores the choice in Config
 * and closes the dialog with cancel(). The Cancel text closes it with dismiss() and leaves the
 * unit unchanged.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class UnitMassDialog extends BaseDialog
{
	private Context m_Context;
	private TextView tvCancel;
	private View m_View;
	private Activity m_Activity;
	private Config config;
	private RadioGroup unitRg;
	private LinearLayout unitMassLayout;
	
	public UnitMassDialog(Context context, Activity activity) 
	{
		super(context);
		this.m_Activity = activity;
	}

	@Override
	public View onCreateView() 
	{
		widthScale(0.85f);
		showAnim(new BounceTopEnter());
		dismissAnim(new SlideBottomExit());
	
		m_Context = getContext();
		config = new Config(m_Context);
		
		m_View = View.inflate(m_Activity, R.layout.dialog_settings_mass_unit, null);
		m_View.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(1)));
		
		//Referenciar todo
		tvCancel = (TextView) m_View.findViewById(R.id.tvCancel);
		unitRg = (RadioGroup) m_View.findViewById(R.id.unitRg);

		boolean isKg = config.getUnitIsKg();
		if (isKg)
			unitRg.check(R.id.rbKg);
		else
			unitRg.check(R.id.rbLb);

		unitRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
				{
					// Any id other than rbKg counts as pounds.
					if (checkedId == R.id.rbKg)
						config.setUnitIsKg(true);
					else
						config.setUnitIsKg(false);

					// cancel() is used rather than dismiss(), so a cancel listener set by the
					// caller runs once the new unit is saved.
					cancel();
				}
			});
		unitMassLayout = (LinearLayout) m_View.findViewById(R.id.unitMassLayout);
		// Making the body clickable means touches on it are consumed there.
		unitMassLayout.setClickable(true);

		return m_View;
	}

	@Override
	public void setUiBeforShow() 
	{
		tvCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					dismiss();
				}
			});
	}
}
