package com.jalsalia.flower;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stand-in server's classes left to the JVM's own class loader, so that all
 * tests share one server and read its state directly. Tests of the SDK on its own (a test class
 * whose @Config names another Application than the app's) get a class loader of their own, so the
 * app's parts that HxApplication installs in the SDK's static registries don't reach them.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver");
        Config config = method.getDeclaringClass().getAnnotation(Config.class);
        if (config != null && config.application() != Config.DEFAULT_APPLICATION) {
            b.doNotAcquireClass("sandbox.of." + config.application().getName());
        }
        return b.build();
    }
}
