/*
 * Reaches the settings screen as a user does, through the calculator's menu item, and builds it
 * from the intent that click started. Each test changes one setting, the formulas, the mass unit
 * or decimals, then backOnCalculator finishes settings, hands the calculator a cancelled result
 * and reads its 1 RM cell for 100 x 5, so the effect shows in the calculator. Config objects built
 * on the settings activity read or set the stored values directly. The last test follows the about
 * row to its screen, its contact button and its home item.
 */
package com.ValvoTor.max.calculadorarm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.dialog.SettingsFormulaDialog;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ValvoTor.max.calculadorarm.Lifts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, reached from the calculator's menu, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    /**
     * Kept because receiveResult needs the same intent that started settings.
     */
    private Intent settingsIntent;
    private SettingsActivity settings;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.ajustes);
        settingsIntent = shadowOf(main).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Leaves the settings and reads cell 1 RM of the calculator for 100 x 5. */
    private String backOnCalculator() {
        settings.finish();
        // The calculator learns settings ended through its result callback; the code is cancelled
        // and no data comes back, so any change must come from the stored settings.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        ((TextView) main.findViewById(R.id.etPeso)).setText("100");
        ((TextView) main.findViewById(R.id.etReps)).setText("5");
        // Child 0 of the grid is the 1 RM cell, read after typing 100 and 5.
        return Lifts.text(((GridView) main.findViewById(R.id.gridView)).getChildAt(0), R.id.tvWeight);
    }

    @Test
    public void chosenFormulasAreSavedAndUsed() {
        assertEquals(settings.getString(R.string.all_recomended), text(R.id.formula_subtitle));
        settings.findViewById(R.id.usedFormulaLayout).performClick();
        SettingsFormulaDialog dialog = (SettingsFormulaDialog) ShadowDialog.getLatestDialog();
        TextView save = (TextView) dialog.findViewById(R.id.tvSave);
        // Unticking the all box leaves no formula chosen, so save stops being clickable and takes
        // the naranja3 text colour.
        dialog.findViewById(R.id.averageChck).performClick();
        assertFalse(save.isClickable());
        assertEquals(settings.getResources().getColor(R.color.naranja3), save.getCurrentTextColor());
        // tap sends real touch events, which a view that is not clickable ignores, so the dialog
        // stays open; performClick would bypass that.
        Lifts.tap(save);
        assertTrue(dialog.isShowing());

        // Ticking the all box again ticks all seven formula boxes.
        dialog.findViewById(R.id.averageChck).performClick();
        int[] seven = {R.id.lomChck, R.id.brzChck, R.id.eplChck, R.id.mayChck, R.id.conChck, R.id.watChck, R.id.lanChck};
        for (int id : seven) assertTrue(((CheckBox) dialog.findViewById(id)).isChecked());
        // Unticking five leaves Brzycki and Epley and clears the all box.
        for (int id : seven) if (id != R.id.eplChck && id != R.id.brzChck) dialog.findViewById(id).performClick();
        assertFalse(((CheckBox) dialog.findViewById(R.id.averageChck)).isChecked());
        save.performClick();
        idle();
        assertEquals("2 " + settings.getString(R.string.formulas_selected), text(R.id.formula_subtitle));
        // With two formulas the 1 RM for 100 x 5 is 114.6 instead of the default 115.5.
        assertEquals("114.6 kg.", backOnCalculator());
    }

    @Test
    public void noFormulaAtAllFallsBackToAllOfThem() {
        Config config = new Config(settings);
        config.setFormulaLom(false);
        config.setFormulaBrz(false);
        config.setFormulaEpl(false);
        config.setFormulaMay(false);
        config.setFormulaCon(false);
        config.setFormulaWat(false);
        config.setFormulaLan(false);
        // With every formula off the subtitle shows the all text, and getFormulaEpl and
        // getFormulaLan both return true, so an empty choice is read as all.
        assertEquals(settings.getString(R.string.all_recomended), settings.getFormulaSubtitle());
        assertTrue(config.getFormulaEpl() && config.getFormulaLan());
    }

    @Test
    public void poundsChangeTheSubtitleAndTheCalculator() {
        assertEquals(settings.getString(R.string.kilogram), text(R.id.mass_unit_subtitle));
        settings.findViewById(R.id.massUnitLayout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing pounds closes the unit dialog at once, with no save step.
        dialog.findViewById(R.id.rbLb).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(settings.getString(R.string.pound), text(R.id.mass_unit_subtitle));
        // Only the unit label changes: the number is the same 115.5 as in kilograms.
        assertEquals("115.5 lb.", backOnCalculator());
    }

    @Test
    public void decimalsTurnOffByTheRowAndOnByTheSwitch() {
        Switch decimals = (Switch) settings.findViewById(R.id.showDecimalSwitch);
        assertTrue(decimals.isChecked());
        // A click on the whole row flips the switch and stores the choice.
        settings.findViewById(R.id.showDecimalsLayout).performClick();
        assertFalse(decimals.isChecked());
        assertFalse(new Config(settings).getShowDecimals());
        // Without decimals the same result shows with no decimal part.
        assertEquals("115 kg.", backOnCalculator());

        // The switch itself answers touch, turning decimals back on.
        Lifts.tap(decimals);
        assertTrue(decimals.isChecked());
        assertTrue(new Config(settings).getShowDecimals());
    }

    @Test
    public void aboutShowsReleaseAndVersionAndWritesAnEmail() {
        // The about row starts the about activity, built here from the intent it started.
        settings.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("18/03/2015", Lifts.text(about.findViewById(android.R.id.content), R.id.tvReleaseDate));
        assertEquals("4.0.8", Lifts.text(about.findViewById(android.R.id.content), R.id.tvCurrentVersion));

        // The contact button wraps a mailto send intent in a chooser; the inner intent carries the
        // subject string resource.
        about.findViewById(R.id.btnContact).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertEquals(about.getString(R.string.contact_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The action bar's home item finishes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
