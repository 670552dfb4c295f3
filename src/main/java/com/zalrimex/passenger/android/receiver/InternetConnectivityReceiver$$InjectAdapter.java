/*
 * Dagger binding that builds InternetConnectivityReceiver instances and fills their two injected
 * fields. attach looks up the ConnectivityManager and Bus bindings through the linker, and
 * getDependencies reports them to Dagger. get and injectMembers then copy one value from each
 * binding into the receiver's package-visible fields, so attach must run before either of them.
 */
package com.zalrimex.passenger.android.receiver;

import android.net.ConnectivityManager;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class InternetConnectivityReceiver$$InjectAdapter extends Binding<InternetConnectivityReceiver> {
    private Binding<ConnectivityManager> connectivityManager;
    private Binding<Bus> bus;

    public InternetConnectivityReceiver$$InjectAdapter() {
        // First argument is the provide key and second the members-injection key; false marks the
        // binding as not a singleton, so each get builds a new receiver.
        super("com.zalrimex.passenger.android.receiver.InternetConnectivityReceiver", "members/com.zalrimex.passenger.android.receiver.InternetConnectivityReceiver", false, InternetConnectivityReceiver.class);
    }

    @Override
    public void attach(Linker linker) {
        connectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", InternetConnectivityReceiver.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", InternetConnectivityReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members-injection set, not the get set, because their values
        // fill fields rather than constructor arguments.
        injectMembersBindings.add(connectivityManager);
        injectMembersBindings.add(bus);
    }

    @Override
    public InternetConnectivityReceiver get() {
        InternetConnectivityReceiver result = new InternetConnectivityReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InternetConnectivityReceiver object) {
        object.connectivityManager = connectivityManager.get();
        object.bus = bus.get();
    }

}
