/*
 * Shows the bundled about page in a WebView. The page text comes after the prefix string returned
 * by Utils.getHtmlString, the same way ICCFragment builds its page.
 */
package org.milania.lawsofcricket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.utils.Utils;

public class InfoFragment extends Fragment {


    public InfoFragment() {
    }

    boolean about = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_info,
                container,
                false
        );


        WebView info = view.findViewById(R.id.info_web_view);

        StringBuilder builder = new StringBuilder();

        builder.append(Utils.getHtmlString(getActivity()));


        try {
            InputStream is = getActivity().getAssets().open("html/cricket_about.html");

            // The asset is read whole in one call, into a buffer sized by available().
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer);

            builder.append(text);
        } catch (IOException ex) {
            // If the asset cannot be read, the WebView still loads, showing only the prefix
            // string.
            ex.printStackTrace();
        }

        // Relative references in the HTML, such as font files, resolve against the assets fonts
        // folder given as the base URL.
        info.loadDataWithBaseURL("file:///android_asset/fonts/", builder.toString(), "text/html", "UTF-8", null);

        return view;
    }
}
