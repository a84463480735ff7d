package com.norreren.app.ui.common;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Utilities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a collection of callbacks for graph-building operations such as
 * dependency resolution, error handling, and validation. A binding also
 * represents a <strong>request</strong> made by the injection framework to
 * resolve a type. Logically each binding may also request other types.
 * 
 */
public final class BaseFragmentActivity$$InjectAdapter extends
		Binding<BaseFragmentActivity> implements Provider<BaseFragmentActivity>,
		MembersInjector<BaseFragmentActivity> {
	private Binding<Utilities> utilities;
	private Binding<Dialogs> dialogs;
	private Binding<SessionManager> sessionManager;
	private Binding<SherlockFragmentActivity> supertype;

	/**
	 * Creates a new binding to the constructor. The factory for this binding
	 * can also be used to inject members on instances of type
	 * {@link BaseFragmentActivity}.
	 */
	public BaseFragmentActivity$$InjectAdapter() {
		super("com.norreren.app.ui.common.BaseFragmentActivity",
				"members/com.norreren.app.ui.common.BaseFragmentActivity",
				false, BaseFragmentActivity.class);
	}

	/**
	 * A callback where the requested dependencies are injected and other
	 * initialization is performed. Entry point for the graph construction
	 * algorithm.
	 * 
	 * @param linker
	 *            the linker that gives bindings access to each other.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		utilities = (Binding<Utilities>) linker.requestBinding(
				"com.norreren.app.utils.Utilities",
				BaseFragmentActivity.class);
		dialogs = (Binding<Dialogs>) linker.requestBinding(
				"com.norreren.app.utils.Dialogs",
				BaseFragmentActivity.class);
		sessionManager = (Binding<SessionManager>) linker.requestBinding(
				"com.norreren.app.managers.SessionManager",
				BaseFragmentActivity.class);
		supertype = (Binding<SherlockFragmentActivity>) linker
				.requestBinding(
						"members/com.actionbarsherlock.app.SherlockFragmentActivity",
						BaseFragmentActivity.class, false, true);
	}

	/**
	 * Invoked to set the first set of dependencies for the binding to join the
	 * dependency graph. This is divided from the {@link #attach(Linker) attach}
	 * callback to prevent cyclical dependencies from looping infinitely. The
	 * linker will call this method on all bindings when in a single injector
	 * before calling {@link #attach(Linker) attach} on any binding.
	 * 
	 * @param getBindings
	 *            dependencies of the {@code @Provides} method.
	 * @param injectMembersBindings
	 *            dependencies of other members.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(utilities);
		injectMembersBindings.add(dialogs);
		injectMembersBindings.add(sessionManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of this binding's type. Unlike
	 * constructor or provider bindings, members-injection is performed before
	 * the returned instance is visible to other objects.
	 */
	@Override
	public BaseFragmentActivity get() {
		BaseFragmentActivity result = new BaseFragmentActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Performs member injection on {@code object}. This should be invoked in
	 * the {@link #get()} method of the implementing class after the instance is
	 * constructed. Any of this binding's dependencies that were not
	 * {@linkplain #getDependencies resolved} will be safely ignored.
	 */
	@Override
	public void injectMembers(BaseFragmentActivity object) {
		object.utilities = utilities.get();
		object.dialogs = dialogs.get();
		object.sessionManager = sessionManager.get();
		supertype.injectMembers(object);
	}

}
