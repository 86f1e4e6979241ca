/*
 * Sets up an OpenGL ES 2 context with EGL and makes it current on the calling thread, either on a
 * recordable window surface or on a 1x1 pbuffer. Each failed step in the constructor undoes what
 * it had created and throws. swapBuffers stamps and presents frames, and release unbinds the
 * context and then destroys surface, context and display. The static helpers compile and link
 * programs, create textures and framebuffers and build direct float buffers. They issue plain
 * GLES20 calls, so they need a context already current on the thread.
 */
package app.glframe;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2 context made current on the calling thread: on a window surface (an encoder's
 * input surface, recordable) or, without one, on a 1x1 pbuffer for offscreen work. The
 * constructor throws when EGL gives no usable display, config, context or surface, so the callers
 * fall back to the CPU.
 */
public final class EglSession {
    /**
     * The handles stay valid until release. surface is the window surface when one was given,
     * otherwise the pbuffer.
     */
    public final EGLDisplay display;
    public final EGLContext context;
    public final EGLSurface surface;

    public EglSession(Surface window) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        int[] version = new int[2];
        // Nothing has been initialised yet on this path, so it throws without terminating.
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("no EGL display");
        }
        // A working display names its vendor; without one there is no driver behind it.
        String vendor = EGL14.eglQueryString(display, EGL14.EGL_VENDOR);
        if (vendor == null || vendor.isEmpty()) {
            EGL14.eglTerminate(display);
            throw new IllegalStateException("no usable EGL display (no vendor)");
        }
        // Asks for 8-bit RGBA with ES2 rendering. With a window the config must also be
        // recordable, so it can feed a video encoder's input surface.
        int[] attributes = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, window != null ? EGL14.EGL_WINDOW_BIT : EGL14.EGL_PBUFFER_BIT,
            window != null ? EGLExt.EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
            EGL14.EGL_NONE,
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config; count 0 means that none matched.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] < 1 || configs[0] == null) {
            EGL14.eglTerminate(display);
            throw new IllegalStateException("no EGL config for GLES 2");
        }
        // Client version 2 must agree with the ES2 renderable bit requested in the config.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            EGL14.eglTerminate(display);
            throw new IllegalStateException("no EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        // The pbuffer only has to exist so the context can be made current; offscreen drawing goes
        // into framebuffers made by newFramebuffer.
        surface = window != null
                ? EGL14.eglCreateWindowSurface(display, configs[0], window, new int[] {EGL14.EGL_NONE}, 0)
                : EGL14.eglCreatePbufferSurface(display, configs[0],
                        new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
            // release is needed here, not just eglTerminate, because a context now exists.
            release();
            throw new IllegalStateException("no EGL surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /** Shows what was drawn on the window surface, stamped with its presentation time. */
    public void swapBuffers(long presentationTimeNs) {
        // The timestamp is set before the swap so the queued frame carries it, in nanoseconds.
        EGLExt.eglPresentationTimeANDROID(display, surface, presentationTimeNs);
        if (!EGL14.eglSwapBuffers(display, surface)) {
            throw new IllegalStateException("eglSwapBuffers failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void release() {
        // Unbinds first, because EGL defers destroying a context or surface while it is still
        // current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }

    /** Compiles and links a program; attribute i is bound to attributes[i]. */
    public static int buildProgram(String vertexSource, String fragmentSource, String... attributes) {
        // Runs against the context current on this thread.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        for (int i = 0; i < attributes.length; i++) {
            // A null entry leaves its index unbound. For example {"aPos", null, "aBlock"} puts
            // aBlock at 2 and binds nothing at 1. The bindings must be made before glLinkProgram
            // to take effect.
            if (attributes[i] != null) GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            // The info log is read before the program is deleted, so the exception can carry it.
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            // The compile log is kept for the exception before the shader is deleted.
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }

    /** An RGBA texture of the given size (contents undefined), linear filtering, edges clamped. */
    public static int newTexture(int width, int height) {
        // Returns with the new texture still bound to GL_TEXTURE_2D. Callers that bind another
        // texture afterwards change that binding.
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null pixel pointer allocates width*height*4 bytes of storage without uploading any
        // data.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        return texture[0];
    }

    /** A framebuffer drawing into texture; throws when it is incomplete. */
    public static int newFramebuffer(int texture) {
        int[] framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // Restores the default framebuffer before checking the status, so callers always continue
        // with framebuffer 0 bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
        return framebuffer[0];
    }

    /** A direct float buffer holding values, at position 0. */
    public static FloatBuffer floats(float... values) {
        // Allocates 4 bytes per float in native byte order, as GL reads it; for example 8 values
        // take 32 bytes. The position is reset after the put so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
