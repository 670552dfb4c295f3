/*
 * Dagger 1 binding that builds PushRegistrationService through its constructor. attach runs first
 * and asks the linker for the bindings of the four constructor arguments by their string keys.
 * getDependencies then reports those bindings so the graph can be checked and linked. get resolves
 * each binding and passes the values to the constructor in parameter order. The
 * GoogleCloudMessaging argument is requested as a Lazy, so the service receives a wrapper rather
 * than the client itself.
 */
package com.zalrimex.passenger.service.push;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PushRegistrationService$$InjectAdapter extends Binding<PushRegistrationService>{
	private Binding<Lazy<GoogleCloudMessaging>> gcm;
	private Binding<GooglePlayServicesUtilWrapper> playServicesUtil;
	private Binding<PassengerApiService> passengerApiService;
	private Binding<SharedPreferencesRepository> sharedPreferences;
	
	public PushRegistrationService$$InjectAdapter(){
		// The first key is used for provider lookups and the second for members injection; true
		// marks the binding a singleton, matching the @Singleton class.
		super("com.zalrimex.passenger.service.push.PushRegistrationService", 
				"members/com.zalrimex.passenger.service.push.PushRegistrationService", true, PushRegistrationService.class);
	}
	
	@Override
	public void attach(Linker linker) {
		// Each key must match exactly the key the linker holds for that type; the Lazy key
		// includes its type argument.
		gcm = (Binding<Lazy<GoogleCloudMessaging>>) 
		linker.requestBinding("dagger.Lazy<com.google.android.gms.gcm.GoogleCloudMessaging>", 
		PushRegistrationService.class, getClass().getClassLoader());
		playServicesUtil = (Binding<GooglePlayServicesUtilWrapper>) 
		linker.requestBinding("com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper", 
		PushRegistrationService.class, getClass().getClassLoader());
		passengerApiService = (Binding<PassengerApiService>) 
		linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", 
		PushRegistrationService.class, getClass().getClassLoader());
		sharedPreferences = (Binding<SharedPreferencesRepository>) 
		linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", 
		PushRegistrationService.class, getClass().getClassLoader());
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> bindings,
			Set<Binding<?>> membersBindings) {
		// membersBindings is left untouched because the service has no injected fields, only
		// constructor arguments.
		bindings.add(gcm);
		bindings.add(playServicesUtil);
		bindings.add(passengerApiService);
		bindings.add(sharedPreferences);
	}
	
	@Override
	public PushRegistrationService get(){
		// The bindings are null until attach has run, so get works only after linking.
		return new PushRegistrationService(gcm.get(), playServicesUtil.get(), 
				passengerApiService.get(), sharedPreferences.get());
	}
}
