/*
 * Supplies Dagger's runtime binding that fills MicroDebitVerifyView's injected fields. The linker
 * first calls attach, which looks up bindings for the three services by type key and the members
 * binding of ConstraintLayout. getDependencies then reports them so the linker can resolve them,
 * and injectMembers copies each provided instance into the view before running the superclass
 * binding.
 */
package com.zalrimex.passenger.util.ui

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.GsonBuilder
import com.zalrimex.passenger.repository.UserRepository
import com.zalrimex.passenger.service.passengerapi.PassengerApiService

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * A class for injecting [com.zalrimex.passenger.util.ui.MicroDebitVerifyView]
 */
class `MicroDebitVerifyView$$InjectAdapter` : Binding<MicroDebitVerifyView>(null, "members/com.zalrimex.passenger.util.ui.MicroDebitVerifyView", false, MicroDebitVerifyView::class.java) {
    /**
     * These three are set by attach; reading one before that throws because it is lateinit.
     */
    private lateinit var passengerApiService: Binding<PassengerApiService>
    private lateinit var gsonBuilder: Binding<GsonBuilder>
    private lateinit var userRepository: Binding<UserRepository>
    /**
     * getDependencies and injectMembers both apply !! to this, so attach must have set it before
     * either is called.
     */
    private var supertype: Binding<ConstraintLayout>? = null

    /**
     * All four bindings are reported as members-injection dependencies; nothing is added to
     * getBindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(passengerApiService)
        injectMembersBindings.add(gsonBuilder)
        injectMembersBindings.add(userRepository)
        injectMembersBindings.add(supertype!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        (linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", com.zalrimex.passenger.util.ui.MicroDebitVerifyView::class.java, javaClass.classLoader) as Binding<PassengerApiService>?)?.let { passengerApiService = it }
        (linker.requestBinding("com.google.gson.GsonBuilder", com.zalrimex.passenger.util.ui.MicroDebitVerifyView::class.java, javaClass.classLoader) as Binding<GsonBuilder>?)?.let { gsonBuilder = it }
        (linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", com.zalrimex.passenger.util.ui.MicroDebitVerifyView::class.java, javaClass.classLoader) as Binding<UserRepository>?)?.let { userRepository = it }
        // This requests ConstraintLayout's members binding so superclass injection can run. It is
        // null until the linker has made it; the linker then calls attach again.
        supertype = linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", com.zalrimex.passenger.util.ui.MicroDebitVerifyView::class.java, javaClass.classLoader, false, true) as Binding<ConstraintLayout>?
    }

    /**
     * Fields are assigned from each binding's get(), then ConstraintLayout's members are injected
     * into the same target.
     */
    override fun injectMembers(target: com.zalrimex.passenger.util.ui.MicroDebitVerifyView) {
        target.passengerApiService = passengerApiService.get()
        target.gsonBuilder = gsonBuilder.get()
        target.userRepository = userRepository.get()
        supertype!!.injectMembers(target)
    }
}
