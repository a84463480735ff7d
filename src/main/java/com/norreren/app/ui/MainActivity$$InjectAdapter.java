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
    /**
     * Bindings are looked up by string key in attach, so renaming or moving Utilities or
     * BaseFragmentActivity means changing these keys too.
     */
    private Binding<Utilities> utilities;
    private Binding<BaseFragmentActivity> supertype;

    public MainActivity$$InjectAdapter() {
        // false marks this binding as not a singleton, so each get() builds a new MainActivity.
        super("com.norreren.app.ui.MainActivity", "members/com.norreren.app.ui.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        utilities = (Binding<Utilities>) linker.requestBinding("com.norreren.app.utils.Utilities", MainActivity.class);
        supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/com.norreren.app.ui.common.BaseFragmentActivity", MainActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are member dependencies only, and getBindings stays empty because construction
        // takes no arguments.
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
        // This writes the field directly, so MainActivity.utilities must stay non-private and in
        // this package.
        object.utilities = utilities.get();
        supertype.injectMembers(object);
    }

}
