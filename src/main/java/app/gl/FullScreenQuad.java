/*
 * A quad covering the whole clip space, drawn as a four-vertex triangle strip from a float buffer
 * filled once at construction.
 */
package app.gl;

import android.opengl.GLES20;

import buffers.BufferUtil;

import glutil.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class FullScreenQuad extends Geometry {

    @Deprecated
    public static final float[] QUAD_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public final FloatBuffer buffer = BufferUtil.newFloatBuffer(QUAD_COORDS.length);

    {
        // After put the position sits at the end; clear resets it to 0 and the limit to capacity,
        // so draw sees all eight floats.
        buffer.put(QUAD_COORDS);
        ((Buffer) buffer).clear();
    }


    @Override
    public void draw() {
        GlUtil.checkError("glDrawArrays start");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, getBuffer().limit() / coordsPerVertex);
        GlUtil.checkError("glDrawArrays end");
    }

    @Override
    public FloatBuffer getBuffer() {
        return buffer;
    }
}
