/*
 * Fills the activity's toolbar, list, search box and loading view by id and installs two
 * listeners. A list item click calls onListItemSelected with its position, and each text change in
 * the search box calls onTextChange. The two listened views and the watcher are kept in fields so
 * that unbind can detach those listeners and null the activity's fields, and unbind may run only
 * once.
 */
package com.zalrimex.passenger.screenactivity.locationentry;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.LoadingView;

public class LocationEntryActivity_ViewBinding implements Unbinder {
  private LocationEntryActivity target;

  private View listItemClickView;

  private View searchQueryView;

  private TextWatcher searchQueryTextWatcher;

  @UiThread public LocationEntryActivity_ViewBinding(LocationEntryActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public LocationEntryActivity_ViewBinding(final LocationEntryActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", Toolbar.class);
    // One lookup serves both the field and the click listener, and its description text names both
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.result_list, "field 'listView' and method 'onListItemSelected'");
    target.listView = Utils.castView(view, R.id.result_list, "field 'listView'", ListView.class);
    listItemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded, so a click on the footer reaches onListItemSelected too
        // and is filtered out there.
        target.onListItemSelected(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchQuery, "field 'searchQuery' and method 'onTextChange'");
    target.searchQuery = Utils.castView(view, R.id.searchQuery, "field 'searchQuery'", EditText.class);
    searchQueryView = view;
    // Only onTextChanged forwards the edit, and the other two callbacks do nothing.
    searchQueryTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchQueryTextWatcher);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override @CallSuper public void unbind() {
    LocationEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.listView = null;
    target.searchQuery = null;
    target.loading = null;

    ((AdapterView<?>) listItemClickView).setOnItemClickListener(null);
    listItemClickView = null;
    ((TextView) searchQueryView).removeTextChangedListener(searchQueryTextWatcher);
    searchQueryTextWatcher = null;
    searchQueryView = null;
  }
}
