// Stand-in for the game environment of tests (no real host code): JUnit runs discovery and tests with the game loader as context loader.
package dayx.boot;

import org.junit.platform.launcher.LauncherInterceptor;

public class BootInterceptor implements LauncherInterceptor {
    private final ClassLoader loader = Boot.boot();

    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
