/*
 * Registers NorreRenModule's providers with a Dagger 1 object graph and names the classes the
 * graph may inject into. When the graph is built it calls newModule and then getBindings, which
 * puts one adapter per provided type into the key map. The linker then calls attach on each
 * adapter, so the Context-dependent ones can look up a Context binding. Later, get() delegates to
 * the matching provide method on the one shared module instance. The class lists and the provider
 * set must stay in step with NorreRenModule's annotation and methods.
 */
package com.norreren.app.modules;

import android.content.Context;

import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.FeedbackApiManager;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Utilities;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class NorreRenModule$$ModuleAdapter extends ModuleAdapter<NorreRenModule> {
  /**
   * Each "members/" key names a class whose injected fields the graph may fill, and the list
   * mirrors the injects array on NorreRenModule, so a screen added or removed in one place must be
   * changed in the other too.
   */
  private static final String[] INJECTS = { "members/com.norreren.app.NorreRenApplication", "members/com.norreren.app.ui.LaunchActivity", "members/com.norreren.app.ui.LandPageActivity", "members/com.norreren.app.ui.LoginActivity", "members/com.norreren.app.ui.ForgottenPasswordActivity", "members/com.norreren.app.ui.ProfileActivity", "members/com.norreren.app.ui.FeedbackActivity", "members/com.norreren.app.ui.MainActivity", "members/com.norreren.app.ui.AskProfessActivity", "members/com.norreren.app.ui.RegisterActivity", "members/com.norreren.app.ui.NearbyFragment", "members/com.norreren.app.ui.HelpFragment", "members/com.norreren.app.ui.MapPlacesFragment", "members/com.norreren.app.ui.common.BaseFragmentActivity", "members/com.norreren.app.ui.PoiDetailsActivity", "members/com.norreren.app.ui.AddCommentActivity", "members/com.norreren.app.ui.ViewAllActivity", "members/com.norreren.app.ui.ChatCategories", "members/com.norreren.app.ui.ChatDiscussions", "members/com.norreren.app.ui.ChatMyDiscussions", "members/com.norreren.app.ui.ChatMessages", "members/com.norreren.app.ui.ChatMyMessages", "members/com.norreren.app.ui.ChatMySupporters", "members/com.norreren.app.ui.ChatDiscussionCreationActivity", "members/com.norreren.app.ui.ChatOneOnOneActivity", "members/com.norreren.app.ui.Webview_map", "members/com.norreren.app.ui.Resource_details1", "members/com.norreren.app.ui.AddCommentMap", "members/com.norreren.app.ui.ViewAllCommentsAcivity", "members/com.norreren.app.ui.HelpFragment1" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NorreRenModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation: complete is false because no provider here supplies
    // Context, and library is true so bindings that no listed class uses are not reported as
    // unused.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override protected NorreRenModule newModule() {
    return new NorreRenModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    // Keys are bare type names with no qualifier, so each type has exactly one binding here; with
    // overrides false, another module in the same graph binding one of these keys is a conflict.
    map.put("com.norreren.app.utils.Utilities", new ProvideUtilitiesProvidesAdapter(module));
    map.put("com.norreren.app.utils.Dialogs", new ProvideDialogsProvidesAdapter(module));
    map.put("com.norreren.app.managers.SessionManager", new ProvideSessionManagerProvidesAdapter(module));
    map.put("com.norreren.app.managers.UserApiManager", new ProvideUserApiManagerProvidesAdapter(module));
    map.put("com.norreren.app.managers.PoiApiManager", new ProvidePoiApiManagerProvidesAdapter(module));
    map.put("com.norreren.app.managers.FeedbackApiManager", new ProvideFeedbackApiManagerProvidesAdapter(module));
    map.put("com.norreren.app.managers.ChatApiManager", new ProvideChatApiManagerProvidesAdapter(module));
  }

  /**
   * The false singleton flag means the graph calls get() again for each request, so every
   * injection gets a new ChatApiManager; the last string names the provider method in dependency
   * error messages.
   */
  public static final class ProvideChatApiManagerProvidesAdapter extends Binding<ChatApiManager> implements Provider<ChatApiManager> {
    private final NorreRenModule module;
    /**
     * Stays null until attach runs; get() dereferences it, so linking must finish before any
     * instance is requested.
     */
    private Binding<Context> context;

    public ProvideChatApiManagerProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.managers.ChatApiManager", null, false, "com.norreren.app.modules.NorreRenModule.provideChatApiManager()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      // The request is attributed to NorreRenModule, and the Context binding must come from
      // another module in the same graph, since this module declares none.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NorreRenModule.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting context lets graph validation see the Context dependency when checking for
      // missing or circular bindings.
      getBindings.add(context);
    }
    @Override
    public ChatApiManager get() {
      // Context is resolved on every call, e.g. two activities injecting ChatApiManager trigger
      // this twice and receive two separate managers.
      return module.provideChatApiManager(context.get());
    }
  }

  /**
   * Same shape as the ChatApiManager adapter: unscoped, with one Context dependency resolved
   * during attach.
   */
  public static final class ProvideFeedbackApiManagerProvidesAdapter extends Binding<FeedbackApiManager> implements Provider<FeedbackApiManager> {
    private final NorreRenModule module;
    private Binding<Context> context;

    public ProvideFeedbackApiManagerProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.managers.FeedbackApiManager", null, false, "com.norreren.app.modules.NorreRenModule.provideFeedbackApiManager()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NorreRenModule.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }
    @Override
    public FeedbackApiManager get() {
      return module.provideFeedbackApiManager(context.get());
    }
  }

  /**
   * Same unscoped, Context-dependent pattern; each PoiApiManager request builds a fresh instance.
   */
  public static final class ProvidePoiApiManagerProvidesAdapter extends Binding<PoiApiManager> implements Provider<PoiApiManager> {
    private final NorreRenModule module;
    private Binding<Context> context;

    public ProvidePoiApiManagerProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.managers.PoiApiManager", null, false, "com.norreren.app.modules.NorreRenModule.providePoiApiManager()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NorreRenModule.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }
    @Override
    public PoiApiManager get() {
      return module.providePoiApiManager(context.get());
    }
  }

  /**
   * Same unscoped, Context-dependent pattern; each UserApiManager request builds a fresh instance.
   */
  public static final class ProvideUserApiManagerProvidesAdapter extends Binding<UserApiManager> implements Provider<UserApiManager> {
    private final NorreRenModule module;
    private Binding<Context> context;

    public ProvideUserApiManagerProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.managers.UserApiManager", null, false, "com.norreren.app.modules.NorreRenModule.provideUserApiManager()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NorreRenModule.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }
    @Override
    public UserApiManager get() {
      return module.provideUserApiManager(context.get());
    }
  }

  /**
   * SessionManager is also unscoped, so each injection site holds its own instance built from
   * whatever the Context binding returns.
   */
  public static final class ProvideSessionManagerProvidesAdapter extends Binding<SessionManager> implements Provider<SessionManager> {
    private final NorreRenModule module;
    private Binding<Context> context;

    public ProvideSessionManagerProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.managers.SessionManager", null, false, "com.norreren.app.modules.NorreRenModule.provideSessionManager()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NorreRenModule.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }
    @Override
    public SessionManager get() {
      return module.provideSessionManager(context.get());
    }
  }

  public static final class ProvideDialogsProvidesAdapter extends Binding<Dialogs> implements Provider<Dialogs> {
    private final NorreRenModule module;

    public ProvideDialogsProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.utils.Dialogs", null, true, "com.norreren.app.modules.NorreRenModule.provideDialogs()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public Dialogs get() {
      return module.provideDialogs();
    }
  }

  /**
   * Like the Dialogs adapter, this binding has no dependencies and is flagged singleton, so
   * provideUtilities runs once per graph.
   */
  public static final class ProvideUtilitiesProvidesAdapter extends Binding<Utilities> implements Provider<Utilities> {
    private final NorreRenModule module;

    public ProvideUtilitiesProvidesAdapter(NorreRenModule module) {
      super("com.norreren.app.utils.Utilities", null, true, "com.norreren.app.modules.NorreRenModule.provideUtilities()");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public Utilities get() {
      return module.provideUtilities();
    }
  }
}
