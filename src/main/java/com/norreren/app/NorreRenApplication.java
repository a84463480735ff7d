/*
 * Builds the injection graph once at process start and keeps the running application reachable
 * through a static accessor.
 */
package com.norreren.app;

import android.app.Application;

import com.norreren.app.modules.RootModule;
import com.norreren.app.utils.Injector;

/**
 * Builds the object graph that the screens are injected from.
 */
public class NorreRenApplication extends Application {

	private static NorreRenApplication _instance;

	public static NorreRenApplication getInstance() {
		return _instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must be set before Injector.init, because AndroidModule's Context provider reads it
		// through getInstance and would otherwise get null.
		_instance = this;
		Injector.init(new RootModule());
		Injector.inject(this);
	}
}
