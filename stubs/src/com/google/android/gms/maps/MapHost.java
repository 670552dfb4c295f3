// Part of the stand-in for Google Play services' maps API (play-services-maps is not in the build):
// what MapFragment and SupportMapFragment share. The map is a plain view (the map's background
// colour) with a GoogleMap stand-in; getMapAsync callbacks run on the main thread once it exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class MapHost {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    View createView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xffe5e3df);
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting) {
            post(callback);
        }
        waiting.clear();
        return view;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            post(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        final GoogleMap ready = map;
        main.post(() -> callback.onMapReady(ready));
    }
}
