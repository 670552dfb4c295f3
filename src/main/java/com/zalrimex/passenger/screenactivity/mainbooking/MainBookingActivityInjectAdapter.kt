/*
 * Dagger binding that builds and fills a MainBookingActivity from the object graph. attach asks
 * the linker for one binding per injected field plus a members binding for BaseActivity.
 * getDependencies reports those same nine bindings so the graph can link them. get constructs the
 * activity and passes it to injectMembers, which copies each resolved value into the activity and
 * then lets the BaseActivity binding inject the inherited fields. attach must finish before any
 * other method runs, because the lateinit fields stay unset until then.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import com.google.gson.GsonBuilder
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.repository.SharedPreferencesRepository
import com.zalrimex.passenger.repository.UserRepository
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.service.location.LocationService
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService
import com.zalrimex.passenger.service.notification.NotificationService
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key names the activity for provisioning and the members/ key names its field
 * injection. The false argument marks it as not a singleton, so each get builds a new activity.
 */
class `MainBookingActivity$$InjectAdapter` : Binding<MainBookingActivity>("com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity", "members/com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity", false, MainBookingActivity::class.java) {
    /**
     * Each of these fields holds the linker's binding for one dependency. Reading one before
     * attach has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var apiService: Binding<PassengerApiService>
    private lateinit var locationService: Binding<LocationService>
    private lateinit var googleMapsApiService: Binding<GoogleMapsApiService>
    private lateinit var gsonBuilder: Binding<GsonBuilder>
    private lateinit var userRepository: Binding<UserRepository>
    private lateinit var sharedPreferencesRepository: Binding<SharedPreferencesRepository>
    private lateinit var screenNavigator: Binding<ScreenNavigator>
    private lateinit var notificationService: Binding<NotificationService>
    /**
     * This binding injects only the fields BaseActivity declares and is used solely through
     * injectMembers.
     */
    private lateinit var supertype: Binding<BaseActivity>

    override fun attach(linker: Linker) {
        // The linker resolves each dependency by these exact type-name strings, so renaming or
        // moving a class means updating its key here. A binding not made yet comes back null; the
        // linker makes it and calls attach again.
        apiService = linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", MainBookingActivity::class.java, javaClass.classLoader) as Binding<PassengerApiService>? ?: return
        locationService = linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", MainBookingActivity::class.java, javaClass.classLoader) as Binding<LocationService>? ?: return
        googleMapsApiService = linker.requestBinding("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService", MainBookingActivity::class.java, javaClass.classLoader) as Binding<GoogleMapsApiService>? ?: return
        gsonBuilder = linker.requestBinding("com.google.gson.GsonBuilder", MainBookingActivity::class.java, javaClass.classLoader) as Binding<GsonBuilder>? ?: return
        userRepository = linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", MainBookingActivity::class.java, javaClass.classLoader) as Binding<UserRepository>? ?: return
        sharedPreferencesRepository = linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", MainBookingActivity::class.java, javaClass.classLoader) as Binding<SharedPreferencesRepository>? ?: return
        screenNavigator = linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", MainBookingActivity::class.java, javaClass.classLoader) as Binding<ScreenNavigator>? ?: return
        notificationService = linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", MainBookingActivity::class.java, javaClass.classLoader) as Binding<NotificationService>? ?: return
        // The members/ prefix requests BaseActivity's field-injection binding rather than one that
        // provides a BaseActivity instance.
        supertype = linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BaseActivity", MainBookingActivity::class.java, javaClass.classLoader, false, true) as Binding<BaseActivity>? ?: return
    }

    /**
     * All nine bindings go into the dependencies set; the bindings set is left untouched.
     */
    override fun getDependencies(bindings: MutableSet<Binding<*>>, dependencies: MutableSet<Binding<*>>) {
        dependencies.add(apiService)
        dependencies.add(locationService)
        dependencies.add(googleMapsApiService)
        dependencies.add(gsonBuilder)
        dependencies.add(userRepository)
        dependencies.add(sharedPreferencesRepository)
        dependencies.add(screenNavigator)
        dependencies.add(notificationService)
        dependencies.add(supertype)
    }

    /**
     * The activity comes from its no-argument constructor and is then filled exactly as an
     * existing instance would be.
     */
    override fun get(): MainBookingActivity {
        val member = MainBookingActivity()
        injectMembers(member)
        return member
    }

    override fun injectMembers(instance: MainBookingActivity) {
        instance.apiService = apiService.get()
        instance.locationService = locationService.get()
        instance.googleMapsApiService = googleMapsApiService.get()
        instance.gsonBuilder = gsonBuilder.get()
        instance.userRepository = userRepository.get()
        instance.sharedPreferencesRepository = sharedPreferencesRepository.get()
        instance.screenNavigator = screenNavigator.get()
        instance.notificationService = notificationService.get()
        // Runs after the subclass fields are assigned, so BaseActivity's inherited fields are
        // filled last.
        supertype.injectMembers(instance)
    }
}
