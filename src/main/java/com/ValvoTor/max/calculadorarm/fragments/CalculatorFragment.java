/*
 * Drives the RM calculator screen: a weight field, a reps field, a twelve-cell grid and an
 * expandable panel of percentage weights. Editing either field, or tapping a grid cell (which
 * writes into the reps field), calls calculateRMs. calculateRMs asks Calculator for twelve weights
 * and their percentages and writes them into the grid cells and the panel. The floating button
 * opens SaveDialog once both fields are filled; its cancel listener counts saves and calls
 * getRecordsData on the records page if that page exists. Returning from SettingsActivity runs
 * calculateRMs again, which rereads the unit and decimal settings.
 */
package com.ValvoTor.max.calculadorarm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.Calculator;
import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.SettingsActivity;
import com.ValvoTor.max.calculadorarm.adapter.CalculatorGridAdapter;
import com.ValvoTor.max.calculadorarm.dialog.SaveDialog;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.ValvoTor.max.calculadorarm.utils.Constants;
import com.ValvoTor.max.calculadorarm.utils.InputFilterMinMax;
import com.ValvoTor.max.calculadorarm.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.expandable.view.ExpandableView;

/** 
 * Este Fragmento es llamado cuando el usuario necesita calcular un RM 
 * el fragmento cuenta con un GridView, donde cada posición denota las
 * repeticiones que el usuario desea calcular, en el EditText de encima,
 * se ingresa el peso que el usuario levanta. 
 */
public class CalculatorFragment extends Fragment implements View.OnClickListener
{
	private EditText etReps, etPeso;
	private TextView titleView, previousTitleV;
	private GridView gridView;
	private View m_View;
	private Context m_Context;
	private Calculator m_Calculator;
	private FloatingActionButton saveButton;
	private SaveDialog saveDialog;
	private TextView p95Weight, p90Weight, p80Weight, p75Weight, p70Weight, p60Weight;
	private ExpandableView expView;
	/**
	 * This is read on every calculation for the unit and decimal settings, and for the running
	 * save count.
	 */
	private Config m_Config;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);
		//Sets main layout
		m_View = inflater.inflate(R.layout.fragment_calculator, container, false);
		//Get main context
		m_Context = getActivity();
		//Variable that holds the settings for this app.
		m_Config = new Config(m_Context);
		//Class where the calculations are made
		m_Calculator = new Calculator(m_Context);

		//Set up the expandable view
		setExpandableLayout();

		//Get the reps and weight views on the layout
		etReps = (EditText) m_View.findViewById(R.id.etReps);
		// The reps watcher turns this text into a grid index by subtracting one. It therefore
		// relies on this filter keeping reps within the twelve cells, from 1 to 12.
		etReps.setFilters(new InputFilter[]{
				new InputFilterMinMax("1", "12")});
		etPeso = (EditText) m_View.findViewById(R.id.etPeso);

		etReps.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Clearing the field only recalculates and leaves the current highlight in place,
				// because changeLayoutColors ignores null.
				if (s.toString().equals(""))
				{
					changeLayoutColors(null);
					calculateRMs();
				}
				else
				{
					// Reps map to cells by position: "5" selects child 4, the fifth cell.
					// getChildAt returns null for a cell that is not currently laid out; that null
					// is passed on and ignored.
					View v = gridView.getChildAt(Integer.parseInt(s.toString()) - 1);
					changeLayoutColors(v);
					calculateRMs();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		etPeso.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every keystroke in the weight field recalculates all twelve cells and the
				// percentage panel.
				calculateRMs();
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		CalculatorGridAdapter adapter = new CalculatorGridAdapter(m_Context);

		//Get the GridView and set the adapter
		gridView = (GridView) m_View.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					//Highlight layout clicked
					changeLayoutColors(view);

					//Put the selected repetitions into the etReps EditText
					etReps.setText(String.valueOf(position+1));
				}
			});

		//Get the percentage weights TextViews
		p95Weight = (TextView) m_View.findViewById(R.id.p95Weight);
		p90Weight = (TextView) m_View.findViewById(R.id.p90Weight);
		p80Weight = (TextView) m_View.findViewById(R.id.p80Weight);
		p75Weight = (TextView) m_View.findViewById(R.id.p75Weight);
		p70Weight = (TextView) m_View.findViewById(R.id.p70Weight);
		p60Weight = (TextView) m_View.findViewById(R.id.p60Weight);

		//Floating action button
		saveButton = (FloatingActionButton) m_View.findViewById(R.id.fab);
		saveButton.setOnClickListener(this);
        
        return m_View;
    }

	public void setExpandableLayout()
	{
		expView = (ExpandableView) m_View.findViewById(R.id.expView);
		expView.fillData(0, m_Context.getResources().getString(R.string.percentage_title), true);
		ImageView icon = (ImageView) expView.findViewById(R.id.expandable_view_right_icon);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		// Clearing ALIGN_PARENT_RIGHT lets the icon sit at the left edge, and the title is then
		// placed to its right. The margins set here are raw pixels, not dp.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.leftMargin = 32;
		params.rightMargin = 5;
		icon.setLayoutParams(params);
		icon.setColorFilter(ContextCompat.getColor(m_Context, R.color.orange_primary));
		TextView title = (TextView) expView.findViewById(R.id.expandable_view_title);
		RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
		paramsTitle.addRule(RelativeLayout.RIGHT_OF, R.id.expandable_view_right_icon);
		paramsTitle.leftMargin = 0;
		title.setLayoutParams(paramsTitle);
		title.setTextColor(ContextCompat.getColor(m_Context, R.color.primary_text));
		title.setTextSize(22f);
		View line = expView.findViewById(R.id.expandable_view_separator);
		RelativeLayout.LayoutParams paramsLine = (RelativeLayout.LayoutParams) line.getLayoutParams();
		paramsLine.leftMargin = 32;
		paramsLine.rightMargin = 32;
		paramsLine.height = 2;

		// The content view is inflated without a parent and then added as the panel's body.
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.expandable_view_content, null);
		expView.addContentView(contentView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing the menu first drops any items already added, so only menu_calculator's items
		// show.
		menu.clear();
		
		getActivity().getMenuInflater().inflate(R.menu.menu_calculator, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true only for the settings item; any other id reports that it was not handled.
		boolean actionReturn = true;
		switch (item.getItemId())
		{
			case R.id.ajustes:
			{
				Intent settings = new Intent(getActivity(), SettingsActivity.class);
				// The request code is matched in onActivityResult to recalculate after settings
				// change units or decimals.
				startActivityForResult(settings, Constants.SETTINGS_INTENT);
				break;
			}
			default:
				actionReturn = false;
		}
		return actionReturn;
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.fab:
			{
				// The two checks are independent, so when both fields are empty, both shake and
				// both show an error at once.
				if (etPeso.getText().toString().equals(""))
				{
					YoYo.with(Techniques.Shake).duration(700).playOn(m_View.findViewById(R.id.etPeso));
					etPeso.setError(m_Context.getResources().getString(R.string.weight_input_error));
				}
				if (etReps.getText().toString().equals(""))
				{
					YoYo.with(Techniques.Shake).duration(700).playOn(m_View.findViewById(R.id.etReps));
					etReps.setError(m_Context.getResources().getString(R.string.reps_input_error));
				}

				// The dialog opens only when both fields hold text, and it receives the values as
				// the raw strings typed.
				if (!etReps.getText().toString().equals("") && !etPeso.getText().toString().equals(""))
				{
					saveDialog = new SaveDialog(m_Context, getActivity(), etPeso.getText().toString(), etReps.getText().toString());
					saveDialog.show();
					saveDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialogInterface)
							{
								// The count kept in Config goes up on each cancel. Counts 3, 6, 9
								// and so on call Utils.displayInterstitial, while counts 1, 2, 4
								// and 5 do not.
								int count = m_Config.getSavedCount();
								count++;
								m_Config.setSavedCount(count);
								if (count % 3 == 0)
									Utils.displayInterstitial(getActivity());

								// The tag is the one ViewPager assigns to page 1; a records page not
								// yet created loads the new record itself when it starts.
								RecordsFragment frag = (RecordsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
								if (frag != null)
									frag.getRecordsData();
							}
						});
				}
				break;
			}
		}
	}
	
	/**
	 * Moves the highlight to v's tvRmTitle. The previously highlighted title goes back to a
	 * transparent background with black text, and the new one turns orange with white text. A null
	 * v changes nothing, so the old highlight stays.
	 */
	public void changeLayoutColors(View v)
	{
		if (v != null)
		{
			if (previousTitleV != null)
			{
				previousTitleV.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.transparent));
				previousTitleV.setTextColor(ContextCompat.getColor(m_Context, R.color.black));
			}

			previousTitleV = (TextView) v.findViewById(R.id.tvRmTitle);
			titleView = (TextView) v.findViewById(R.id.tvRmTitle);
			titleView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.orange_primary));
			titleView.setTextColor(ContextCompat.getColor(m_Context, R.color.white));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings request triggers a recalculation, whatever the result code.
		switch (requestCode)
		{
			case Constants.SETTINGS_INTENT:
			{
				calculateRMs();
				break;
			}
		}
	}

	/*
	 * Calcula todos los RMs y actualiza las vistas del GridView y los pesos por porcentaje.
	 */
	public void calculateRMs()
	{
		// A null weights array makes every output below show a dash instead of a number.
		// Percentages are only requested when weights exist.
		double[] weights = m_Calculator.getRmWeight(etPeso.getText().toString(), etReps.getText().toString(), null);
		double[] percentages = null;

		if (weights != null)
			percentages = m_Calculator.getRmPercentage(weights);

		// The decimals setting picks the format: a weight of 102.4 prints as "102.4" with decimals
		// on, and "%.0f" rounds it to "102" with them off.
		String format = "%.0f";

		if (m_Config.getShowDecimals())
			format = "%.1f";
		String unidad = "kg.";
		if (!m_Config.getUnitIsKg())
			unidad = "lb.";
		
		// Only cells whose views exist are filled; getChildAt returns null for the rest, and those
		// are skipped. Index x reads weights[x] and percentages[x], so both arrays need twelve
		// entries.
		for (int x = 0; x < 12; x++)
		{
			final View v = gridView.getChildAt(x);

			if (v != null)
			{
				final TextView tvWeight = (TextView) v.findViewById(R.id.tvWeight);
				final TextView tvPercentage = (TextView) v.findViewById(R.id.tvPercent);

				if (weights == null)
					tvWeight.setText("-");
				else
					tvWeight.setText(String.format(format, weights[x]) + " " + unidad);

				if (percentages == null)
					tvPercentage.setText("-");
				else
					tvPercentage.setText(String.format(format, percentages[x]) + " %");
			}
		}
		
		if (weights != null)
		{
			// Every percentage is taken of weights[0], the value shown in the first cell (1 rep).
			// With weights[0] at 120, the 90% row shows 108.
			p95Weight.setText(String.format(format, ((weights[0] * 95) / 100)) + " " + unidad);
			p90Weight.setText(String.format(format, ((weights[0] * 90) / 100)) + " " + unidad);
			p80Weight.setText(String.format(format, ((weights[0] * 80) / 100)) + " " + unidad);
			p75Weight.setText(String.format(format, ((weights[0] * 75) / 100)) + " " + unidad);
			p70Weight.setText(String.format(format, ((weights[0] * 70) / 100)) + " " + unidad);
			p60Weight.setText(String.format(format, ((weights[0] * 60) / 100)) + " " + unidad);
		}
		else
		{
			p95Weight.setText("-");
			p90Weight.setText("-");
			p80Weight.setText("-");
			p75Weight.setText("-");
			p70Weight.setText("-");
			p60Weight.setText("-");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// On a configuration change, the save dialog is hidden and any dialogFragment it holds is
		// dismissed.
		if (saveDialog != null)
			saveDialog.hide();

		if (saveDialog != null && saveDialog.dialogFragment != null)
			saveDialog.dialogFragment.dismiss();
	}
	
}
