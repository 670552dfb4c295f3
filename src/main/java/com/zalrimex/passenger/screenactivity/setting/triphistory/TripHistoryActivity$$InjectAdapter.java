/*
 * Dagger binding that creates TripHistoryActivity and fills its injected fields. attach looks up
 * the Environment binding and the BaseActivity members injector through the Linker. get and
 * injectMembers then rely on those bindings, so attach must run before either. injectMembers sets
 * environment first and then hands the object to the superclass injector, so BaseActivity's own
 * fields are also set.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.screenactivity.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of {@code TripHistoryActivity}.
 */
public final class TripHistoryActivity$$InjectAdapter extends Binding<TripHistoryActivity> {

  private Binding<Environment> environment;
  private Binding<BaseActivity> supertype;

  public TripHistoryActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity by type, and the second key is for members
    // injection; false marks it as not a singleton, so each get builds a new instance.
    super("com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryActivity", "members/com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryActivity", false, TripHistoryActivity.class);
  }

  @Override public void attach(Linker linker) {
    environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", TripHistoryActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass field injector, not for a provider of BaseActivity
    // instances.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BaseActivity", TripHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Only the inject-members set is filled, because the no-argument constructor needs nothing from
   * the graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(environment);
    injectMembersBindings.add(supertype);
  }

  @Override public TripHistoryActivity get() {
    TripHistoryActivity result = new TripHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TripHistoryActivity object) {
    object.environment = environment.get();
    supertype.injectMembers(object);
  }

}
