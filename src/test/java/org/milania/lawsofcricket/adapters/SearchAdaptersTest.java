/*
 * Checks the search adapters' filters by running a filter, draining the main looper so its results
 * are published, and reading back the adapter's rows. The law adapter is taken from the main
 * menu's search list, so it holds the app's real law data. The video and signal adapters are built
 * by hand from a title list that includes an empty title and a repeated one, and the checks show
 * that both are left out.
 */
package org.milania.lawsofcricket.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.items.AnimationItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchAdaptersTest {

    @Test
    public void lawFilterMatchesSearchTermsIgnoringCaseAndListsEachLawOnce() {
        MainMenuActivity activity = AppHost.startMainMenu();
        ListView list = activity.findViewById(R.id.search_list_view);
        SearchListAdapter laws = (SearchListAdapter) list.getAdapter();

        // Matching ignores case. "eleven" finds law 1 although its title lacks the word, so the
        // search reaches beyond titles.
        assertEquals(Arrays.asList("Law 21 (No ball)"), filter(laws, "No Ball"));
        assertEquals(Arrays.asList("Preamble - The Spirit of Cricket"), filter(laws, "SPIRIT"));
        assertEquals(Arrays.asList("Law 1 (The players)"), filter(laws, "eleven"));
        assertEquals(Arrays.asList(), filter(laws, "zzz"));

        // An empty filter lists all 44 entries, and the set check proves none repeats.
        List<String> all = filter(laws, "");
        assertEquals(44, all.size());
        assertEquals(44, new HashSet<>(all).size());
        // Rows 0 and 41 show law numbers. Rows 42 and 43, the preamble and the appendix, leave the
        // number blank.
        String[] numbers = {"1", "42", "", ""};
        int[] rows = {0, 41, 42, 43};
        for (int i = 0; i < rows.length; i++) {
            TextView number = laws.getView(rows[i], null, list).findViewById(R.id.search_item_text_view_number);
            assertEquals(numbers[i], number.getText().toString());
        }
    }

    @Test
    public void videoAndSignalFiltersMatchTitlesSkippingEmptyAndRepeatedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // Four titles but three distinct ones: "" and the second "No Ball" must not appear in any
        // result.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("No Ball", "", "Wide Ball", "No Ball"));
        ArrayList<AnimationItem> items = new ArrayList<>();
        for (String title : titles) {
            // Apart from the title, every item is identical, so the title alone decides what is
            // listed.
            items.add(new AnimationItem(title, "no_ball", "no_ball.mp4", "0:10", null, ""));
        }
        for (ArrayAdapter<String> adapter : Arrays.<ArrayAdapter<String>>asList(new SearchVideoListAdapter(context, 0, titles, items),
                new SearchUmpireListAdapter(context, 0, titles, items))) {
            assertEquals(Arrays.asList("No Ball", "Wide Ball"), filter(adapter, ""));
            assertEquals(Arrays.asList("No Ball", "Wide Ball"), filter(adapter, "BALL"));
            // "de b" matches across the space inside "Wide Ball", so matching is by plain
            // substring rather than by word.
            assertEquals(Arrays.asList("Wide Ball"), filter(adapter, "de b"));
            assertEquals(Arrays.asList(), filter(adapter, "out"));
        }
    }

    private static List<String> filter(ArrayAdapter<String> adapter, String text) {
        // Filtering runs asynchronously, and idle(0) runs the queued result delivery before the
        // rows are read.
        adapter.getFilter().filter(text);
        AppHost.idle(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }
}
