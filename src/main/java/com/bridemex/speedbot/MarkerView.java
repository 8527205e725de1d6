/*
 * Fills the layout_content container with name/value rows, reusing existing row views before
 * creating new ones. onFinishInflate looks up that container, so setData works only after the view
 * has been inflated from XML.
 */
package com.bridemex.speedbot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.ArrayList;

public class MarkerView extends LinearLayout {

    private LinearLayout contentLayout;

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.layout_content);
    }

    /**
     * Row i shows pair i. If there are more pairs than child views, new rows are appended; if
     * there are fewer, the extra rows are hidden. For example, 5 existing rows and 3 pairs leaves
     * rows 3 and 4 hidden.
     */
    public void setData(ArrayList<Pair<String, String>> data){
        int numViews = contentLayout.getChildCount();
        for(int i=0; i<data.size(); i++){
            Pair<String, String> pair = data.get(i);
            TripDetailsActivity.MarkerDataView markerDataView;
            if(i<numViews){
                markerDataView = (TripDetailsActivity.MarkerDataView)contentLayout.getChildAt(i);
                markerDataView.setVisibility(View.VISIBLE);
            }else{
                markerDataView = new TripDetailsActivity.MarkerDataView(getContext());
                contentLayout.addView(markerDataView);
            }

            markerDataView.setNameAndValue(pair.first, pair.second);
        }

        // Extra rows are hidden rather than removed, so a later call with more data can reuse
        // them.
        for(int i=data.size(); i<numViews; i++){
            View v = contentLayout.getChildAt(i);
            v.setVisibility(View.GONE);
        }
    }
}
