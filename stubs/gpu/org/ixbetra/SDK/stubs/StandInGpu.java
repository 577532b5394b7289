// Stand-in for the device's GPU. Robolectric gives an EGL context but no GL strings or limits
// (glGetString returns null there), so these Robolectric shadows describe one plain stand-in GPU.
// Registered with shadows= in src/test/resources/robolectric.properties; not a renderer.
package org.ixbetra.SDK.stubs;

import android.opengl.GLES10;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// GLES30 inherits these methods from GLES20, so its calls land here too
@Implements(GLES20.class)
public class StandInGpu
{
    public static final String RENDERER = "Stand-in Renderer";
    public static final String VENDOR = "Stand-in Vendor";
    public static final String VERSION = "OpenGL ES 3.0 Stand-in";
    public static final String EXTENSIONS = "GL_OES_compressed_ETC1_RGB8_texture GL_KHR_texture_compression_astc_ldr "
            + "GL_OES_texture_npot GL_OES_vertex_array_object";
    public static final int MAX_TEXTURE_SIZE = 4096;
    public static final int MAX_TEXTURE_UNITS = 16;

    @Implementation
    protected static String glGetString(int name)
    {
        switch(name)
        {
            case GLES20.GL_RENDERER: return RENDERER;
            case GLES20.GL_VENDOR: return VENDOR;
            case GLES20.GL_VERSION: return VERSION;
            case GLES20.GL_EXTENSIONS: return EXTENSIONS;
            default: return null;
        }
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset)
    {
        switch(pname)
        {
            case GLES20.GL_MAX_TEXTURE_SIZE: params[offset] = MAX_TEXTURE_SIZE; break;
            case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GLES10.GL_MAX_TEXTURE_UNITS: params[offset] = MAX_TEXTURE_UNITS; break;
            // Every other pname, even a valid one such as GL_MAX_VERTEX_ATTRIBS, gets 0 here; a
            // real driver reports its own limit, or for an unknown name sets GL_INVALID_ENUM and
            // leaves params unchanged.
            default: params[offset] = 0;
        }
    }

    @Implements(GLES10.class)
    public static class Gles10
    {
        @Implementation
        protected static String glGetString(int name)
        {
            return StandInGpu.glGetString(name);
        }

        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset)
        {
            StandInGpu.glGetIntegerv(pname, params, offset);
        }
    }
}
