/*
 * Steps the main menu activity to pages 6 and 7 and checks what the info WebView last got through
 * loadDataWithBaseURL. It expects the fonts asset folder as base URL, an HTML MIME type, and the
 * shared header from Utils followed by the raw text of that page's own HTML asset.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.utils.Utils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void iccAndInformationPagesShowTheirHtmlAfterTheSharedHeader() throws Exception {
        MainMenuActivity activity = AppHost.startMainMenu();
        String[] files = {"html/cricket_laws_mcc.html", "html/cricket_about.html"};
        // Page numbers map onto the files array through page - 6 (6 to index 0, 7 to index 1), so
        // the loop bounds and the array have to change together.
        for (int page = 6; page <= 7; page++) {
            activity.gotoPage(page);
            AppHost.idle(1000);

            WebView webView = activity.findViewById(R.id.info_web_view);
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
            assertEquals("file:///android_asset/fonts/", loaded.baseUrl);
            assertEquals("text/html", loaded.mimeType);
            // The expected data is plain concatenation, so anything the page puts between the
            // header and the asset body would break this match.
            assertEquals(Utils.getHtmlString(activity) + asset(activity, files[page - 6]), loaded.data);
        }
    }

    /**
     * Reads the whole asset into a UTF-8 String; try-with-resources closes the stream even if
     * reading throws, and a wrong path makes open throw and fail the test.
     */
    private static String asset(MainMenuActivity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
