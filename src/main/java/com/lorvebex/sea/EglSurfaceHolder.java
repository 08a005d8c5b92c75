/*
 * Wraps one EGL surface tied to a shared EglCore. The surface starts at the no-surface sentinel
 * and can be set once to a 1x1 pbuffer created from the core's display and config.
 */
package com.lorvebex.sea;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

//对eglSurface的封装，管理eglSurface的创建，持有对核心eglCore、eglSurface的引用，
public class EglSurfaceHolder {
    public EglCore eglCore;
    public EGLSurface surface;

    // eglSurface赋初始值为egl的空surface，
    // egl空surface通过EGL14.EGL_NO_SURFACE常量获取。
    public EglSurfaceHolder(EglCore eglCore) {
        surface = EGL14.EGL_NO_SURFACE;
        this.eglCore = eglCore;
    }

    // 已创建过surface则抛出异常，
    // 否则通过eglCore的display和config创建1x1的离屏pbuffer surface，并检查是否为空。
    public void createSurface() {
        if (surface != EGL14.EGL_NO_SURFACE)
            throw new IllegalStateException("surface already created");
        // EGL_WIDTH, 1, EGL_HEIGHT, 1, EGL_NONE
        int[] attribs = {12375, 1, 12374, 1, 12344};
        EGLSurface newSurface = EGL14.eglCreatePbufferSurface(eglCore.eglDisplay, eglCore.eglConfig, attribs, 0);
        eglCore.checkEglError("eglCreatePbufferSurface");
        if (newSurface == null)
            throw new RuntimeException("surface was null");
        // Assigned only after both checks pass, so a failed creation leaves the holder at
        // EGL_NO_SURFACE and createSurface can be called again.
        surface = newSurface;
    }
}
