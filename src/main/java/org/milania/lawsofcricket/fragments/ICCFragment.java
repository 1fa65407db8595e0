/*
 * Shows a bundled HTML page in a WebView. The page text comes after the prefix string returned by
 * Utils.getHtmlString.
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

public class ICCFragment extends Fragment {


    public ICCFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_icc,
                container,
                false
        );

        WebView info = view.findViewById(R.id.info_web_view);

        StringBuilder builder = new StringBuilder();

        builder.append(Utils.getHtmlString(getActivity()));

        try {
            InputStream is = getActivity().getAssets().open("html/cricket_laws_mcc.html");

            // The whole asset is read in one call into a buffer sized by available().
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer);

            builder.append(text);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The base URL points at the fonts folder in assets, so relative references in the HTML
        // resolve against that folder.
        info.loadDataWithBaseURL("file:///android_asset/fonts/", builder.toString(), "text/html", "UTF-8", null);


        return view;
    }
}
