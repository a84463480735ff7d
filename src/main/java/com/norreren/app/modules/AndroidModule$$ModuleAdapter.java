/*
 * Lets the Dagger 1 runtime use AndroidModule: newModule makes the module instance, and
 * getBindings adds one provider that calls the module's method, keyed by the Context type's name.
 */
package com.norreren.app.modules;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * Registers AndroidModule's one binding, the application Context, under its type's name.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // There are no injects, static injections or includes; complete and library are both true, so
    // the graph check does not demand that the binding be used.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override protected AndroidModule newModule() {
    return new AndroidModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    // The key must be the exact type name that injection sites ask for; a different string would
    // leave Context unbound.
    map.put("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
  }

  public static final class ProvideApplicationContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final AndroidModule module;

    public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
      // The third argument marks the binding as singleton, matching @Singleton, so the runtime
      // keeps the first Context it gets.
      super("android.content.Context", null, true, "com.norreren.app.modules.AndroidModule.provideApplicationContext()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public Context get() {
      return module.provideApplicationContext();
    }
  }
}
