/*
 * Dagger members injector for ChatApiManager. attach resolves the SessionManager binding through
 * the Linker, getDependencies reports that binding as a member dependency, and injectMembers
 * assigns its instance to the object's sessionManager field.
 */
package com.norreren.app.managers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * 
 * Injects the members of ChatApiManager.
 * 
 */
public final class ChatApiManager$$InjectAdapter extends Binding<ChatApiManager> implements
		MembersInjector<ChatApiManager> {
	private Binding<SessionManager> sessionManager;

	public ChatApiManager$$InjectAdapter() {
		super(null, "members/com.norreren.app.managers.ChatApiManager", false, ChatApiManager.class);
	}

	@Override
	public void attach(Linker linker) {
		sessionManager = (Binding<SessionManager>) linker.requestBinding("com.norreren.app.managers.SessionManager",
				ChatApiManager.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(sessionManager);
	}

	@Override
	public void injectMembers(ChatApiManager object) {
		// attach must run before this, because the sessionManager binding stays null until the
		// Linker resolves it.
		object.sessionManager = sessionManager.get();
	}

}
