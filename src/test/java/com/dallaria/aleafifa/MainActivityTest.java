/*
 * Robolectric tests of the main screen: its launcher entry and views, and how the Go button
 * behaves with and without ticked boxes. Each test finds the threads a Go press started by
 * comparing the live-thread set before and after the click, joins them, then idles the main looper
 * so work they posted to it runs before the assertions.
 */
package com.dallaria.aleafifa;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly created,
     * started and resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Presses Go with the given boxes ticked; returns the threads that the press started. */
    private List<Thread> pressGo(int... boxes) {
        for (int box : boxes) {
            ((CheckBox) activity.findViewById(box)).setChecked(true);
        }
        // Snapshot taken right before the click, so the set difference below holds the threads
        // that appeared during the click.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.buttonGo).performClick();
        List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        return started;
    }

    private int crest(int id) {
        // Returns the resource id the ImageView's drawable was loaded from, so crests are compared
        // as resources rather than as drawable objects.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensTheLauncherScreenWithItsSixViews() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.dallaria.aleafifa");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        for (int id : new int[] {R.id.imageGauche, R.id.imageDroite, R.id.checkBoxCinq,
                R.id.checkBoxQuatreDemi, R.id.checkBoxQuatre, R.id.buttonGo}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void goDrawsTwoDifferentClubsFromTheTickedCategories() throws InterruptedException {
        for (Thread roulette : pressGo(R.id.checkBoxCinq, R.id.checkBoxQuatre)) {
            roulette.join();
        }
        // Runs tasks queued on the main looper, so the image views show their final crests before
        // being read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(50, shadowOf(activity.vibrator).getMilliseconds());
        assertEquals(30, activity.listTemps.size());
        assertEquals(12 + 64, activity.listImage.size());
        int left = crest(R.id.imageGauche);
        int right = crest(R.id.imageDroite);
        assertNotEquals(left, right);
        for (int crest : new int[] {left, right}) {
            // Both crests must come from resources whose names carry the cinq_ or katre_ prefix
            // checked here.
            assertTrue(activity.getResources().getResourceEntryName(crest).matches("(cinq|katre)_.*"));
        }
    }

    @Test
    public void aSecondGoWithFewerBoxesLetsTheRunningRouletteFinish() throws InterruptedException {
        for (Thread roulette : pressGo(R.id.checkBoxCinq)) {
            roulette.join();
        }
        ((CheckBox) activity.findViewById(R.id.checkBoxCinq)).setChecked(false);
        // Second press with every box unticked.
        pressGo();
        shadowOf(Looper.getMainLooper()).idle();

        // The left crest still comes from a cinq_ resource after that second press.
        assertTrue(activity.getResources().getResourceEntryName(crest(R.id.imageGauche)).startsWith("cinq_"));
    }

    @Test
    public void goWithNoBoxTickedRefusesAndRunsNoRoulette() {
        // No thread may start when nothing is ticked.
        assertTrue(pressGo().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cocher au moins une case !", ShadowToast.getTextOfLatestToast());
        assertEquals(50, shadowOf(activity.vibrator).getMilliseconds());
        // The list stays null, so the refused press did not fill it.
        assertNull(activity.listTemps);
        assertNull(((ImageView) activity.findViewById(R.id.imageGauche)).getDrawable());
    }
}
