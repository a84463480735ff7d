/*
 * Bundles AndroidModule and NorreRenModule into one module marked complete, so the graph must
 * resolve every dependency, Context included, from those two.
 */
package com.norreren.app.modules;

import dagger.internal.ModuleAdapter;

public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { AndroidModule.class, NorreRenModule.class };

  public RootModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override protected RootModule newModule() {
    return new RootModule();
  }
}
