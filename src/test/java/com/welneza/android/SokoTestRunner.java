package com.welneza.android;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, but the manifest's content providers are installed before the Application
 * is created, as Android does at process start. FirebaseInitProvider then initialises the default
 * FirebaseApp that AnalyticsApplication.onCreate (Remote Config), Crashlytics and FirebaseInstanceId
 * need. Use it for tests that start the app's own Application.
 */
public class SokoTestRunner extends RobolectricTestRunner {

  private Sandbox sandbox;

  public SokoTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    this.sandbox = sandbox;
    // AndroidTestEnvironment lives in the sandbox's class loader, so it is reached by reflection.
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
    // A process starts with no EventBus: the static default bus would otherwise outlive the last
    // test's Application and main looper, and deliver to them.
    Field bus = sandbox.getRobolectricClassLoader().loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  @Override
  protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
    // The test's screens leave the display with it (MainScreen.closeAll, in the sandbox's loader).
    try {
      sandbox.getRobolectricClassLoader().loadClass("com.welneza.testing.MainScreen").getMethod("closeAll").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    super.afterTest(method, bootstrappedMethod);
  }
}
