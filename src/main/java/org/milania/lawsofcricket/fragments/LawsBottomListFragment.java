/*
 * Shows a single title text passed in at creation, using a layout with one title TextView.
 */
package org.milania.lawsofcricket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.milania.lawsofcricket.R;

public class LawsBottomListFragment extends Fragment {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * The text goes into the fragment's arguments, which are kept when the system recreates the
     * fragment, so the title survives recreation.
     */
    public static final LawsBottomListFragment newInstance(String text) {
        LawsBottomListFragment frag = new LawsBottomListFragment();
        Bundle args = new Bundle(1);
        args.putString(EXTRA_MESSAGE, text);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments exist only when the fragment was made through newInstance; built any other
        // way, getArguments returns null here and this line throws.
        String text = getArguments().getString(EXTRA_MESSAGE);

        View view = inflater.inflate(
                R.layout.fragment_laws_bottom_list,
                container,
                false
        );

        ((TextView) view.findViewById(R.id.text_view_bottom_list_title)).setText(text);


        return view;
    }
}
