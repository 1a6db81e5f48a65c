/*
 * Settings screen for the decimals flag, the formula selection, the mass unit, the about screen
 * and a purchase that removes ads. Toggles write straight to Config, while the formula and unit
 * dialogs change Config themselves and their subtitles are reread from Config when those dialogs
 * are cancelled. An in-app billing helper is created in onCreate, used by the remove-ads row, fed
 * purchase results through onActivityResult and disposed in onDestroy.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoTor.max.calculadorarm.dialog.SettingsFormulaDialog;
import com.ValvoTor.max.calculadorarm.dialog.UnitMassDialog;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.ValvoTor.max.calculadorarm.utils.Utils;
import com.ValvoTor.max.calculadorarm.utils.billing.IabHelper;
import com.ValvoTor.max.calculadorarm.utils.billing.IabResult;
import com.ValvoTor.max.calculadorarm.utils.billing.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application context, used for Config, resources and the purchase toasts.
     */
    private Context context;
    private Config config;
    private SettingsFormulaDialog settingsFormulaDialog;
    private UnitMassDialog unitMassDialog;
    private IabHelper billingHelper;
    private IInAppBillingService appBillingService;

    private TextView formula_subtitle, mass_unit_subtitle;
    private Switch showDecimalSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        context = getApplicationContext();
        config = new Config(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.configureToolbar(this, toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.usedFormulaLayout).setOnClickListener(this);
        // Both the switch itself and its surrounding row are click targets; they are handled
        // differently in onClick.
        findViewById(R.id.showDecimalSwitch).setOnClickListener(this);
        findViewById(R.id.massUnitLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.showDecimalsLayout).setOnClickListener(this);
        findViewById(R.id.removeAdsLayout).setOnClickListener(this);

        formula_subtitle = (TextView) findViewById(R.id.formula_subtitle);
        formula_subtitle.setText(getFormulaSubtitle());

        mass_unit_subtitle = (TextView) findViewById(R.id.mass_unit_subtitle);
        mass_unit_subtitle.setText(getMassUnitSubtitle());

        showDecimalSwitch = (Switch) findViewById(R.id.showDecimalSwitch);
        showDecimalSwitch.setChecked(config.getShowDecimals());

        billingHelper = Utils.initializeInAppBilling(context);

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
            case R.id.showDecimalsLayout:
                // The row click flips the switch first, so isChecked already reports the new state
                // before it is saved.
                showDecimalSwitch.toggle();

                if (showDecimalSwitch.isChecked()) config.setShowDecimals(true);
                else config.setShowDecimals(false);
                break;
            case R.id.showDecimalSwitch:
                // A tap on the switch has already flipped it, so its current state is saved as is.
                if (showDecimalSwitch.isChecked()) config.setShowDecimals(true);
                else config.setShowDecimals(false);
                break;
            case R.id.usedFormulaLayout:
                usedFormulaDialog();
                break;
            case R.id.massUnitLayout:
                massUnitDialog();
                break;
            case R.id.removeAdsLayout:
                removeAds();
                break;
            case R.id.aboutLayout:
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                break;
        }
    }

    public void usedFormulaDialog() {
        settingsFormulaDialog = new SettingsFormulaDialog(this, this);
        settingsFormulaDialog.show();

        // Set after show; the subtitle is refreshed only when the dialog is cancelled, not on
        // other kinds of dismissal.
        settingsFormulaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                formula_subtitle.setText(getFormulaSubtitle());
            }
        });
    }

    public void massUnitDialog() {
        unitMassDialog = new UnitMassDialog(this, this);
        unitMassDialog.show();

        unitMassDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mass_unit_subtitle.setText(getMassUnitSubtitle());
            }
        });
    }

    /**
     * Reads the config and returns the text; with no formula selected it also resets the formulas
     * in config as a side effect and shows "all recommended".
     */
    public String getFormulaSubtitle() {
        ArrayList<String> usedFormulas = new ArrayList<String>();

        if (config.getFormulaLom()) {
            usedFormulas.add(getString(R.string.lombardi));
        }
        if (config.getFormulaBrz()) {
            usedFormulas.add(getString(R.string.brzycki));
        }
        if (config.getFormulaEpl()) {
            usedFormulas.add(getString(R.string.epley));
        }
        if (config.getFormulaMay()) {
            usedFormulas.add(getString(R.string.mayhew));
        }
        if (config.getFormulaCon()) {
            usedFormulas.add(getString(R.string.conner));
        }
        if (config.getFormulaWat()) {
            usedFormulas.add(getString(R.string.wathan));
        }
        if (config.getFormulaLan()) {
            usedFormulas.add(getString(R.string.lander));
        }

        String formulaStatus;
        // E.g. three formulas selected gives "3 " followed by the formulas_selected string.
        if (usedFormulas.size() == 7) formulaStatus = getString(R.string.all_recomended);
        else if (usedFormulas.size() > 1) formulaStatus = String.valueOf(usedFormulas.size()) + " " + getString(R.string.formulas_selected);
        else if (usedFormulas.size() == 1) formulaStatus = usedFormulas.get(0);
        else {
            formulaStatus = getString(R.string.all_recomended);
            config.resetFormulas();
        }

        return formulaStatus;
    }

    public String getMassUnitSubtitle() {
        return config.getUnitIsKg() ? context.getResources().getString(R.string.kilogram) : context.getResources().getString(R.string.pound);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Cancelling also runs each dialog's cancel listener, so the subtitles are refreshed as
        // the dialogs close.
        if (settingsFormulaDialog != null) settingsFormulaDialog.cancel();
        if (unitMassDialog != null) unitMassDialog.cancel();

    }

    private void removeAds() {
        // Request code 10010 lets handleActivityResult recognise the returning purchase; the last
        // argument is extra payload sent with the purchase.
        billingHelper.launchPurchaseFlow(this, "valvotor.removeadds.purchased", 10010, purchaseFinishedListener(), "REMOVE_ADDS");
    }

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener() {
        return new IabHelper.OnIabPurchaseFinishedListener() {

            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                // Response -1005 shows no toast; failures other than 7 and -1005 show the generic
                // purchase error.
                if (result.isFailure()) {
                    // 7: item already owned
                    if (result.getResponse() == 7) {
                        Toast.makeText(context, getString(R.string.product_already_purchased), Toast.LENGTH_SHORT).show();
                    } else if (result.getResponse() != -1005) {
                        Toast.makeText(context, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
                    }
                } else if (purchase.getSku().equals("valvotor.removeadds.purchased")) {
                    Log.v("Purchase success", result.getMessage());
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper consumes results that belong to its purchase flow; any other result goes to
        // the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))      {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released when the activity is destroyed, and the field is cleared afterwards.
        if (billingHelper != null) billingHelper.dispose();
        billingHelper = null;
    }

}
