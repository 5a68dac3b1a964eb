// Stand-in for the Forge client launcher (no real host code): boots the game loader, then runs dayx.host.Main inside it.
package dayx.boot;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader loader = Boot.boot();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("dayx.host.Main", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
