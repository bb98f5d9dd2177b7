package com.rentelin.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2 renderer behind VideoPlayViewGL. DrawBitmap keeps an RGB24 frame (rows iStride bytes
 * apart, or packed when iStride is smaller than a row); the next onDrawFrame uploads it as a
 * texture and draws it with the fill modes of VideoPlayView: 0 fills the view and crops, 1 fits
 * inside with black bars, other values stretch. DrawClean blanks the view.
 */
public class MyRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    private final FloatBuffer quad;
    private int program;
    private int texture;
    private int viewWidth;
    private int viewHeight;

    private ByteBuffer frame;
    private int frameWidth;
    private int frameHeight;
    private int fillMode;
    private boolean frameChanged;

    public MyRenderer() {
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public synchronized void DrawBitmap(byte[] buf, int iStride, int iImgSize, int iWidth, int iHeight, int iViewFillMode) {
        int row = iWidth * 3;
        int stride = Math.max(iStride, row);
        if (buf == null || iWidth <= 0 || iHeight <= 0 || buf.length < stride * (iHeight - 1) + row) {
            return;
        }
        if (frame == null || frame.capacity() < row * iHeight) {
            frame = ByteBuffer.allocateDirect(row * iHeight);
        }
        frame.clear();
        for (int y = 0; y < iHeight; y++) {
            frame.put(buf, y * stride, row);
        }
        frame.flip();
        frameWidth = iWidth;
        frameHeight = iHeight;
        fillMode = iViewFillMode;
        frameChanged = true;
    }

    public synchronized void DrawClean() {
        frameWidth = 0;
        frameHeight = 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        synchronized (this) {
            frameChanged = true; // the new context has no texture data yet
        }
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (frameWidth == 0 || frameHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        if (frameChanged) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, frameWidth, frameHeight, 0,
                    GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, frame);
            frameChanged = false;
        }
        int w = viewWidth;
        int h = viewHeight;
        boolean viewWider = (long) viewWidth * frameHeight > (long) frameWidth * viewHeight;
        if (fillMode == 0 || fillMode == 1) {
            if (viewWider == (fillMode == 0)) {
                h = (int) ((long) viewWidth * frameHeight / frameWidth);
            } else {
                w = (int) ((long) viewHeight * frameWidth / frameHeight);
            }
        }
        GLES20.glViewport((viewWidth - w) / 2, (viewHeight - h) / 2, w, h);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
