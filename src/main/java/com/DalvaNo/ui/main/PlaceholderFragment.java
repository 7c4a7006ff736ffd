/*
 * Shows one pager page as a bare TextView holding the number it was created with; the number
 * travels in the arguments bundle, so pages should be made through newInstance.
 */
package com.DalvaNo.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * SectionsPagerAdapter 的占位页：只显示自己的页号。
 */
public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        // The framework keeps the arguments when it re-creates the fragment, which constructor
        // fields would not survive.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        // getArguments() is null unless arguments were set, as newInstance does.
        textView.setText(String.valueOf(getArguments().getInt(ARG_SECTION_NUMBER)));
        return textView;
    }
}
