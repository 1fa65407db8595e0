/*
 * Robolectric tests of MainMenuActivity's start-up and of page navigation surviving recreation.
 * The first test checks that the main menu fragment is shown and that both drawers' lists are
 * filled. The second changes page, recreates the activity, then checks that a later page change
 * followed by back leaves only the main menu and an empty back stack.
 */
package org.milania.lawsofcricket.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.fragments.MainMenuFragment;
import org.milania.lawsofcricket.fragments.QuizFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void startsOnTheMainMenuWithBothDrawersSetUp() {
        MainMenuActivity activity = AppHost.startMainMenu();

        assertTrue(shown(activity) instanceof MainMenuFragment);

        ListView pages = activity.findViewById(R.id.list_view_drawer_menu_left);
        // There are eight drawer pages. Position 5 is the umpire signals page, whose label comes
        // from NavDrawerItem.toString.
        assertEquals(8, pages.getAdapter().getCount());
        assertEquals("Umpire Signals", pages.getAdapter().getItem(5).toString());

        // The search drawer's three lists start filled: 44 laws, 5 videos and 6 umpire signals.
        assertEquals(44, ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter().getCount());
        assertEquals(5, ((ListView) activity.findViewById(R.id.search_list_view_video)).getAdapter().getCount());
        assertEquals(6, ((ListView) activity.findViewById(R.id.search_list_view_umpire)).getAdapter().getCount());
    }

    @Test
    public void pagesAndBackStillWorkAfterTheActivityIsRecreated() {
        AppHost.setUp();
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        controller.get().gotoPage(7);
        AppHost.idle(1000);
        // The activity is recreated while page 7 is shown, and the new instance returned by
        // controller.get must still navigate.
        controller.recreate();
        MainMenuActivity activity = controller.get();
        AppHost.idle(1000);

        activity.gotoPage(3);
        AppHost.idle(1000);
        assertTrue(shown(activity) instanceof QuizFragment);
        activity.onBackPressed();
        AppHost.idle(1000);
        assertTrue(shown(activity) instanceof MainMenuFragment);
        // Back from a page returns to the main menu and leaves no back stack entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Finds whichever fragment currently sits in the fragment holder.
     */
    private static Fragment shown(MainMenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }
}
