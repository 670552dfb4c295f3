package com.zalrimex.passenger.screenactivity.bookingexpire;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<BookingExpiredPresenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Injecting the annotated fields.
 * </ul>
 */
public final class BookingExpiredPresenter$$InjectAdapter extends Binding<BookingExpiredPresenter> {
  private Binding<ScreenNavigator> screenNavigator;

  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

  private Binding<BasePresenter> supertype;

  /**
   * Creates a binding for {@code BookingExpiredPresenter}.
   */
  public BookingExpiredPresenter$$InjectAdapter() {
    // A null provide key means Dagger cannot construct this type. It only injects members into a
    // presenter built elsewhere with its constructor arguments. It is not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.bookingexpire.BookingExpiredPresenter", false, BookingExpiredPresenter.class);
  }

  /**
   * Links the dependent bindings using the {@link Linker}. The linker
   * populates the binding with references to its linked dependencies.
   */
  @Override
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", BookingExpiredPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", BookingExpiredPresenter.class, getClass().getClassLoader());
    // BasePresenter is requested as a members-only binding, and it need not have injectable
    // members of its own.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", BookingExpiredPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Retrieves the Dagger dependencies of this binding and adds them to
   * the given sets. Requires that this binding is already populated with
   * its linked bindings by an invocation of {@code #attach(Linker)}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> baseBindings) {
    // All three are reported so graph validation fails on a missing binding before any injection
    // happens.
    baseBindings.add(screenNavigator);
    baseBindings.add(sharedPreferencesRepository);
    baseBindings.add(supertype);
  }

  /**
   * Performs the field and method injections for the given instance.
   * Requires that this binding is already populated with its linked
   * bindings by an invocation of {@code #attach(Linker)}.
   */
  @Override
  public void injectMembers(BookingExpiredPresenter object) {
    // This class's own fields are set first, then BasePresenter's members are injected into the
    // same object. Must follow attach.
    object.screenNavigator = screenNavigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    supertype.injectMembers(object);
  }
}
