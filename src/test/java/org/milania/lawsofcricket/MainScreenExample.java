package org.milania.lawsofcricket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric stands in for the device. It does the host's part, creating the
 * content provider that the manifest lists, starts MainMenuActivity as the launcher would and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Main menu tiles:");
        int[] tiles = {R.id.relative_layout_menu_1, R.id.relative_layout_menu_2, R.id.relative_layout_menu_3};
        for (int tile : tiles) {
            ViewGroup tileView = activity.findViewById(tile);
            for (int i = 0; i < tileView.getChildCount(); i++) {
                if (tileView.getChildAt(i) instanceof TextView) {
                    System.out.println("  " + ((TextView) tileView.getChildAt(i)).getText());
                }
            }
        }

        System.out.println("Drawer pages:");
        ListView drawer = activity.findViewById(R.id.list_view_drawer_menu_left);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  " + drawer.getAdapter().getItem(i));
        }
    }
}
