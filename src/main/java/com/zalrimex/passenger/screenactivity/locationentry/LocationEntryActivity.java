/*
 * Screen where the passenger types a pickup or destination address. Each edit of the search box
 * goes to the presenter's search, and the presenter pushes rows back through onResultsUpdated or
 * addInitRecentLocations and shows progress through setLoading. One adapter holds mixed items
 * (place predictions, landmarks, recent locations) and draws each with its own icon. Tapping a
 * real row hides the keyboard and passes the item to the presenter, and the Up arrow calls goBack.
 * onCreate fixes the type first because the hint depends on it, and it builds the presenter last.
 */
package com.zalrimex.passenger.screenactivity.locationentry;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Landmark;
import com.zalrimex.passenger.model.RecentLocation;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.LocationType;
import com.zalrimex.passenger.service.placesapi.GooglePlacesAutocompleteResponse;
import com.zalrimex.passenger.util.ui.LoadingView;

import java.util.List;

import timber.log.Timber;

public class LocationEntryActivity extends BaseActivity {

  @BindView(R.id.search_bar) Toolbar searchBar;

  @BindView(R.id.result_list) ListView listView;

  @BindView(R.id.searchQuery) EditText searchQuery;

  @BindView(R.id.loading) LoadingView loading;

  LocationEntryPresenter presenter;

  private GooglePlaceAdapter adapter;

  private LocationType type;

  private ImageView poweredByGoogle;

  enum LocationSelectionType {FROM, TO}

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_location_entry);
    // The launching intent must carry one of these two extras, since the switch in
    // renderUIAndShowKeyboard reads type and a null enum cannot be switched on.
    if (getIntent().hasExtra("address.from")) {
      this.type = LocationType.PICKUP;
    } else if (getIntent().hasExtra("address.select")) {
      this.type = LocationType.DROPOFF;
    }
    // Binding must come before renderUIAndShowKeyboard, which uses the bound views straight away.
    ButterKnife.bind(this);
    renderUIAndShowKeyboard();
    // Built after the UI, which is fine because the Up listener reads presenter only when clicked.
    presenter = new LocationEntryPresenter((Application) getApplication(), this, type);
  }

  private void renderUIAndShowKeyboard() {
    searchBar.setNavigationIcon(R.drawable.up);
    searchBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.goBack();
        hideKeyboard(searchQuery);
      }
    });
    switch (type) {
      case PICKUP:
        searchQuery.setHint("Enter Pickup Location");
        break;
      case DROPOFF:
        searchQuery.setHint("Enter Destination");
        break;
    }
    // The footer holds the attribution image. It stays hidden until rows exist, and its row
    // position equals the adapter count.
    View footer = getLayoutInflater().inflate(R.layout.location_entry_footer, null, false);
    poweredByGoogle = (ImageView) footer.findViewById(R.id.imageView);
    poweredByGoogle.setVisibility(View.INVISIBLE);
    listView.addFooterView(footer);

    // The list stays hidden until the first non-empty batch of rows arrives.
    listView.setVisibility(View.INVISIBLE);
    adapter = new GooglePlaceAdapter(this);
    listView.setAdapter(adapter);
    showKeyboard(searchQuery);
  }

  @OnTextChanged(R.id.searchQuery) public void onTextChange() {
    presenter.search(this.searchQuery.getText().toString());
  }

  /**
   * Replaces every row. The list and the attribution image are shown only for at least one row, so
   * an empty result hides both.
   */
  public void onResultsUpdated(List<Object> addresses) {
    adapter.clear();
    adapter.addAll(addresses);
    poweredByGoogle.setVisibility(addresses.size() > 0
        ? View.VISIBLE
        : View.INVISIBLE);
    listView.setVisibility(addresses.size() > 0
        ? View.VISIBLE
        : View.INVISIBLE);
  }

  LocationType getLocationType() {
    return this.type;
  }

  /**
   * Works like onResultsUpdated but for recent locations, and does nothing when the adapter does
   * not exist yet.
   */
  public void addInitRecentLocations(List<RecentLocation> recentLocations) {
    if (adapter != null) {
      adapter.clear();
      this.adapter.addAll(recentLocations);
      poweredByGoogle.setVisibility(recentLocations.size() > 0
          ? View.VISIBLE
          : View.INVISIBLE);
      listView.setVisibility(recentLocations.size() > 0
          ? View.VISIBLE
          : View.INVISIBLE);
    }
  }

  @OnItemClick(R.id.result_list) protected void onListItemSelected(int position) {
    Timber.d("onItem selected.");
    // With no rows, or on the footer row, there is nothing to select, so the keyboard stays up and
    // the presenter is not told.
    if (adapter.isEmpty() || position >= adapter.getCount()) {
      return;
    }
    hideKeyboard(searchQuery);
    Object selectedItem = adapter.getItem(position);
    presenter.onItemSelected(selectedItem);
  }

  /**
   * Typed over Object so one list can mix three unrelated item types, and getView chooses the
   * rendering from each item's runtime type.
   */
  static class GooglePlaceAdapter extends ArrayAdapter<Object> {
    public static final int LAYOUT_RESOURCE = R.layout.item_google_place;

    public GooglePlaceAdapter(Context context) {
      super(context, LAYOUT_RESOURCE);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;

      // View Recycling Holder Pattern
      if (convertView != null) {
        // A recycled row already carries its holder in its tag, so the view lookups are skipped.
        // New rows are inflated and tagged once.
        viewHolder = (ViewHolder) convertView.getTag();
      } else {
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(LAYOUT_RESOURCE, parent, false);
        viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
      }

      Object result = getItem(position);
      if (result instanceof GooglePlacesAutocompleteResponse.GooglePlace) {
        Pair<String, String> descriptionAndTitle =
            ((GooglePlacesAutocompleteResponse.GooglePlace) result).asTitleDescription();
        // The pair's first element becomes the title and its second the description.
        viewHolder.titleTextView.setText(descriptionAndTitle.first);
        viewHolder.descriptionTextView.setText(descriptionAndTitle.second);
        viewHolder.pin.setImageResource(R.drawable.google_address);
      } else if (result instanceof Landmark) {
        final Landmark landmark = (Landmark) result;
        viewHolder.titleTextView.setText(landmark.getAddress().getPlaceName());
        // Two-line description: the first address line, then the suburb.
        viewHolder.descriptionTextView.setText(
            landmark.getAddress().getAddressLine1() + "\n" + landmark.getAddress().getSuburb());
        viewHolder.pin.setImageResource(R.drawable.landmark);
      } else if (result instanceof RecentLocation) {
        final RecentLocation loc = (RecentLocation) result;
        viewHolder.titleTextView.setText(loc.getAddress().getPlaceName());
        viewHolder.descriptionTextView.setText(loc.getDescription());
        viewHolder.pin.setImageResource(R.drawable.clock);
      }

      return convertView;
    }
  }

  /**
   * View Holder for caching Views associated with a location
   */
  static class ViewHolder {
    /**
     * Filled by ButterKnife.bind in the constructor from the inflated row view.
     */
    @BindView(R.id.title) TextView titleTextView;
    @BindView(R.id.description) TextView descriptionTextView;
    @BindView(R.id.address_pin) ImageView pin;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
   */
  public void setLoading(boolean loading) {
    this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
  }
}
