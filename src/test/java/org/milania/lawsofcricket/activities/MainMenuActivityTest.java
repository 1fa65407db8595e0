package org.milania.lawsofcricket.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.fragments.MainMenuFragment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void startsOnTheMainMenuWithBothDrawersSetUp() {
        MainMenuActivity activity = AppHost.startMainMenu();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof MainMenuFragment);

        ListView pages = activity.findViewById(R.id.list_view_drawer_menu_left);
        assertEquals(8, pages.getAdapter().getCount());
        assertEquals("Umpire Signals", pages.getAdapter().getItem(5).toString());

        assertEquals(44, ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter().getCount());
        assertEquals(5, ((ListView) activity.findViewById(R.id.search_list_view_video)).getAdapter().getCount());
        assertEquals(6, ((ListView) activity.findViewById(R.id.search_list_view_umpire)).getAdapter().getCount());
    }
}
