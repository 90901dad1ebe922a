/*
 * Fragment that inflates the activity_test layout without attaching it to the container, keeps it
 * in mView and returns it as its view.
 */
package com.melteren.watermeter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melteren.watermeter.base.BaseFragment;

public class testFragment extends BaseFragment {

    private View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         mView= inflater.inflate(R.layout.activity_test, container, false);

        LinearLayout linearLayout= (LinearLayout) mView.findViewById(R.id.ll);


        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),OrientationHelper.VERTICAL,false);
        // setStackFromEnd(true) makes this manager lay out items starting from the bottom.
        manager.setStackFromEnd(true);


        return mView;

    }
    public void updata(){


    }


}
