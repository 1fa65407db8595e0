/*
 * Shows one law's number and title: newInstance stores both strings in the argument bundle, and
 * onCreateView reads them back and writes them into the two text views of the inflated layout.
 */
package org.milania.lawsofcricket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.milania.lawsofcricket.R;

public class LawsTopListFragment extends Fragment{

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String POSITION = "POSITION";

    /**
     * The number is stored under POSITION and shown in the number view, and the title is stored
     * under EXTRA_MESSAGE.
     */
    public static final LawsTopListFragment newInstance(String title, String number) {
        LawsTopListFragment  f = new LawsTopListFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, title);
        bdl.putString(POSITION, number);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must come from newInstance; a fragment built otherwise has none,
        // getArguments() returns null and this line throws.
        String title = getArguments().getString(EXTRA_MESSAGE);
        String number = getArguments().getString(POSITION);

        View v = inflater.inflate(R.layout.fragment_laws_top_list, container, false);
        TextView numberView = v.findViewById(R.id.text_view_number);
        numberView.setText(number);
        TextView titleView = v.findViewById(R.id.text_view_top_list_title);
        titleView.setText(title);
        return v;
    }
}
