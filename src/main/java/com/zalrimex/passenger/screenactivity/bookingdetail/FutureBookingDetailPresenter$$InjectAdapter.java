/*
 * Injects the presenter's ScreenNavigator and PassengerApiService fields from Dagger bindings.
 * attach looks up the bindings by key and getDependencies reports them. injectMembers then copies
 * their values into a presenter that already exists, and after that it injects the fields
 * BasePresenter declares.
 */
package com.zalrimex.passenger.screenactivity.bookingdetail;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FutureBookingDetailPresenter$$InjectAdapter extends Binding<FutureBookingDetailPresenter> {
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<BasePresenter> supertype;

  public FutureBookingDetailPresenter$$InjectAdapter() {
    // Only a members key is given, with no provide key, so this binding fills fields of an
    // existing presenter and does not create one.
    super(null, "members/com.zalrimex.passenger.screenactivity.bookingdetail.FutureBookingDetailPresenter", false, FutureBookingDetailPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", FutureBookingDetailPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", FutureBookingDetailPresenter.class, getClass().getClassLoader());
    // Requested by BasePresenter's members key so that the superclass's injected fields are filled
    // as well.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", FutureBookingDetailPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FutureBookingDetailPresenter object) {
    object.screenNavigator = screenNavigator.get();
    object.passengerApiService = passengerApiService.get();
    // Runs after this class's own two fields are set.
    supertype.injectMembers(object);
  }

}
