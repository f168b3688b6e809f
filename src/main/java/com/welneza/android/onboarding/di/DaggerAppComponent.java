/*
 * Builds the application's object graph. The builder takes the application instance, and
 * construction wires a chain of providers from it to the database, the user repository, the user
 * view model and one shared view model factory. inject hands the application a dispatching
 * injector that maps four activity classes to per-activity subcomponent factories. Each
 * subcomponent, when asked to inject its activity, gives it another dispatching injector and the
 * shared view model factory. The provider fields are assigned only in initialize, so build must
 * run before any injection.
 */
package com.welneza.android.onboarding.di;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.onboarding.common.BaseActivity_MembersInjector;
import com.welneza.android.onboarding.repo.UserRepository;
import com.welneza.android.onboarding.repo.UserRepository_Factory;
import com.welneza.android.onboarding.ui.user.BaseUserActivity;
import com.welneza.android.onboarding.ui.user.CreateAccountActivity;
import com.welneza.android.onboarding.ui.user.NDAActivity;
import com.welneza.android.onboarding.ui.user.UserDetailsActivity;
import com.welneza.android.onboarding.ui.user.UserViewModel;
import com.welneza.android.onboarding.ui.user.UserViewModel_Factory;
import com.welneza.android.onboarding.utils.ViewModelFactory;
import com.welneza.android.onboarding.utils.ViewModelFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the application passed to the builder; both the database provider and the repository
   * provider read it from here.
   */
  private Provider<DaggerApplication> seedInstanceProvider;

  /**
   * Maps a view model class to its provider and holds one entry, for UserViewModel; the view model
   * factory is built from it.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Wrapped in DoubleCheck, so every activity injected through this component receives the same
   * ViewModelFactory instance.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Each of the four subcomponent factory providers returns a fresh, stateless factory on every
   * get; they are registered in the injector map keyed by activity class.
   */
  private Provider<ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent.Factory> createAccountActivitySubcomponentFactoryProvider;

  private Provider<ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent.Factory> nDAActivitySubcomponentFactoryProvider;

  private Provider<ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent.Factory> userDetailsActivitySubcomponentFactoryProvider;

  private Provider<ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent.Factory> baseUserActivitySubcomponentFactoryProvider;

  private Provider<SokoDb> sokoDbProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<UserViewModel> userViewModelProvider;

  /**
   * Private, so instances come only from Builder.build, which supplies a new DBModule.
   */
  private DaggerAppComponent(DBModule dBModuleParam, DaggerApplication seedInstanceParam) {

    initialize(dBModuleParam, seedInstanceParam);

  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The raw casts drop each provider's specific factory type so that all four fit one map value
   * type.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(CreateAccountActivity.class, (Provider) createAccountActivitySubcomponentFactoryProvider, NDAActivity.class, (Provider) nDAActivitySubcomponentFactoryProvider, UserDetailsActivity.class, (Provider) userDetailsActivitySubcomponentFactoryProvider, BaseUserActivity.class, (Provider) baseUserActivitySubcomponentFactoryProvider);
  }

  /**
   * Builds a new DispatchingAndroidInjector on each call rather than caching one; the second,
   * string-keyed map is empty, so no factory is registered by class name.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DBModule dBModuleParam,
      final DaggerApplication seedInstanceParam) {
    this.createAccountActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent.Factory get(
          ) {
        return new CreateAccountActivitySubcomponentFactory();
      }
    };
    this.nDAActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent.Factory get() {
        return new NDAActivitySubcomponentFactory();
      }
    };
    this.userDetailsActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent.Factory get(
          ) {
        return new UserDetailsActivitySubcomponentFactory();
      }
    };
    this.baseUserActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent.Factory get(
          ) {
        return new BaseUserActivitySubcomponentFactory();
      }
    };
    // Order matters from here down: each provider is built from fields assigned above it, so
    // moving a line above its inputs would hand a still-null field to the factory. The chain runs
    // application, then database, repository, view model, map and view model factory.
    this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
    this.sokoDbProvider = DBModule_SokoDbFactory.create(dBModuleParam, seedInstanceProvider);
    this.userRepositoryProvider = UserRepository_Factory.create(sokoDbProvider, seedInstanceProvider);
    this.userViewModelProvider = UserViewModel_Factory.create(userRepositoryProvider);
    // Capacity 1 matches the single entry; the raw cast is needed because the map's value type is
    // Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(UserViewModel.class, (Provider) userViewModelProvider).build();
    // DoubleCheck keeps the first instance it creates, so the factory and the map inside it are
    // built once per component.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Only the application's android injector is set here; no other members of the application are
   * filled.
   */
  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  @CanIgnoreReturnValue
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * seedInstance rejects null, and build fails through checkBuilderRequirement if seedInstance was
   * never called.
   */
  private static final class Builder extends AppComponent.Builder {
    private DaggerApplication seedInstance;

    @Override
    public void seedInstance(DaggerApplication instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, DaggerApplication.class);
      // Each build creates its own DBModule, so two components never share a module instance.
      return new DaggerAppComponent(new DBModule(), seedInstance);
    }
  }

  /**
   * Rejects a null activity before creating the subcomponent; the activity itself is not kept.
   */
  private final class CreateAccountActivitySubcomponentFactory implements ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent create(
        CreateAccountActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CreateAccountActivitySubcomponentImpl(activity);
    }
  }

  private final class NDAActivitySubcomponentFactory implements ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent create(NDAActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NDAActivitySubcomponentImpl(activity);
    }
  }

  private final class UserDetailsActivitySubcomponentFactory implements ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent create(
        UserDetailsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new UserDetailsActivitySubcomponentImpl(activity);
    }
  }

  private final class BaseUserActivitySubcomponentFactory implements ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent create(
        BaseUserActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BaseUserActivitySubcomponentImpl(activity);
    }
  }

  /**
   * The constructor ignores the activity; all state comes from the enclosing component's
   * providers.
   */
  private final class CreateAccountActivitySubcomponentImpl implements ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent {
    private CreateAccountActivitySubcomponentImpl(CreateAccountActivity activity) {
    }

    @Override
    public void inject(CreateAccountActivity activity) {
      injectCreateAccountActivity(activity);
    }

    @CanIgnoreReturnValue
    private CreateAccountActivity injectCreateAccountActivity(CreateAccountActivity instance) {
      // The android injector is set first, then the shared view model factory; after the first
      // call, get returns the cached instance.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class NDAActivitySubcomponentImpl implements ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent {
    private NDAActivitySubcomponentImpl(NDAActivity activity) {
    }

    @Override
    public void inject(NDAActivity activity) {
      injectNDAActivity(activity);
    }

    @CanIgnoreReturnValue
    private NDAActivity injectNDAActivity(NDAActivity instance) {
      // Receives a freshly built dispatching injector, not one shared with the application or
      // other activities.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class UserDetailsActivitySubcomponentImpl implements ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent {
    private UserDetailsActivitySubcomponentImpl(UserDetailsActivity activity) {
    }

    @Override
    public void inject(UserDetailsActivity activity) {
      injectUserDetailsActivity(activity);
    }

    @CanIgnoreReturnValue
    private UserDetailsActivity injectUserDetailsActivity(UserDetailsActivity instance) {
      // Like the sibling subcomponents, only the android injector and the view model factory are
      // filled here.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * The injector looks up an activity by its exact runtime class, so this subcomponent serves only
   * instances whose class is BaseUserActivity itself.
   */
  private final class BaseUserActivitySubcomponentImpl implements ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent {
    private BaseUserActivitySubcomponentImpl(BaseUserActivity activity) {
    }

    @Override
    public void inject(BaseUserActivity activity) {
      injectBaseUserActivity(activity);
    }

    @CanIgnoreReturnValue
    private BaseUserActivity injectBaseUserActivity(BaseUserActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }
}
