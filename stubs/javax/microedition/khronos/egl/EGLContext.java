/*
 * Stand-in for the phone's EGL driver. Android's own EGLContext builds a native EGL on class
 * init, which the JVM does not have; this one answers libGDX's start-up check with an EGL10 whose
 * calls all succeed and whose config list holds one config.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0) configs[0] = new EGLConfig() {};
                    ((int[]) args[4])[0] = 1;
                }
                if (method.getName().equals("eglGetConfigAttrib")) return false;
                if (method.getReturnType() == boolean.class) return true;
                if (method.getReturnType() == int.class) return EGL10.EGL_SUCCESS;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
