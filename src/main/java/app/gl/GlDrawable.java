/*
 * Subclasses supply draw and getBuffer. Every instance's vertices starts from ArrayUtil.copyOf of
 * GlUtil.IDENTITY_MATRIX.
 */
package app.gl;

import util.ArrayUtil;

import glutil.GlUtil;

import java.nio.FloatBuffer;

/**
 * Base for GL drawables: a subclass issues its own draw call and exposes its vertex buffer.
 */
public abstract class GlDrawable {

    public final float[] vertices = ArrayUtil.copyOf(GlUtil.IDENTITY_MATRIX);

    public abstract void draw();

    public abstract FloatBuffer getBuffer();
}
