package com.norreren.app.modules;

import dagger.Module;

/**
 * Groups both modules so that one graph can satisfy NorreRenModule's Context dependency.
 */
@Module(includes = { AndroidModule.class, NorreRenModule.class })
public class RootModule {
}
