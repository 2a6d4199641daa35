/*
 * Stand-in for Android's EGL context handle. EGL10's constants build one; Android's own holds a
 * GL implementation whose native class init fails on the JVM. This one only keeps the handle.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
