package com.zalrimex.passenger.screenactivity.clickandcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.BookingSteps;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClickAndCollectTest {

    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /**
     * A business passenger taps click and collect on landing, Continue, books from Town Hall to
     * the Opera House on the cheapest route with a trip reason; returns the receipt upload screen.
     */
    private static Activity upload(MainBookingActivity[] booking) throws Exception {
        Activity landing = BookingSteps.joinWithBusinessAccount();
        Host.idleUntil(() -> landing.findViewById(R.id.clickAndCollectTextView).isShown(), 10_000);
        Accounts.tap(landing, R.id.clickAndCollectTextView);
        Activity start = Host.next();
        assertTrue(start instanceof ClickAndCollectLandingActivity);
        BookingSteps.tap(start, R.id.continueButton);
        booking[0] = (MainBookingActivity) Host.next();
        Host.idleUntil(() -> booking[0].findViewById(R.id.mainActionButton).isShown(), 20_000);
        BookingSteps.goTo(booking[0], "opera", "Sydney Opera House");
        BookingSteps.fareAndRoute(booking[0], "Cheapest Route");
        BookingSteps.tap(booking[0], R.id.mainActionButton);
        Dialog reason = ShadowDialog.getLatestDialog();
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        ((EditText) reason.findViewById(R.id.tripReasonInputField)).setText("Client meeting");
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        Activity upload = Accounts.next();
        assertTrue(upload instanceof UploadReceiptActivity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return upload;
    }

    /** Add photo, Camera: the camera hands back a picture. */
    private static void takePhoto(Activity upload) {
        BookingSteps.tap(upload, R.id.addPhotoButton);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionContainer)).getChildAt(0).performClick();
        Host.idle();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        // The camera's intent is also in the list of started screens; taken off it here, so that
        // Accounts.next() later finds the program's next screen and not this intent.
        shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Host.idle();
    }

    /**
     * Job 18: the receipt photo is uploaded with the order number, the booking is confirmed and
     * placed with that order number, and the program looks for a cab.
     */
    @Test
    public void aClickAndCollectBookingIsPlacedWithItsReceiptAndOrderNumber() throws Exception {
        MainBookingActivity[] booking = new MainBookingActivity[1];
        Activity upload = upload(booking);
        takePhoto(upload);
        Accounts.type(upload, R.id.orderNumberEditText, "ORD-1234");
        Host.idle();
        BookingSteps.tap(upload, R.id.confirmButton);
        assertTrue(Host.idleUntil(upload::isFinishing, 10_000));
        Host.backWithResult();
        assertTrue(Host.idleUntil(() -> Host.describe(booking[0]).contains("[Place booking]"), 10_000));

        BookingSteps.tap(booking[0], R.id.confirmButton);
        Activity finding = Accounts.next();
        assertTrue(finding instanceof FindingCabActivity);
        assertEquals("ORD-1234", Bookings.booking(finding.getIntent().getStringExtra("booking.reference")).getOrderNumber());
    }

    /** Job 18's checks: Confirm and Upload wants an order number and a photo; Add photo goes at three photos and comes back when one is deleted. */
    @Test
    public void uploadWantsAnOrderNumberAndAPhotoAndTakesAtMostThree() throws Exception {
        Activity upload = upload(new MainBookingActivity[1]);
        Accounts.type(upload, R.id.orderNumberEditText, "ORD-1234");
        Host.idle();
        assertFalse(upload.findViewById(R.id.confirmButton).isShown());
        takePhoto(upload);
        assertTrue(upload.findViewById(R.id.confirmButton).isShown());
        Accounts.type(upload, R.id.orderNumberEditText, "");
        Host.idle();
        assertFalse(upload.findViewById(R.id.confirmButton).isShown());

        takePhoto(upload);
        assertTrue(upload.findViewById(R.id.addPhotoButton).isShown());
        takePhoto(upload);
        assertFalse(upload.findViewById(R.id.addPhotoButton).isShown());
        // A photo deleted from the three brings Add photo back.
        ViewGroup photos = upload.findViewById(R.id.photoList);
        photos.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        Host.idle();
        assertTrue(upload.findViewById(R.id.addPhotoButton).isShown());
    }
}
