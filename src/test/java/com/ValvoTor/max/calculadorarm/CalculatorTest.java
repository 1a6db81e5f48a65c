/*
 * Drives the calculator tab of MainActivity through its views: typing weight and reps refills the
 * twelve grid cells and the hidden loads panel with no button press, tapping a cell moves the
 * reps, the reps field refuses values outside 1 to 12, and the save button flags empty fields
 * before opening any dialog.
 */
package com.ValvoTor.max.calculadorarm;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The calculator tab, driven from the start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private MainActivity activity;
    private EditText weight, reps;
    private GridView grid;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        weight = (EditText) activity.findViewById(R.id.etPeso);
        reps = (EditText) activity.findViewById(R.id.etReps);
        grid = (GridView) activity.findViewById(R.id.gridView);
    }

    private String cell(int rm, int id) {
        // Cell rm sits at child rm - 1; all twelve are laid out in the test window.
        return ((TextView) grid.getChildAt(rm - 1).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weightAndRepsFillAllTwelveCellsAndTheLoads() {
        weight.setText("100");
        reps.setText("5");
        assertEquals(12, grid.getChildCount());
        assertEquals("1 RM", cell(1, R.id.tvRmTitle));
        // The first cell matches the mean of all seven formulas from CalculatorRulesTest: 808.44 /
        // 7 = 115.49, shown as 115.5.
        assertEquals("115.5 kg.", cell(1, R.id.tvWeight));
        assertEquals("100.0 %", cell(1, R.id.tvPercent));
        assertEquals("100.0 kg.", cell(5, R.id.tvWeight));
        assertEquals("84.1 kg.", cell(12, R.id.tvWeight));
        // 84.1 / 115.49 is about 72.8 % of the 1-rep maximum.
        assertEquals("72.8 %", cell(12, R.id.tvPercent));
        View recycled = grid.getAdapter().getView(0, null, grid);
        // A recycled view must be rewritten for its new position, not keep its old title.
        assertEquals("6 RM", Lifts.text(grid.getAdapter().getView(5, recycled, grid), R.id.tvRmTitle));

        View loads = activity.findViewById(R.id.expandable_view_content_layout);
        assertEquals(View.GONE, loads.getVisibility());
        activity.findViewById(R.id.expandable_view_header).performClick();
        assertEquals(View.VISIBLE, loads.getVisibility());
        // Each load is a share of the 1-rep maximum: 95 % of 115.49 is 109.7, 60 % is 69.3.
        String[] expected = {"109.7 kg.", "103.9 kg.", "92.4 kg.", "86.6 kg.", "80.8 kg.", "69.3 kg."};
        int[] ids = {R.id.p95Weight, R.id.p90Weight, R.id.p80Weight, R.id.p75Weight, R.id.p70Weight, R.id.p60Weight};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(ids[i]));

        weight.setText("80");
        reps.setText("8");
        // The eight reps lifted keep their 80 kg in the 8-rep cell.
        assertEquals("99.8 kg.", cell(1, R.id.tvWeight));
        assertEquals("80.0 kg.", cell(8, R.id.tvWeight));

        // Clearing one field turns every cell and load into "-".
        weight.setText("");
        for (int rm = 1; rm <= 12; rm++) {
            assertEquals("-", cell(rm, R.id.tvWeight));
            assertEquals("-", cell(rm, R.id.tvPercent));
        }
        assertEquals("-", text(R.id.p60Weight));
    }

    @Test
    public void tappingACellSetsItsRepsAndHighlightsOnlyIt() {
        weight.setText("100");
        reps.setText("5");
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        // The third cell sets reps to 3, so the unchanged 100 kg now counts as a 3-rep lift and
        // fills that cell.
        assertEquals("3", reps.getText().toString());
        assertEquals("100.0 kg.", cell(3, R.id.tvWeight));
        int orange = activity.getResources().getColor(R.color.orange_primary);
        for (int rm = 1; rm <= 12; rm++) {
            TextView title = (TextView) grid.getChildAt(rm - 1).findViewById(R.id.tvRmTitle);
            boolean lit = title.getBackground() != null
                    && ((android.graphics.drawable.ColorDrawable) title.getBackground()).getColor() == orange;
            assertEquals("cell " + rm, rm == 3, lit);
        }
    }

    @Test
    public void repsAcceptOnlyOneToTwelve() {
        reps.setText("13");
        // setText replaces the whole text, and the filter refuses 13 and 0, leaving the field
        // empty.
        assertEquals("", reps.getText().toString());
        reps.setText("0");
        assertEquals("", reps.getText().toString());
        reps.setText("1");
        reps.getText().append("2");
        assertEquals("12", reps.getText().toString());
        reps.getText().append("0");
        // Appending 0 would make 120, so the field keeps 12.
        assertEquals("12", reps.getText().toString());
    }

    @Test
    public void saveWithAnEmptyFieldShowsItsErrorAndOpensNoDialog() {
        reps.setText("5");
        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.weight_input_error), weight.getError().toString());
        // Only the empty field gets an error; the filled one keeps none.
        assertNull(reps.getError());
        assertNull(ShadowDialog.getLatestDialog());

        weight.setText("100");
        reps.setText("");
        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.reps_input_error), reps.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
