package com.ValvoTor.max.calculadorarm;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.dialog.SaveDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the screens as a user would. */
class Lifts {
    /**
     * Runs every main-looper task due within the next second, so posted work and short delays end
     * before a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger's tap on the view: a view that is not clickable ignores it. */
    static void tap(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Touch coordinates are relative to the view, so this is its centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same point 50 ms after down reads as a tap, not a drag or long press.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types weight and reps on the calculator and taps its save button. */
    static SaveDialog openSave(MainActivity activity, String weight, String reps) {
        ((TextView) activity.findViewById(R.id.etPeso)).setText(weight);
        ((TextView) activity.findViewById(R.id.etReps)).setText(reps);
        activity.findViewById(R.id.fab).performClick();
        // The latest dialog shown; if the button opened none, this is an earlier one or null.
        return (SaveDialog) ShadowDialog.getLatestDialog();
    }

    /** Saves a lift through the save dialog, with a typed date. */
    static void save(MainActivity activity, String weight, String reps, String name, String date) {
        SaveDialog dialog = openSave(activity, weight, reps);
        ((TextView) dialog.findViewById(R.id.etEjercicio)).setText(name);
        ((TextView) dialog.findViewById(R.id.etFecha)).setText(date);
        dialog.findViewById(R.id.tvSave).performClick();
        idle();
    }

    /** Shows the records tab and returns its list, laid out. */
    static ListView records(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Taps a row of the records tab and starts the detail screen it asks for. */
    static OneRecordActivity open(MainActivity activity, int row) {
        ListView list = records(activity);
        // The row's child exists only once the list is laid out, which records() has done.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() creates, starts and resumes the screen, as a real start would.
        return Robolectric.buildActivity(OneRecordActivity.class, intent).setup().get();
    }
}
