/*
 * Static wrappers around GLES20 that a renderer calls on the thread whose GL context is current,
 * since every method acts on that context's state. Vertex and index data go into buffer objects
 * through genBuffers and bufferData or bufferElementData, are wired to shader attributes with
 * vertexAttribPointer, and are drawn by the draw helpers. Those draw helpers switch blending on
 * and off around the draw and then unbind textures. Textures come from genTextures, get storage
 * from texImage2D, and can be attached to framebuffers by genFramebuffers. Programs are built by
 * createProgram or linkProgram and inspected with parseAttribAndUniform. Some helpers leave their
 * objects bound afterwards and others reset bindings to 0, so callers must not assume the previous
 * bindings survive.
 */
package com.bribenor;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class BaseGLUtils {

    /**
     * Bytes per Java float, used to turn element counts into the byte sizes that buffer uploads
     * expect.
     */
    public static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Bytes per Java int, the width of each index handed to bufferElementData.
     */
    public static final int INI_SIZE_BYTES = 4;

    /**
     * Picks the binding target used by genTextures and uniformTexture: GL_TEXTURE_2D or
     * GL_TEXTURE_EXTERNAL_OES.
     */
    public enum TextureType {
        TEXTURE_EXTERNAL_OES,
        TEXTURE_2D
    }

    /**
     * Shifts the angle by whole turns into the open range (-360, 360) and keeps its sign, e.g. 725
     * becomes 365 and then 5, -400 becomes -40, and exactly 360 or -360 becomes 0.
     */
    public static float normalizeAngle(float angle)
    {
        while (angle >= 360.0f) {
            angle = angle - 360.0f;
        }

        while (angle <= -360.0f) {
            angle += 360.0f;
        }

        return angle;
    }

    /**
     * A stride of 0 means the floats are tightly packed. The data comes from a client-side buffer,
     * which GL only reads when no GL_ARRAY_BUFFER is bound, because otherwise the pointer is taken
     * as an offset.
     */
    public static void vertexAttribPointer(int index, int size, FloatBuffer buffer) {
        GLES20.glVertexAttribPointer(index, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(index);
    }

    /**
     * The stride is in bytes, e.g. interleaved xyz plus uv gives 5 * 4 = 20.
     */
    public static void vertexAttribPointer(int index, int size, int stride, FloatBuffer buffer) {
        GLES20.glVertexAttribPointer(index, size, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(index);
    }

    /**
     * A vbo of 0 keeps whatever buffer is already bound, and offset is a byte offset into it, e.g.
     * uv after xyz starts at 3 * 4 = 12. The buffer stays bound after the call, so a later
     * client-side vertexAttribPointer would read an offset instead of its FloatBuffer.
     */
    public static void vertexAttribPointer(int vbo, int index, int size, int stride, int offset) {
        if (vbo != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        }
        GLES20.glVertexAttribPointer(index, size, GLES20.GL_FLOAT, false, stride, offset);
        GLES20.glEnableVertexAttribArray(index);
    }

    public static void drawArrays(int mode, int first, int count) {
        GLES20.glDrawArrays(mode, first, count);
    }

    /**
     * 0 is never a valid program name, so it is skipped.
     */
    public static void deleteProgram(int program) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    /**
     * Each RGBA pixel is four unsigned bytes, which fills exactly one int, so the buffer needs
     * width * height ints.
     */
    public static void readPixels(int x, int y, int width, int height, IntBuffer buffer) {
        GLES20.glReadPixels(x, y, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    public static void flush() {
        GLES20.glFlush();
    }

    /**
     * A null array is ignored. All names in the array are passed to GL, which skips any 0 entries.
     */
    public static void deleteFramebuffers(int[] framebuffers) {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
        }
    }

    public static void deleteTextures(int[] textures) {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    public static void deleteBuffers(int[] buffers) {
        if (buffers != null) {
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
        }
    }

    /**
     * dataSize is in bytes, e.g. 12 floats need 48. GL_ARRAY_BUFFER is reset to 0 afterwards, so
     * client-side attribute pointers keep working.
     */
    public static void bufferData(int buffer, int dataSize, FloatBuffer data) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, dataSize, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * The indices are stored as 4-byte ints because drawElementsTriangles reads them as
     * GL_UNSIGNED_INT.
     */
    public static void bufferElementData(int buffer, int dataSize, IntBuffer data) {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffer);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, dataSize, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * -1 is what getAttribLocation returns for a name the program lacks, so such locations are
     * skipped.
     */
    public static void disableVertexAttribArray(int index) {
        if (index != -1) {
            GLES20.glDisableVertexAttribArray(index);
        }
    }

    /**
     * Returns null when size is below 1, so callers must check. The names it creates have no
     * storage until bufferData or bufferElementData is called.
     */
    public static int[] genBuffers(int size) {
        if (size < 1) {
            return null;
        }
        int[] buffers = new int[size];
        GLES20.glGenBuffers(size, buffers, 0);
        return buffers;
    }

    public enum ModeCap {
        MODE_CULL_FACE,
        MODE_DEPTH_TEST
    }

    /**
     * 0 marks an unmapped capability, so enable and disable then do nothing. A null cap throws
     * NullPointerException at the switch.
     */
    private static int modeCapToCap(ModeCap cap) {
        switch (cap) {
            case MODE_CULL_FACE: {
                return GLES20.GL_CULL_FACE;
            }

            case MODE_DEPTH_TEST: {
                return GLES20.GL_DEPTH_TEST;
            }

            default:
                return 0;
        }
    }

    public static void enable(ModeCap cap) {
        int c = modeCapToCap(cap);
        if (c != 0) {
            GLES20.glEnable(c);
        }
    }

    public static void disable(ModeCap cap) {
        int c = modeCapToCap(cap);
        if (c != 0) {
            GLES20.glDisable(c);
        }
    }

    /**
     * Maps a sampler type, such as Uniform.type from parseAttribAndUniform, to a TextureType. Any
     * other type yields null, and passing that null to uniformTexture throws at its switch.
     */
    public static TextureType getTextureType(int type) {
        switch (type) {
            case GLES11Ext.GL_SAMPLER_EXTERNAL_OES:
                return TextureType.TEXTURE_EXTERNAL_OES;
            case GLES20.GL_SAMPLER_2D:
                return TextureType.TEXTURE_2D;
            default:
                return null;
        }
    }

    /**
     * The sampler uniform receives the unit index, not the texture name, e.g. unit 2 activates
     * GL_TEXTURE2 and sets the uniform to 2. glUniform1i acts on the program currently in use, so
     * useProgram must come first. The chosen unit stays active afterwards.
     */
    public static void uniformTexture(int location, int unit, TextureType type, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        switch (type) {
            case TEXTURE_2D:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                break;

            case TEXTURE_EXTERNAL_OES:
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
                break;
        }
        GLES20.glUniform1i(location, unit);
    }

    /**
     * Returns null when size is below 1. Every texture gets clamp-to-edge wrapping and linear
     * filtering, but no pixel storage, and the last one is left bound to its target.
     */
    public static int[] genTextures(int size, TextureType type) {
        if (size < 1) {
            return null;
        }
        int[] textures = new int[size];
        GLES20.glGenTextures(size, textures, 0);

        int textureType = GLES20.GL_TEXTURE_2D;
        switch (type) {
            case TEXTURE_2D:
                textureType = GLES20.GL_TEXTURE_2D;
                break;

            case TEXTURE_EXTERNAL_OES:
                textureType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                break;
        }

        for (int i = 0; i < size; ++i) {
            GLES20.glBindTexture(textureType, textures[i]);
            GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        return textures;
    }

    /**
     * Creates one framebuffer per texture, each with texture level 0 as its colour attachment 0,
     * so the textures must be 2D and should already have storage from texImage2D. The caller's
     * framebuffer binding is read first and restored at the end. The 2D texture binding is reset
     * to 0 rather than restored. A null textures array throws, and an empty one returns an empty
     * array.
     */
    public static int[] genFramebuffers(int[] textures, int width, int height) {
        int[] framebuffers = new int[textures.length];
        GLES20.glGenFramebuffers(textures.length, framebuffers, 0);

        int[] saveFramebuffers = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, saveFramebuffers, 0);

        for (int i = 0; i < textures.length; ++i) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, saveFramebuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return framebuffers;
    }

    /**
     * Replaces level 0 of the texture with w by h RGBA bytes. A null pixels buffer only allocates
     * storage, as needed for a framebuffer target. The texture stays bound afterwards.
     */
    public static void texImage2D(int texture, int w, int h, java.nio.Buffer pixels) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    }

    /**
     * Non-positive names and null or recycled bitmaps return silently with no upload. GLUtils
     * derives the format and type from the bitmap.
     */
    public static void texImage2D(int texture, Bitmap bitmap) {
        if (texture <= 0) {
            return;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * 0 means the default window framebuffer. The result can be passed back to bindFramebuffer to
     * restore a binding after offscreen drawing.
     */
    public static int getBindingFramebuffer() {
        int[] framebuffers = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, framebuffers, 0);
        return framebuffers[0];
    }

    public static void bindFramebuffer(int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    /**
     * Clears only the colour buffer. Depth and stencil keep their contents.
     */
    public static void clear(float r, float g, float b, float a) {
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static void viewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    public static void useProgram(int program) {
        GLES20.glUseProgram(program);
    }

    public static int getAttribLocation(int program, String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public static int getUniformLocation(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public static void uniform1f(int handle, float value) {
        GLES20.glUniform1f(handle, value);
    }

    public static void uniform1i(int handle, int value) {
        GLES20.glUniform1i(handle, value);
    }

    /**
     * Each vector and matrix setter sends one element from offset 0, so the array needs at least
     * 4, 2, 3, 16 or 9 floats for the matching call.
     */
    public static void uniform4fv(int handle, float[] values) {
        GLES20.glUniform4fv(handle, 1, values, 0);
    }

    public static void uniform4f(int handle, float v0, float v1, float v2, float v3) {
        GLES20.glUniform4f(handle, v0, v1, v2, v3);
    }

    public static void uniform2fv(int handle, float[] values) {
        GLES20.glUniform2fv(handle, 1, values, 0);
    }

    public static void uniform3fv(int handle, float[] values) {
        GLES20.glUniform3fv(handle, 1, values, 0);
    }

    /**
     * Transpose must be false in ES 2.0, so the matrix must already be in column-major order.
     */
    public static void uniformMatrix4fv(int handle, float[] values) {
        GLES20.glUniformMatrix4fv(handle, 1, false, values, 0);
    }

    public static void uniformMatrix3fv(int handle, float[] values) {
        GLES20.glUniformMatrix3fv(handle, 1, false, values, 0);
    }


    /**
     * glGetError returns and clears one pending flag, so one call reports at most one error. A
     * code of 1282 appears in the message as 0x502.
     */
    public static void checkGLError(String op) {
        int error;
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": GL error: 0x" + Integer.toHexString(error));
        }
    }

    

    /**
     * BLEND_SRC_ONE suits colours already multiplied by alpha, and BLEND_SRC_ALPHA suits straight
     * alpha. Both are paired with ONE_MINUS_SRC_ALPHA as the destination factor.
     */
    public enum BlendSrcType {
        BLEND_SRC_ONE,
        BLEND_SRC_ALPHA
    }

    /**
     * Clamps to [0, 1], e.g. 1.3 becomes 1 and -0.2 becomes 0.
     */
    public static float getSaturatedColor(float color) {
        return Math.min(Math.max(color, 0.0f), 1.0f);
    }

    /**
     * Attributes must already be set. elementCount counts indices, not triangles, e.g. a quad of
     * two triangles takes 6, which is what BaseModel.getVertexCount returns. Blending is disabled
     * afterwards only when this call enabled it, and the blend function it set stays in place.
     * With enableBlend true, a null srcType throws.
     */
    public static void drawElementsTriangles(int indexBuffer, boolean enableBlend, BlendSrcType srcType, int elementCount) {
        if (enableBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            int sType = GLES20.GL_ONE;
            switch (srcType) {
                case BLEND_SRC_ALPHA:
                    sType = GLES20.GL_SRC_ALPHA;
                    break;
            }

            int dType = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            GLES20.glBlendFunc(sType, dType);
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        // Offset 0 reads from the start of the bound index buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, elementCount, GLES20.GL_UNSIGNED_INT, 0);
        GLES20.glFlush();
        // glBindTexture only affects the active unit, so textures bound on other units by
        // uniformTexture stay bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Clearing both buffer bindings lets later client-side pointers and draws work without
        // stale buffers.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        if (enableBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * miniFaces is a vertex count: two separate triangles need 6. Unlike drawElementsTriangles,
     * this leaves GL_ARRAY_BUFFER bound.
     */
    public static void drawArraysTriangles(boolean enableBlend, BlendSrcType srcType, int miniFaces) {
        if (enableBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            int sType = GLES20.GL_ONE;
            switch (srcType) {
                case BLEND_SRC_ALPHA:
                    sType = GLES20.GL_SRC_ALPHA;
                    break;
            }

            int dType = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            GLES20.glBlendFunc(sType, dType);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, miniFaces);
        GLES20.glFlush();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        if (enableBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * The scissor box is in window pixels from the lower-left corner and limits the clear to that
     * rectangle. Scissor testing is switched off afterwards whatever its earlier state.
     */
    public static void drawBackgroundColor(int x, int y, int width, int height, float r, float g, float b, float a) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(x, y, width, height);
        clear(r, g, b, a);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Draws a triangle strip, so a quad needs 4 vertices instead of 6.
     */
    public static void drawArrays(boolean enableBlend, BlendSrcType srcType, int miniFaces) {
        if (enableBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            int sType = GLES20.GL_ONE;
            switch (srcType) {
                case BLEND_SRC_ALPHA:
                    sType = GLES20.GL_SRC_ALPHA;
                    break;
            }

            int dType = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            GLES20.glBlendFunc(sType, dType);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, miniFaces);
        GLES20.glFlush();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        if (enableBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * indx holds the location from glGetAttribLocation, size is the array length (1 when not an
     * array), and type is the GL type code.
     */
    public static class Attrib {
        public String name;
        public int indx;
        public int size;
        public int type;

        public Attrib(String name_, int indx_, int size_, int type_) {
            name = name_;
            indx = indx_;
            size = size_;
            type = type_;
        }
    }

    /**
     * location comes from glGetUniformLocation. size and type follow glGetActiveUniform.
     */
    public static class Uniform {
        public String name;
        public int location;
        public int size;
        public int type;

        public Uniform(String name_, int location_, int size_, int type_) {
            name = name_;
            location = location_;
            size = size_;
            type = type_;
        }
    }

    /**
     * Appends to the lists without clearing them, so calling it twice duplicates entries. The
     * program must already be linked, because the active counts come from linking.
     */
    public static void parseAttribAndUniform(int program, ArrayList<Attrib> attribs, ArrayList<Uniform> uniforms) {
        if (program == 0 || attribs == null || uniforms == null) {
            return;
        }

        // buff receives the two counts and buffer1 the two name-length limits.
        IntBuffer buff = IntBuffer.allocate(1);
        IntBuffer buffer1 = IntBuffer.allocate(1);

        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, buff);
        int attrib = buff.get(0);
        int maxNameLength = 0;
        if (attrib > 0) {
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, buffer1);
            maxNameLength = buffer1.get(0);
        }

        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, buff);
        int uniform = buff.get(0);
        if (uniform > 0) {
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH, buffer1);
            maxNameLength = Math.max(maxNameLength, buffer1.get(0));
        }

        int[] length = new int[1];
        int[] size = new int[1];
        int[] type = new int[1];
        // A single name array serves both loops because it is sized to the larger limit, which
        // already includes the terminating null.
        byte[] name = new byte[maxNameLength];

        for (int index = 0; index < attrib; index++) {
            GLES20.glGetActiveAttrib(program, index, maxNameLength, length,
                    0, size, 0, type, 0, name, 0);
            // length[0] excludes the terminator, so the string holds exactly the name's bytes.
            String an = new String(name, 0, length[0]);
            int loc = GLES20.glGetAttribLocation(program, an);
            attribs.add(new Attrib(an, loc, size[0], type[0]));
        }

        for (int index = 0; index < uniform; index++) {
            GLES20.glGetActiveUniform(program, index, maxNameLength, length,
                    0, size, 0, type, 0, name, 0);
            String an = new String(name, 0, length[0]);
            int loc = GLES20.glGetUniformLocation(program, an);
            uniforms.add(new Uniform(an, loc, size[0], type[0]));
        }
    }

    // Returns 0 when the shaders compile and the program links, -1 otherwise.
    public static int linkProgram(int programId, String vertexShaderCode, String fragmentShaderCode) {
        // The caller supplies and owns the program. Each GL call is followed by checkGLError, so a
        // GL error throws RuntimeException rather than returning -1.
        if (programId == 0 || vertexShaderCode == null || fragmentShaderCode == null) {
            return -1;
        }

        boolean good = true;
        int[] linkStatus = new int[1];
        int vTraceProgramId = 0;
        int fTraceProgramId = 0;

        vTraceProgramId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        checkGLError("glCreateShader(GL_VERTEX_SHADER)");
        if (vTraceProgramId != 0) {
            GLES20.glShaderSource(vTraceProgramId, vertexShaderCode);
            checkGLError("glShaderSource(vertexShader)");
            GLES20.glCompileShader(vTraceProgramId);
            checkGLError("glCompileShader(vertexShader)");

            GLES20.glGetShaderiv(vTraceProgramId, GLES20.GL_COMPILE_STATUS, linkStatus, 0);
            checkGLError("glGetShaderiv(vertexShader)");

            // The same one-element array holds the vertex compile status, then the fragment
            // status, then the link status.
            good = (linkStatus[0] != 0);
        }

        if (good) {
            fTraceProgramId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
            checkGLError("glCreateShader(GL_FRAGMENT_SHADER)");
            if (fTraceProgramId != 0) {
                GLES20.glShaderSource(fTraceProgramId, fragmentShaderCode);
                checkGLError("glShaderSource(fragmentShader)");
                GLES20.glCompileShader(fTraceProgramId);
                checkGLError("glCompileShader(fragmentShader)");
                GLES20.glGetShaderiv(fTraceProgramId, GLES20.GL_COMPILE_STATUS, linkStatus, 0);
                checkGLError("glGetShaderiv(fragmentShader)");

                good = (linkStatus[0] != 0);
            }
        }

        if (good) {
            GLES20.glAttachShader(programId, vTraceProgramId);
            checkGLError("glAttachShader(vertexShader)");
            GLES20.glAttachShader(programId, fTraceProgramId);
            checkGLError("glAttachShader(fragmentShader)");

            GLES20.glLinkProgram(programId);
            checkGLError("glLinkProgram()");

            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            checkGLError("glGetProgramiv()");

            good = (linkStatus[0] != 0);
        }

        // Shaders can be deleted once attached, because GL keeps attached shaders alive until the
        // program is deleted. This also frees them when compilation failed.
        if (vTraceProgramId != 0) {
            GLES20.glDeleteShader(vTraceProgramId);
            checkGLError("glDeleteShader(vertexShader)");
        }
        if (fTraceProgramId != 0) {
            GLES20.glDeleteShader(fTraceProgramId);
            checkGLError("glDeleteShader(fragmentShader)");
        }

        return good ? 0 : -1;
    }

    /**
     * Returns a new linked program, or 0 for null sources, a failed compile or a failed link.
     * Compile info logs go to Log.d under "Shader". Unlike linkProgram, it never calls
     * checkGLError.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        if (vertexShaderCode == null || fragmentShaderCode ==null)
            return 0;
        int TraceProgramId = 0;
        int vTraceProgramId = 0;
        int fTraceProgramId = 0;
        boolean good = true;

        int[] linkStatus = new int[1];
        vTraceProgramId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vTraceProgramId != 0) {
            GLES20.glShaderSource(vTraceProgramId, vertexShaderCode);
            GLES20.glCompileShader(vTraceProgramId);

            GLES20.glGetShaderiv(vTraceProgramId, GLES20.GL_COMPILE_STATUS, linkStatus, 0);
            if (linkStatus[0] == 0) {
                Log.d("Shader", "Could not compile vshader:" +
                        GLES20.glGetShaderInfoLog(vTraceProgramId));
                good = false;
            }
        }

        if (good) {
            fTraceProgramId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
            if (fTraceProgramId != 0) {
                GLES20.glShaderSource(fTraceProgramId, fragmentShaderCode);
                GLES20.glCompileShader(fTraceProgramId);
                GLES20.glGetShaderiv(fTraceProgramId, GLES20.GL_COMPILE_STATUS, linkStatus, 0);
                if (linkStatus[0] == 0) {
                    Log.d("Shader", "Could not compile fshader:" +
                            GLES20.glGetShaderInfoLog(fTraceProgramId));
                    good = false;
                }
            }
        }

        if (good) {
            // The program is created only after both shaders compile, so no program is left over
            // on compile failure.
            TraceProgramId = GLES20.glCreateProgram();
            if (TraceProgramId != 0) {

                GLES20.glAttachShader(TraceProgramId, vTraceProgramId);
                GLES20.glAttachShader(TraceProgramId, fTraceProgramId);
                GLES20.glLinkProgram(TraceProgramId);
                GLES20.glGetProgramiv(TraceProgramId, GLES20.GL_LINK_STATUS, linkStatus, 0);

                if (linkStatus[0] == 0) {
                    Log.d("Program", "Linking Failed");
                    // A program that fails to link is deleted here, so the caller only ever owns a
                    // program that linked.
                    GLES20.glDeleteProgram(TraceProgramId);
                    TraceProgramId = 0;
                }
            }
        }

        if (vTraceProgramId != 0) {
            GLES20.glDeleteShader(vTraceProgramId);
        }
        if (fTraceProgramId != 0) {
            GLES20.glDeleteShader(fTraceProgramId);
        }

        return TraceProgramId;
    }

}
