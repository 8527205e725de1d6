/*
 * Looks up an address for the first LatLng passed to execute(), on a background thread. On the
 * main thread it then writes the country and city into the shared dashboard values in one update.
 */
package app.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import com.bridemex.speedbot.dashboard.DashboardValues;

import base.AppContext;

import java.io.IOException;
import java.util.List;

import values.DashboardSource;

public class ReverseGeocodeTask extends AsyncTask<LatLng, Void, Address>
{
  @Override
  protected Address doInBackground(LatLng[] positions)
  {
    Geocoder geocoder = new Geocoder(AppContext.get());
    Address address = null;

    try{
      // At most one result is requested. An IOException or an empty list leaves address null.
      List<Address> addresses = geocoder.getFromLocation(positions[0].latitude, positions[0].longitude, 1);
      if(addresses != null && !addresses.isEmpty()) {
        address = addresses.get(0);
      }
    } catch (IOException e) { }

    return address;
  }

  @Override
  protected void onPostExecute(Address address) {
    sendAddress(address);
  }

  protected void sendAddress(Address address) {
    // With no address nothing is written, so the previous country and city stay in place.
    if (address == null) {
      return;
    }

    DashboardSource dv = DashboardValues.getInstance();
    // The begin/end pair publishes both values together as one update.
    dv.beginUpdate();
    dv.setValue("country", address.getCountryName());
    dv.setValue("city", address.getLocality());
    dv.endUpdate();
  }
}
