/*
 * Dagger binding that creates and fills MainActivity objects. attach must run first: it asks the
 * Linker for the Utilities binding and for the members-only binding of BaseFragmentActivity, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets the utilities
 * field from its binding, then lets the superclass binding fill the inherited fields. get builds a
 * new activity with the no-argument constructor and runs that same injection.
 */
package com.norreren.app.ui;

import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Utilities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of com.norreren.app.ui.MainActivity
 *
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
        implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<Utilities> utilities;
    private Binding<BaseFragmentActivity> supertype;

    public MainActivity$$InjectAdapter() {
        // The false flag makes this binding non-singleton, so every get() call returns a new
        // MainActivity.
        super("com.norreren.app.ui.MainActivity", "members/com.norreren.app.ui.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        utilities = (Binding<Utilities>) linker.requestBinding("com.norreren.app.utils.Utilities", MainActivity.class);
        supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/com.norreren.app.ui.common.BaseFragmentActivity", MainActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(utilities);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        object.utilities = utilities.get();
        supertype.injectMembers(object);
    }

}
