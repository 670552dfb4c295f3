/*
 * Looks up the activity's annotated views and assigns them to its fields. It also provides unbind
 * to clear them again. The one-argument constructor uses the activity's window decor view as the
 * root for every lookup. Each lookup is required, so a missing view or a view of the wrong class
 * fails while the binding is built. unbind releases the views once; a second call throws.
 */
package com.zalrimex.passenger.screenactivity.bookingdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class FutureBookingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings are active. It is cleared by unbind, which is how a repeated unbind is
   * detected.
   */
  private FutureBookingDetailActivity target;

  @UiThread
  public FutureBookingDetailActivity_ViewBinding(FutureBookingDetailActivity target) {
    // Uses the decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FutureBookingDetailActivity_ViewBinding(FutureBookingDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted field name
    // only appears in the error raised when the view is missing or has the wrong class.
    target.vehicleOptionLayout = Utils.findRequiredViewAsType(source, R.id.vehicle_option_in_future_booking_detail_layout, "field 'vehicleOptionLayout'", RelativeLayout.class);
    target.firstVehicleOptionLayout = Utils.findRequiredViewAsType(source, R.id.first_vehicle_option_layout_container, "field 'firstVehicleOptionLayout'", RelativeLayout.class);
    target.firstVehicleOptionImage = Utils.findRequiredViewAsType(source, R.id.first_vehicle_option_image, "field 'firstVehicleOptionImage'", ImageView.class);
    target.firstVehicleOptionTextView = Utils.findRequiredViewAsType(source, R.id.first_vehicle_option_type_name_text_view, "field 'firstVehicleOptionTextView'", TextView.class);
    target.secondVehicleOptionLayout = Utils.findRequiredViewAsType(source, R.id.second_vehicle_option_layout_container, "field 'secondVehicleOptionLayout'", RelativeLayout.class);
    target.secondVehicleOptionImage = Utils.findRequiredViewAsType(source, R.id.second_vehicle_option_image, "field 'secondVehicleOptionImage'", ImageView.class);
    target.secondVehicleOptionTextView = Utils.findRequiredViewAsType(source, R.id.second_vehicle_option_type_name_text_view, "field 'secondVehicleOptionTextView'", TextView.class);
    target.thirdVehicleOptionLayout = Utils.findRequiredViewAsType(source, R.id.third_vehicle_option_layout_container, "field 'thirdVehicleOptionLayout'", RelativeLayout.class);
    target.thirdVehicleOptionImage = Utils.findRequiredViewAsType(source, R.id.third_vehicle_option_image, "field 'thirdVehicleOptionImage'", ImageView.class);
    target.thirdVehicleOptionTextView = Utils.findRequiredViewAsType(source, R.id.third_vehicle_option_type_name_text_view, "field 'thirdVehicleOptionTextView'", TextView.class);
    target.fourthVehicleOptionLayout = Utils.findRequiredViewAsType(source, R.id.fourth_vehicle_option_layout_container, "field 'fourthVehicleOptionLayout'", RelativeLayout.class);
    target.fourthVehicleOptionImage = Utils.findRequiredViewAsType(source, R.id.fourth_vehicle_option_image, "field 'fourthVehicleOptionImage'", ImageView.class);
    target.fourthVehicleOptionTextView = Utils.findRequiredViewAsType(source, R.id.fourth_vehicle_option_type_name_text_view, "field 'fourthVehicleOptionTextView'", TextView.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FutureBookingDetailActivity target = this.target;
    // Clearing target before the fields are cleared means a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the activity's fields from pointing at views after
    // unbind.
    target.vehicleOptionLayout = null;
    target.firstVehicleOptionLayout = null;
    target.firstVehicleOptionImage = null;
    target.firstVehicleOptionTextView = null;
    target.secondVehicleOptionLayout = null;
    target.secondVehicleOptionImage = null;
    target.secondVehicleOptionTextView = null;
    target.thirdVehicleOptionLayout = null;
    target.thirdVehicleOptionImage = null;
    target.thirdVehicleOptionTextView = null;
    target.fourthVehicleOptionLayout = null;
    target.fourthVehicleOptionImage = null;
    target.fourthVehicleOptionTextView = null;
    target.topActionBarView = null;
  }
}
