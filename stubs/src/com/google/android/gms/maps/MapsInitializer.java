// Stand-in for Google Play services' maps API (play-services-maps is not in the build): there is
// no renderer or factory to set up, so initialising does nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
