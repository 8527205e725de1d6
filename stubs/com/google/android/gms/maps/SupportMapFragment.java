// Stand-in for Google Play services Maps (com.google.android.gms.maps.SupportMapFragment): Google's map
// renderer cannot run here, so this Fragment shows an empty view and hands out a GoogleMap that keeps
// the markers, polylines and camera it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new FrameLayout(inflater.getContext());
        return map.view;
    }

    /** Like the real one, calls back later on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // There is no main-thread check here, while the SDK's getMapAsync throws
        // IllegalStateException when called off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
