// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Marker): showInfoWindow
// asks the map's InfoWindowAdapter for the window's view, as the real map does before drawing it.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = adapter == null ? null : adapter.getInfoWindow(this);
        if (view == null && adapter != null)
            view = adapter.getInfoContents(this);
        infoWindow = view;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
