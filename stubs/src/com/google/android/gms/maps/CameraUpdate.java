// Stand-in for Google Play services' maps API (play-services-maps is not in the build): a camera
// move, worked out against the map it is applied to (see CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition positionOn(GoogleMap map);
}
