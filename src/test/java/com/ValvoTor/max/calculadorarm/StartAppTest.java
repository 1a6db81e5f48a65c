/*
 * Starts the launcher activity in native graphics mode and checks that the view pager has made the
 * records fragment for tab 1. It then draws the whole window into a bitmap, writes it as a PNG
 * under target, and switches to tab 2 to check that its statistics fragment is made and resumed.
 */
package com.ValvoTor.max.calculadorarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ValvoTor.max.calculadorarm.fragments.RecordsFragment;
import com.ValvoTor.max.calculadorarm.fragments.StatisticsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** The start: the launcher activity with its three tabs; saves a picture of its screen. */
public class StartAppTest {
    @Test
    public void startShowsTabsAndSavesScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A pager's fragment adapter tags its fragments as android:switcher, pager id, position;
        // tab 1 exists at start because the pager also keeps the tab next to the shown one.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1") instanceof RecordsFragment);
        View root = activity.getWindow().getDecorView();
        // Native graphics mode makes drawing produce real pixels; setup has already laid out the
        // decor view, so its size is known.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, so the file lands in target under the working directory, which must exist
        // or opening the stream fails.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        Lifts.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2") instanceof StatisticsFragment);
        // Tab 2 must be resumed, not only created, once it is the shown tab.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").isResumed());
    }
}
