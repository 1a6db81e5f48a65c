/*
 * Shows one saved lift record: its name, date, optional comment, weight, reps and the formulas
 * used, plus estimates for 1 to 12 reps as weights and percentages, and weights at fixed
 * percentages of the 1-rep estimate. onCreate builds the Record from the intent's id, fills the
 * views and counts screen views in Config to trigger an interstitial or a rating dialog. onResume,
 * which follows onCreate, rebuilds the Record from its id and refills every view, so the screen is
 * filled twice on first display. The floating button opens a bottom dialog bound to the current
 * Record. The header color comes from the intent at first and is then replaced by a color chosen
 * from the record name.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.dialog.OneRecordBottomDialog;
import com.ValvoTor.max.calculadorarm.dialog.RateDialog;
import com.ValvoTor.max.calculadorarm.dialog.ViewFindUtils;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.ValvoTor.max.calculadorarm.utils.Utils;

import java.util.ArrayList;

public class OneRecordActivity extends AppCompatActivity implements View.OnClickListener {

    private Context m_Context;
    private Config m_Config;
    private Calculator m_Calculator;
    /**
     * Replaced by a new instance on every onResume; the bottom dialog gets whichever instance is
     * current when the button is tapped.
     */
    private Record m_Record;
    private View viewCollapse;
    private TextView etDate, etComment, etWeight, etReps, tvFormula;
    /**
     * The rep title highlighted last, kept so setRmTitleColor can reset it before highlighting
     * another one when the views are refilled.
     */
    private TextView previousTextView;
    private ImageView icDate, icDescription, icWeight, icReps, icFormula;
    private LinearLayout lComment;
    /**
     * Kept only so onConfigurationChanged can cancel a dialog that is still open.
     */
    private OneRecordBottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_record);

        m_Context = this;
        m_Config = new Config(m_Context);
        m_Calculator = new Calculator(m_Context);

        Utils.setStatusBarColor(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.fab).setOnClickListener(this);

        setIconFilterColor();

        Intent intent = getIntent();
        // A missing "id" extra gives 0, and a missing "color" gives 0, which as an ARGB int is
        // fully transparent.
        long recordId = intent.getLongExtra("id", 0);
        int colorDrawable = intent.getIntExtra("color", 0);

        m_Record = new Record(recordId, m_Context);

        inflateViews();

        viewCollapse = findViewById(R.id.viewCollapse);
        // This intent color lasts only until onResume, which sets a drawable picked from the
        // record name.
        viewCollapse.setBackgroundColor(colorDrawable);

        calculateRMs();

        // The counter is stored in Config, so it keeps growing across visits; e.g. view 10
        // triggers both the interstitial and, if still allowed, the rate dialog, while view 15
        // triggers only the rate dialog.
        int recordShowCount = m_Config.getRecordShowCount();
        recordShowCount++;
        m_Config.setRecordShowCount(recordShowCount);

        if (recordShowCount % 10 == 0) Utils.displayInterstitial(this);
        if (recordShowCount % 5 == 0 && m_Config.getShowRateDialog()) {
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_one_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isSelected = true;
                break;
        }

        return isSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // The dialog is attached to the root CoordinatorLayout, looked up from the
                // window's decor view.
                CoordinatorLayout fl = ViewFindUtils.find(getWindow().getDecorView(), R.id.rootView);
                bottomDialog = new OneRecordBottomDialog(this, fl, m_Record);
                bottomDialog.show();
                break;
        }

    }

    @Override
    public void onResume() {
        // Recreates the Record from its id and refills all views and numbers each time the
        // activity comes back to the foreground.
        m_Record = new Record(m_Record.id, m_Context);
        inflateViews();
        calculateRMs();

        viewCollapse.setBackgroundDrawable(getColorDrawable(m_Record.name));

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tints the five row icons with the secondary text color and keeps references to them.
     */
    private void setIconFilterColor() {
        icDate = (ImageView) findViewById(R.id.date_icon);
        icDate.setColorFilter(ContextCompat.getColor(this, R.color.secondary_text));

        icDescription = (ImageView) findViewById(R.id.description_icon);
        icDescription.setColorFilter(ContextCompat.getColor(this, R.color.secondary_text));

        icWeight = (ImageView) findViewById(R.id.weight_icon);
        icWeight.setColorFilter(ContextCompat.getColor(this, R.color.secondary_text));

        icReps = (ImageView) findViewById(R.id.reps_icon);
        icReps.setColorFilter(ContextCompat.getColor(this, R.color.secondary_text));

        icFormula = (ImageView) findViewById(R.id.formula_icon);
        icFormula.setColorFilter(ContextCompat.getColor(this, R.color.secondary_text));
    }

    /**
     * Copies the record's fields into the views, then highlights the rep title that matches the
     * record's rep count.
     */
    private void inflateViews() {
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(m_Record.name);

        etDate = (TextView) findViewById(R.id.etDate);
        etDate.setText(m_Record.date);

        lComment = (LinearLayout) findViewById(R.id.description_layout);
        etComment = (TextView) findViewById(R.id.etDescription);
        // The comment row is hidden when the comment is null or empty, and shown again when a
        // refreshed record has one.
        if (m_Record.comment != null && !m_Record.comment.equals("")) {
            etComment.setText(m_Record.comment);
            lComment.setVisibility(View.VISIBLE);
        } else {
            lComment.setVisibility(View.GONE);
        }

        etWeight = (TextView) findViewById(R.id.etWeight);
        etWeight.setText(m_Record.weight);

        etReps = (TextView) findViewById(R.id.etReps);
        etReps.setText(m_Record.reps);

        tvFormula = (TextView) findViewById(R.id.tvFormula);
        tvFormula.setText(getFormulaText());

        setRmTitleColor();
    }

    public void calculateRMs() {
        // The three loops below read indices 0 to 11 of these arrays, so the Calculator must
        // return at least twelve values for each.
        double[] rmWeight = m_Calculator.getRmWeight(m_Record.weight, m_Record.reps, m_Record.formulas);
        double[] rmPercentage = null;

        if (rmWeight != null) {
            rmPercentage = m_Calculator.getRmPercentage(rmWeight);
        }

        // The record's own showDecimals flag chooses one decimal or none for every number on this
        // screen, e.g. 102.46 shows as "102.5" or "102".
        String stringFormat = m_Record.showDecimals ? "%.1f" : "%.0f";
        // The unit suffix comes from the global setting, not from the record.
        String massUnit = m_Config.getUnitIsKg() ? "kg." : "lb.";

        ArrayList<TextView> textViews = new ArrayList<TextView>();
        textViews.add((TextView) findViewById(R.id.rmW1));
        textViews.add((TextView) findViewById(R.id.rmW2));
        textViews.add((TextView) findViewById(R.id.rmW3));
        textViews.add((TextView) findViewById(R.id.rmW4));
        textViews.add((TextView) findViewById(R.id.rmW5));
        textViews.add((TextView) findViewById(R.id.rmW6));
        textViews.add((TextView) findViewById(R.id.rmW7));
        textViews.add((TextView) findViewById(R.id.rmW8));
        textViews.add((TextView) findViewById(R.id.rmW9));
        textViews.add((TextView) findViewById(R.id.rmW10));
        textViews.add((TextView) findViewById(R.id.rmW11));
        textViews.add((TextView) findViewById(R.id.rmW12));

        // Entry i fills view rmW(i+1), so the first entry is the 1-rep value that the percentage
        // rows below are built from.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setText(String.format(stringFormat, rmWeight[i]) + " " + massUnit);
        }

        textViews.clear();
        textViews.add((TextView) findViewById(R.id.prW1));
        textViews.add((TextView) findViewById(R.id.prW2));
        textViews.add((TextView) findViewById(R.id.prW3));
        textViews.add((TextView) findViewById(R.id.prW4));
        textViews.add((TextView) findViewById(R.id.prW5));
        textViews.add((TextView) findViewById(R.id.prW6));
        textViews.add((TextView) findViewById(R.id.prW7));
        textViews.add((TextView) findViewById(R.id.prW8));
        textViews.add((TextView) findViewById(R.id.prW9));
        textViews.add((TextView) findViewById(R.id.prW10));
        textViews.add((TextView) findViewById(R.id.prW11));
        textViews.add((TextView) findViewById(R.id.prW12));

        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setText(String.format(stringFormat, rmPercentage[i]) + " %");
        }

        textViews.clear();
        textViews.add((TextView) findViewById(R.id.p95Weight));
        textViews.add((TextView) findViewById(R.id.p90Weight));
        textViews.add((TextView) findViewById(R.id.p80Weight));
        textViews.add((TextView) findViewById(R.id.p75Weight));
        textViews.add((TextView) findViewById(R.id.p70Weight));
        textViews.add((TextView) findViewById(R.id.p60Weight));

        // Each row is a fixed share of rmWeight[0]; e.g. rmWeight[0] = 102.5 with "%.1f" gives 95%
        // as 97.375, shown "97.4 kg.", and 60% as 61.5, shown "61.5 kg.".
        int percentage = 0;

        for (int i = 0; i < textViews.size(); i++) {

            if (i == 0) percentage = 95;
            else if (i == 1) percentage = 90;
            else if (i == 2) percentage = 80;
            else if (i == 3) percentage = 75;
            else if (i == 4) percentage = 70;
            else if (i == 5) percentage = 60;

            textViews.get(i).setText(String.format(stringFormat, percentage * rmWeight[0] / 100) + " " + massUnit);

        }

    }

    /**
     * Reads the record's seven formula flags in a fixed order, index 0 to 6, and builds the label
     * shown under the formula icon.
     */
    public String getFormulaText() {
        ArrayList<String> usedFormulas = new ArrayList<String>();

        if (m_Record.formulas.get(0)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.lombardi));
        }
        if (m_Record.formulas.get(1)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.brzycki));
        }
        if (m_Record.formulas.get(2)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.epley));
        }
        if (m_Record.formulas.get(3)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.mayhew));
        }
        if (m_Record.formulas.get(4)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.conner));
        }
        if (m_Record.formulas.get(5)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.wathan));
        }
        if (m_Record.formulas.get(6)) {
            usedFormulas.add(m_Context.getResources().getString(R.string.lander));
        }

        String formulaStatus;
        // All seven selected gives the "all recommended" string; two to six are joined with ", "
        // and end with "."; e.g. flags 1 and 2 give the Brzycki and Epley names as "Brzycki,
        // Epley."; a single formula shows its name alone.
        if (usedFormulas.size() == 7) formulaStatus = m_Context.getResources().getString(R.string.all_recomended);
        else if (usedFormulas.size() > 1) {
            formulaStatus = "";
            for (int i = 0; i < usedFormulas.size(); i++) {
                if (i == usedFormulas.size()-1) formulaStatus += usedFormulas.get(i) + ".";
                else formulaStatus += usedFormulas.get(i) + ", ";
            }
        }
        else formulaStatus = usedFormulas.get(0);

        return formulaStatus;
    }

    /**
     * Lowercases the name and tests the lift names in order, so the first match wins; e.g. a name
     * containing both the bench press and squat strings gets blue. The resource strings are
     * compared as stored, so a match needs their lowercase form; anything else gets grey.
     */
    public Drawable getColorDrawable(String recordName) {
        Drawable drawable = null;

        if (recordName.toLowerCase().contains(m_Context.getResources().getString(R.string.bench_press))) {
            drawable = ContextCompat.getDrawable(m_Context, R.color.blue);
        } else if (recordName.toLowerCase().contains(m_Context.getResources().getString(R.string.squat))) {
            drawable = ContextCompat.getDrawable(m_Context, R.color.green);
        } else if (recordName.toLowerCase().contains(m_Context.getResources().getString(R.string.deathLift))) {
            drawable = ContextCompat.getDrawable(m_Context, R.color.red);
        } else if (recordName.toLowerCase().contains(m_Context.getResources().getString(R.string.military_press))) {
            drawable = ContextCompat.getDrawable(m_Context, R.color.purple);
        } else {
            drawable = ContextCompat.getDrawable(m_Context, R.color.grey);
        }

        return drawable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any open bottom dialog is cancelled when the configuration changes.
        if (bottomDialog != null) bottomDialog.cancel();
    }

    /**
     * Highlights the title of the row whose rep count equals the record's reps; e.g. reps "5"
     * colors title5rm orange with white text.
     */
    public void setRmTitleColor() {
        TextView[] titleArray = {(TextView) findViewById(R.id.title1rm),
                (TextView) findViewById(R.id.title2rm),
                (TextView) findViewById(R.id.title3rm),
                (TextView) findViewById(R.id.title4rm),
                (TextView) findViewById(R.id.title5rm),
                (TextView) findViewById(R.id.title6rm),
                (TextView) findViewById(R.id.title7rm),
                (TextView) findViewById(R.id.title8rm),
                (TextView) findViewById(R.id.title9rm),
                (TextView) findViewById(R.id.title10rm),
                (TextView) findViewById(R.id.title11rm),
                (TextView) findViewById(R.id.title12rm)};

        // Runs before the new highlight so that, when onResume refills the views after the rep
        // count changed, only one title stays colored.
        if (previousTextView != null) {
            previousTextView.setBackgroundColor(Color.TRANSPARENT);
            previousTextView.setTextColor(Color.BLACK);
        }
        // Rep counts above 12 have no title, so nothing is highlighted for them.
        if (Integer.valueOf(m_Record.reps) <= 12) {
            titleArray[Integer.valueOf(m_Record.reps) - 1].setBackgroundColor(ContextCompat.getColor(m_Context, R.color.orange_primary));
            titleArray[Integer.valueOf(m_Record.reps) - 1].setTextColor(Color.WHITE);

            previousTextView = titleArray[Integer.valueOf(m_Record.reps) - 1];
        }

    }
}
