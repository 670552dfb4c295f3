// Stand-in for Google Play services' maps API (play-services-maps is not in the build; the map
// renderer is not served here): told when a map fragment's GoogleMap stand-in is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
