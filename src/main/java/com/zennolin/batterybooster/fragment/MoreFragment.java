/*
 * Builds a list from R.array.more_actions and sends each tap, chosen by the row's position, to a
 * helper call on the hosting activity. A new helper object is made on every tap, and a position
 * with no case does nothing.
 */
package com.zennolin.batterybooster.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.adshandler.AHandler;
import app.adshandler.ANG_PromptHander;
import app.serviceprovider.Utils;

import com.zennolin.batterybooster.R;

/**
 * More tab: one row per action that MapperUtils names, in the order of R.array.more_actions.
 * Each row calls what MapperActivity calls for that value.
 */
public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs the layout's root to be a ListView. attachToRoot is false because the
        // fragment manager adds the returned view to container itself.
        ListView list = (ListView) inflater.inflate(R.layout.more_fragment, container, false);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.more_actions)));
        // The fragment is its own listener, so taps on the rows reach onItemClick below.
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        // position is the row's index in R.array.more_actions, so these cases must follow that
        // array's order. A sixth or later row falls through with no action.
        switch (position) {
            case 0:
                new Utils().moreApps(activity);
                break;
            case 1:
                // false: the prompt leaves this screen open when it closes.
                new ANG_PromptHander().ratee(activity, getResources().getDrawable(R.drawable.app_icon), false);
                break;
            case 2:
                new Utils().shareUrl(activity);
                break;
            case 3:
                new Utils().sendFeedback(activity);
                break;
            case 4:
                new AHandler().showRemoveAdsPrompt(activity);
                break;
        }
    }
}
