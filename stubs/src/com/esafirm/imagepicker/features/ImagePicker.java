// Stand-in for the image picker (com.esafirm.imagepicker.features.ImagePicker, not served), with
// only the members the project calls: start() opens the system picker for images (several when
// multi()), cameraOnly() the system camera; getImages() reads the chosen images back into files
// of the app's cache, at most limit() of them (reading stops at one that cannot be read).
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImagePicker {
    static final int RC_IMAGE_PICKER = 553;

    private static Context appContext;
    private static int pendingLimit = Integer.MAX_VALUE;

    private final Activity activity;
    private boolean multi;
    private int limit = Integer.MAX_VALUE;
    private boolean includeVideo = true;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public static CameraOnly cameraOnly() {
        return new CameraOnly();
    }

    /** The system picker has no camera tile, so there is nothing to hide. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker multi() {
        multi = true;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(includeVideo ? "*/*" : "image/*");
        if (includeVideo) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        begin(activity, multi ? limit : 1);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static class CameraOnly {
        /** The camera hands back its picture in the result's "data" extra. */
        public void start(Activity activity) {
            begin(activity, 1);
            // With no EXTRA_OUTPUT the system camera returns only a small thumbnail Bitmap, so
            // only that thumbnail is saved here, whereas the library's camera mode writes the
            // full-size picture to a file.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_IMAGE_PICKER);
        }
    }

    private static void begin(Activity activity, int limit) {
        appContext = activity.getApplicationContext();
        pendingLimit = limit;
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        // The images come only through the static appContext and pendingLimit that start() sets,
        // so a result arriving with no start() earlier in this process gives an empty list; the
        // library reads the chosen images carried in the result intent itself.
        if (data == null || appContext == null) {
            return images;
        }
        try {
            Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                File file = newFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                images.add(new Image(file.lastModified(), file.getName(), file.getAbsolutePath()));
                return images;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (images.size() >= pendingLimit) {
                    break;
                }
                File file = newFile();
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        continue;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                images.add(new Image(file.lastModified(), file.getName(), file.getAbsolutePath()));
            }
        } catch (IOException e) {
            Timber.w(e, "Cannot read the chosen image");
        }
        return images;
    }

    private static File newFile() throws IOException {
        File dir = new File(appContext.getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("image", ".jpg", dir);
    }
}
