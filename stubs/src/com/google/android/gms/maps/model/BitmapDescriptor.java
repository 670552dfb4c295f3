// Stand-in for Google Play services' maps model (play-services-maps is not in the build): the image
// a marker is drawn with, named by its drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
