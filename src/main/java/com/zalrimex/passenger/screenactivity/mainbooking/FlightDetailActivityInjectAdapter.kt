/*
 * Performs member injection for FlightDetailActivity through Dagger's internal Binding API. attach
 * asks the Linker for bindings of the three injected types and for BaseActivity's members binding.
 * getDependencies reports those same four bindings, and injectMembers copies their instances into
 * the activity's lateinit fields. attach must run before the other methods, because the binding
 * fields are lateinit.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import com.google.gson.GsonBuilder
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.service.passengerapi.PassengerApiService

import dagger.internal.Binding
import dagger.internal.Linker

class `FlightDetailActivity$$InjectAdapter` : Binding<FlightDetailActivity>("com.zalrimex.passenger.screenactivity.mainbooking.FlightDetailActivity", "members/com.zalrimex.passenger.screenactivity.mainbooking.FlightDetailActivity", false, FlightDetailActivity::class.java) {
    private lateinit var screenNavigator: Binding<ScreenNavigator>
    private lateinit var passengerApiService: Binding<PassengerApiService>
    private lateinit var gsonBuilder: Binding<GsonBuilder>
    private lateinit var supertype: Binding<BaseActivity>

    /**
     * getBindings is not used; all four bindings are reported as members-injection dependencies.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>) {
      injectMembersBindings.add(screenNavigator)
      injectMembersBindings.add(passengerApiService)
      injectMembersBindings.add(gsonBuilder)
      injectMembersBindings.add(supertype)
    }

    override fun injectMembers(activity: FlightDetailActivity) {
      activity.screenNavigator = screenNavigator.get()
      activity.passengerApiService = passengerApiService.get()
      activity.gsonBuilder = gsonBuilder.get()
      // The activity's own fields are set first, then BaseActivity's members are injected through
      // the supertype binding.
      supertype.injectMembers(activity)
    }

    override fun attach(linker: Linker) {
      screenNavigator = linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", FlightDetailActivity::class.java, javaClass.classLoader) as Binding<ScreenNavigator>
      passengerApiService = linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", FlightDetailActivity::class.java, javaClass.classLoader) as Binding<PassengerApiService>
      gsonBuilder = linker.requestBinding("com.google.gson.GsonBuilder", FlightDetailActivity::class.java, javaClass.classLoader) as Binding<GsonBuilder>
      supertype = linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BaseActivity", FlightDetailActivity::class.java, javaClass.classLoader, false, true) as Binding<BaseActivity>
    }

    /**
     * Builds the activity with its no-argument constructor and then runs the same member injection
     * on it.
     */
    override fun get(): FlightDetailActivity {
      val result: FlightDetailActivity = FlightDetailActivity()
      injectMembers(result)
      return result
    }
  }
