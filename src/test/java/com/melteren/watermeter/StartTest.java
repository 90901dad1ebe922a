/*
 * Drives the app's start under Robolectric from a state with no kept settings and nobody logged
 * in. One test checks that a first run stops at the agreement dialog, and the other checks that
 * saved credentials lead straight into MainActivity, where clicking each tab swaps the fragment
 * shown on screen. Fragments are matched by class through shownFragments, which reads the support
 * fragment manager.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melteren.watermeter.modules.fx.activity.TJFragment;
import com.melteren.watermeter.modules.hy.activity.WelcomeActivity;
import com.melteren.watermeter.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: WelcomeActivity on a first run, and with a saved user into MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** A fresh install: no settings kept, nobody logged in. */
    @Before
    public void freshInstall() {
        // Clearing the preferences removes the "first" flag and the saved USERNAME and PASSWORD
        // that the second test writes. The static login fields on MainApplicaton are not kept in
        // preferences, so they are reset separately.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).clear(RuntimeEnvironment.getApplication());
        MainApplicaton.loginResultVBack = null;
        MainApplicaton.sIsLogin = false;
    }

    @Test
    public void firstRunShowsTheAgreementDialogAndWaits() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle(500);

        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.yhxy)).getText().toString();
        assertTrue(text, text.contains("《用户协议》"));
        // While the dialog waits, the welcome screen must neither finish nor start another
        // activity; a null next intent shows it is blocked on the agreement.
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void savedUserStartsIntoMainActivityWhoseFourTabsShowTheirFragments() {
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        // With "first" false and a user name and password saved, the welcome screen logs in by
        // itself. The saved phone then has to appear in loginResultVBack.
        prefs.setBoolean("first", false);
        prefs.setString("USERNAME", "13800000002");
        prefs.setString("PASSWORD", "e14fcd72fc01736928c70c08a0328de5");
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        MainActivity main = next(MainActivity.class);
        assertEquals("13800000002", MainApplicaton.loginResultVBack.getUser().getPhone());
        assertEquals(Fragment1.class, shownFragments(main).get(0));
        assertEquals(main.getString(R.string.main_tab_news), ((TextView) main.findViewById(R.id.main_tab2)).getText().toString());

        click(main, R.id.main_tab1);
        // The usage page may not be on screen right after the click, so the test polls for
        // TJFragment. main_analysis is visible on that tab and GONE on tab 2.
        waitUntil("the usage page", () -> shownFragments(main).contains(TJFragment.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_analysis).getVisibility());
        assertFalse(shownFragments(main).contains(Fragment1.class));

        click(main, R.id.main_tab2);
        assertEquals(View.GONE, main.findViewById(R.id.main_analysis).getVisibility());
        // Tabs 2, 3 and 0 show Fragment4, Fragment3 and Fragment1, so the tab numbers do not
        // follow the fragment numbering.
        assertEquals(Fragment4.class, shownFragments(main).get(0));
        click(main, R.id.main_tab3);
        assertEquals(Fragment3.class, shownFragments(main).get(0));
        click(main, R.id.main_tab0);
        assertEquals(Fragment1.class, shownFragments(main).get(0));
    }

    /** The classes of the fragments shown on screen, the tab's own first. */
    private static List<Class<?>> shownFragments(MainActivity main) {
        // A fragment counts only when it is visible and its root view is actually shown, which
        // leaves out fragments the manager keeps hidden. The list follows the manager's order, and
        // callers read index 0 as the tab's own fragment.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().isShown()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }
}
