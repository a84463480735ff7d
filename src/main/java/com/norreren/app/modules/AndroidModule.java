/*
 * Supplies the application as the Context binding, read from NorreRenApplication's static
 * instance.
 */
package com.norreren.app.modules;

import android.content.Context;

import com.norreren.app.NorreRenApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Binds the application Context that NorreRenModule's providers need.
 */
@Module(library = true)
public class AndroidModule {

	@Provides
	@Singleton
	Context provideApplicationContext() {
		// This is null until NorreRenApplication.onCreate sets the instance, so the graph must
		// only be used after that.
		return NorreRenApplication.getInstance();
	}
}
