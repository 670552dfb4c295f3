package com.zalrimex.passenger.screenactivity.passengercancel;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} that performs field injection for {@link PassengerCancelPresenter}.
 */
public final  class PassengerCancelPresenter$$InjectAdapter extends Binding<PassengerCancelPresenter> {

	// These binding objects hold object dependencies references
	private Binding<PassengerApiService> passengerApiService;

	private Binding<ScreenNavigator> screenNavigator;
	private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
	private Binding<GsonBuilder> gsonBuilder;
	private Binding<Bus> bus;
	private Binding<BasePresenter> supertype;
	/**
	 * Creates a members-injection binding for {@link PassengerCancelPresenter}.
	 */
	public PassengerCancelPresenter$$InjectAdapter() {
		// The provider key is null because this binding only injects members. Its key is
		// "members/" plus the class name, and false marks it as not a singleton.
		super(null, "members/com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelPresenter", false, PassengerCancelPresenter.class);
	}

	/**
	 * Requests the bindings of the injected fields and of the supertype from the linker.
	 *
	 * @param linker The linker that is used to resolve linked bindings.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each key is the fully qualified type name, so it must match the type of the matching
		// @Inject field in PassengerCancelPresenter.
		passengerApiService = (Binding<PassengerApiService>)linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", PassengerCancelPresenter.class, getClass().getClassLoader());
		screenNavigator = (Binding<ScreenNavigator>)linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", PassengerCancelPresenter.class, getClass().getClassLoader());
		sharedPreferencesRepository = (Binding<SharedPreferencesRepository>)linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", PassengerCancelPresenter.class, getClass().getClassLoader());
		gsonBuilder = (Binding<GsonBuilder>)linker.requestBinding("com.google.gson.GsonBuilder", PassengerCancelPresenter.class, getClass().getClassLoader());
		bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", PassengerCancelPresenter.class, getClass().getClassLoader());
		// The supertype is requested by its members key. The flags allow BasePresenter to have no
		// injected fields of its own.
		supertype = (Binding<BasePresenter>)linker.requestBinding(
				"members/com.zalrimex.passenger.screenactivity.BasePresenter", PassengerCancelPresenter.class,
				getClass().getClassLoader(), false, true); 
	}

	/**
	 * Adds all bindings needed for members injection to {@code injectMembersBindings}.
	 *
	 * @param getBindings bindings needed by {@code get()}
	 * @param injectMembersBindings bindings needed by {@code injectMembers()}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Everything goes into injectMembersBindings. getBindings stays empty because this binding
		// never constructs an instance.
		injectMembersBindings.add(passengerApiService);
		injectMembersBindings.add(screenNavigator);
		injectMembersBindings.add(sharedPreferencesRepository);
		injectMembersBindings.add(gsonBuilder);
		injectMembersBindings.add(bus);
		injectMembersBindings.add(supertype); 
	}

	/**
	 * Performs field injection using the binding dependencies.
	 */
	@Override
	public void injectMembers(PassengerCancelPresenter object) {
		// Fields are assigned directly, so they must stay visible within the package.
		// BasePresenter's members are injected last.
		object.passengerApiService = passengerApiService.get();
		object.screenNavigator = screenNavigator.get();
		object.sharedPreferencesRepository = sharedPreferencesRepository.get();
		object.gsonBuilder = gsonBuilder.get();
		object.bus = bus.get();
		supertype.injectMembers(object); 
	}
}
