/*
 * Exercises the detail screen of one saved lift. Each test starts a fresh calculator with one
 * squat already saved through the save dialog, then opens that record by tapping row 0 of the
 * records tab and building the detail activity from the intent the tap started. The shared Config
 * reads and writes the same stored settings as the activities, so tests change it before saving or
 * opening and read it after dialog buttons. Dialogs are reached as the latest one shown, so each
 * step must act on the dialog just opened before another appears.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.dialog.DeleteDialog;
import com.ValvoTor.max.calculadorarm.dialog.OneRecordBottomDialog;
import com.ValvoTor.max.calculadorarm.dialog.RateDialog;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.tappx.sdk.android.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ValvoTor.max.calculadorarm.Lifts.idle;
import static com.ValvoTor.max.calculadorarm.Lifts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen of a saved lift, its delete and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class OneRecordTest {
    /**
     * Kept as a controller rather than an activity so the delete test can pause and resume the
     * calculator to reload its list.
     */
    private ActivityController<MainActivity> main;
    /**
     * Built on the calculator's context; used to set formula choices and the view count, and to
     * read back what the rate dialog stored.
     */
    private Config config;

    @Before
    public void start() {
        // Static ad request counter, zeroed so the interstitial counts in the rate test start from
        // nothing.
        Interstitial.requests = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        config = new Config(main.get());
        // Every test sees this record at row 0 unless it saves one with a later date, which then
        // takes row 0.
        Lifts.save(main.get(), "100", "5", "Squat", "10/03/2024");
    }

    private String text(OneRecordActivity record, int id) {
        return ((TextView) record.findViewById(id)).getText().toString();
    }

    /**
     * Only for views whose background is a plain colour; any other drawable throws
     * ClassCastException here, which is why title4rm is checked with instanceof instead.
     */
    private int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void detailShowsTheRecordItsTableAndHighlightsItsReps() {
        OneRecordActivity record = Lifts.open(main.get(), 0);
        assertEquals("Squat", ((CollapsingToolbarLayout) record.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("10/03/2024", text(record, R.id.etDate));
        assertEquals("100", text(record, R.id.etWeight));
        assertEquals("5", text(record, R.id.etReps));
        // With every formula on by default, the formula line shows the all-recommended text rather
        // than a list of names.
        assertEquals(record.getString(R.string.all_recomended), text(record, R.id.tvFormula));
        // The description row is hidden because the save helper leaves the description empty.
        assertEquals(View.GONE, record.findViewById(R.id.description_layout).getVisibility());
        assertEquals("115.5 kg.", text(record, R.id.rmW1));
        assertEquals("100.0 kg.", text(record, R.id.rmW5));
        assertEquals("72.8 %", text(record, R.id.prW12));
        // Expected figures for 100 x 5 with every formula: the 5 RM equals the lifted weight, and
        // the 60 percent cell is 0.6 x 115.5 = 69.3.
        assertEquals("69.3 kg.", text(record, R.id.p60Weight));
        // Only the row matching the lifted reps, 5, gets the orange colour; the row above keeps a
        // background that is not a plain colour.
        int orange = record.getResources().getColor(R.color.orange_primary);
        assertEquals(orange, colour(record.findViewById(R.id.title5rm)));
        assertFalse(record.findViewById(R.id.title4rm).getBackground() instanceof ColorDrawable);
        assertEquals(record.getResources().getColor(R.color.green), colour(record.findViewById(R.id.viewCollapse)));
    }

    @Test
    public void aRecordKeepsItsOwnFormulas() {
        // Turning these five off leaves Brzycki and Epley as the global choice when the next
        // record is saved.
        config.setFormulaLom(false);
        config.setFormulaMay(false);
        config.setFormulaCon(false);
        config.setFormulaWat(false);
        config.setFormulaLan(false);
        Lifts.save(main.get(), "100", "5", "Military press", "11/03/2024");
        // The global choice goes back to all formulas, yet the record saved just before must still
        // show only its two.
        config.resetFormulas();

        OneRecordActivity record = Lifts.open(main.get(), 0);
        assertEquals("Brzycki, Epley.", text(record, R.id.tvFormula));
        // With two formulas the 1 RM for 100 x 5 is 114.6, not the all-formula 115.5, and the
        // header turns purple instead of green.
        assertEquals("114.6 kg.", text(record, R.id.rmW1));
        assertEquals(record.getResources().getColor(R.color.purple), colour(record.findViewById(R.id.viewCollapse)));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRecord() {
        OneRecordActivity record = Lifts.open(main.get(), 0);
        // The floating button opens a bottom sheet whose delete row leads to a confirmation, not
        // straight to deletion.
        record.findViewById(R.id.fab).performClick();
        OneRecordBottomDialog sheet = (OneRecordBottomDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_delete).performClick();
        idle();
        DeleteDialog confirm = (DeleteDialog) ShadowDialog.getLatestDialog();
        // The message ends with the exercise name and a question mark.
        assertEquals(record.getString(R.string.delete_confirmation) + " Squat?", Lifts.text(confirm.findViewById(R.id.aboutLayout), R.id.tvMessage));
        // Cancel must leave the detail screen open and the record in place.
        confirm.findViewById(R.id.tvCancel).performClick();
        assertFalse(record.isFinishing());

        record.findViewById(R.id.fab).performClick();
        ((OneRecordBottomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ll_delete).performClick();
        // The latest dialog is the confirmation again; its delete button removes the record, shows
        // the toast and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertEquals("Squat " + record.getString(R.string.deleted) + ".", ShadowToast.getTextOfLatestToast());
        assertTrue(record.isFinishing());

        // Pause and resume make the calculator reload the records tab, which must then hold no
        // rows.
        main.pause().resume();
        assertEquals(0, Lifts.records(main.get()).getChildCount());
    }

    @Test
    public void everyFifthViewAsksForARatingUntilNeverAndEveryTenthShowsAnAd() {
        // Baseline count, since the save in start already showed a dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // Opens 1 to 4 show no dialog; the fifth open shows the rate prompt.
        for (int i = 1; i <= 4; i++) Lifts.open(main.get(), 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Lifts.open(main.get(), 0);
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        // Rate later keeps the prompt enabled, so the count of views goes on.
        rate.findViewById(R.id.tvRateLater).performClick();
        assertTrue(config.getShowRateDialog());

        for (int i = 6; i <= 9; i++) Lifts.open(main.get(), 0);
        // No ad request through the ninth open; the tenth makes exactly one and also shows the
        // second rate prompt.
        assertEquals(0, Interstitial.requests);
        Lifts.open(main.get(), 0);
        assertEquals(1, Interstitial.requests);
        rate = (RateDialog) ShadowDialog.getLatestDialog();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        // Never turns the prompt off, so opens 11 to 15 add no dialog although 15 is a multiple of
        // five.
        rate.findViewById(R.id.tvNeverRate).performClick();
        assertFalse(config.getShowRateDialog());

        for (int i = 11; i <= 15; i++) Lifts.open(main.get(), 0);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateNowOpensTheStoreOrElseItsWebPage() {
        // A stored count of four makes the next open the fifth, so the rate prompt appears at
        // once.
        config.setRecordShowCount(4);
        OneRecordActivity record = Lifts.open(main.get(), 0);
        // With checkActivities on, starting an intent that nothing resolves throws; only the web
        // intent registered below has a handler, so the store app intent cannot be the one
        // started.
        shadowOf(record.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + record.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(record.getPackageManager()).addResolveInfoForIntent(web, browser);

        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateNow).performClick();
        assertEquals(web.getData(), shadowOf(record).getNextStartedActivity().getData());
        // Rating now also turns the prompt off for good.
        assertFalse(config.getShowRateDialog());
    }
}
