/*
 * Shows a menu of three panels, and tapping one asks the hosting MainMenuActivity to show page 1,
 * 2 or 3. The host must be that activity, because each click casts getActivity() to it.
 */
package org.milania.lawsofcricket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainMenuFragment extends Fragment {

    RelativeLayout menu1;
    RelativeLayout menu2;
    RelativeLayout menu3;
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MainMenuFragment.
     */
    public static MainMenuFragment newInstance() {
        // Arguments stay empty; the fragment reads none.
        Bundle args = new Bundle();
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);

        // Each listener passes its own fixed page number, so the page shown depends on which id a
        // panel has, not on its position in the layout.
        menu1 = rootView.findViewById(R.id.relative_layout_menu_1);
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getActivity()).gotoPage(1);
            }
        });
        menu2 = rootView.findViewById(R.id.relative_layout_menu_2);
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getActivity()).gotoPage(2);
            }
        });
        menu3 = rootView.findViewById(R.id.relative_layout_menu_3);
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getActivity()).gotoPage(3);
            }
        });

        return rootView;
    }

}
