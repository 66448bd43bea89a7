package com.PelnoVia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Gives every test method a sandbox of its own, so that the SDK's process-wide state (Interface's
 * AggregateAPI, the analytics tracker, the boot parameters, WorkManager) starts fresh in each test,
 * as in a new process. Robolectric keeps one sandbox per instrumentation configuration: a class
 * name that no class has, unique to the method, makes the configuration differ. The manifest's
 * content providers are created as on a device, so androidx.startup starts WorkManager.
 */
public class SandboxPerTestRunner extends RobolectricTestRunner {

    public SandboxPerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // For example, sandbox.com.PelnoVia.PayTest.skuDetailsListsForBothProductTypes. No class
        // has this name, so it changes only the configuration and with it the sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("sandbox." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is looked up by name on the environment's runtime class. It must run before
        // super.beforeTest, which sets up the application and its providers.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
