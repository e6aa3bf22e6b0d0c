/*
 * Displays FilterHandler's current brand and size filters as two checkable lists and edits them as
 * rows are tapped. Both lists share one click listener, which uses getFilterValues to find the set
 * for the clicked list, then adds or removes the row's value to match the row's new check.
 * checkFilterValues works the other way, setting each row's check from the sets. It runs once at
 * creation and again after a reset.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.FilterHandler;
import com.garvivex.zoomdle.handler.SizeHandler;
import com.garvivex.zoomdle.model.BrandModel;

import java.util.Set;

/**
 * Tablet filter screen: the brands and sizes of the current filter of FilterHandler, checked in two lists;
 * a click adds or removes a value, reset empties the filter, ok goes back.
 */
public class TabletFilterFragment extends ZoomdleFragment {

    private ListView mBrandListView;
    private ListView mSizeListView;

    public static TabletFilterFragment newInstance(Bundle extras) {
        TabletFilterFragment fragment = new TabletFilterFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablet_filter, container, false);
        mBrandListView = (ListView) view.findViewById(R.id.gallery_tablet_filter_brand_list);
        mSizeListView = (ListView) view.findViewById(R.id.gallery_tablet_filter_size_list);
        // Each row item is cast to String when clicked, so both sources,
        // BrandModel.getFilterBrandList and the international letter sizes of SizeHandler, must
        // give strings.
        mBrandListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice,
                BrandModel.getFilterBrandList(getActivity(), true)));
        mSizeListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice,
                SizeHandler.getInstance().getSizeKindValueMap().get(SizeHandler.SizeKind.INTERNATIONAL_LETTER)));

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String value = (String) parent.getItemAtPosition(position);
                Set<String> values = getFilterValues((ListView) parent);
                // ListView toggles the row's check before it calls this listener, so isItemChecked
                // already gives the new state: a row just checked adds its value, and one just
                // unchecked removes it.
                if (((ListView) parent).isItemChecked(position)) {
                    values.add(value);
                } else {
                    values.remove(value);
                }
            }
        };
        mBrandListView.setOnItemClickListener(onItemClickListener);
        mSizeListView.setOnItemClickListener(onItemClickListener);

        view.findViewById(R.id.filter_generic_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.filter_generic_reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterHandler.getInstance().deleteFilter();
                // The rows are then checked again from the filter as it now stands, so they match
                // the reset state.
                checkFilterValues();
            }
        });

        // This runs after both adapters are set, so the rows exist when their checks are restored
        // from the filter.
        checkFilterValues();
        return view;
    }

    /**
     * Checks in both lists the values of the current filter, and only them.
     */
    private void checkFilterValues() {
        for (ListView listView : new ListView[]{mBrandListView, mSizeListView}) {
            Set<String> values = getFilterValues(listView);
            for (int i = 0; i < listView.getCount(); i++) {
                // Every row is set, checked or unchecked, so a row whose value has left the set
                // loses its check.
                listView.setItemChecked(i, values.contains(listView.getItemAtPosition(i)));
            }
        }
    }

    /**
     * Any list other than the brand list is treated as the size list.
     */
    private Set<String> getFilterValues(ListView listView) {
        return listView == mBrandListView
                ? FilterHandler.getInstance().getFilter().getBrandFilters()
                : FilterHandler.getInstance().getFilter().getSizeFilters();
    }
}
