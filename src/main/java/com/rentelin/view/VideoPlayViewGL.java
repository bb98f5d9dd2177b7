/*
 * Wraps an OpenGL ES 2.0 surface whose drawing is handed to MyRenderer. DrawBitmap and DrawClean
 * pass their work to the renderer and then request one redraw, since the view renders only on
 * demand.
 */
package com.rentelin.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class VideoPlayViewGL  extends GLSurfaceView
{
    private MyRenderer m_Renderer = null;

    public VideoPlayViewGL(Context context)
    {
        super(context);
        Log.d("DevExtend", "VideoPlayViewGL.VideoPlayViewGL");

        setFocusableInTouchMode(true);
        setEGLContextClientVersion(2);
        // 8 bits each for red, green, blue and alpha, with no depth or stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // Flag 1 is DEBUG_CHECK_GL_ERROR, which checks for GL errors after every GL call.
        setDebugFlags(1);
        m_Renderer = new MyRenderer();
        setRenderer(m_Renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        Log.d("DevExtend", "VideoPlayViewGL.VideoPlayViewGL end");
    }

    public void DrawBitmap(byte[] bytYuvBuf, int iStride, int iImgSize, int iWidth, int iHeight, int iViewFillMode)
    {
        m_Renderer.DrawBitmap(bytYuvBuf, iStride, iImgSize, iWidth, iHeight, iViewFillMode);
        requestRender();
    }

    public void DrawClean()
    {
        m_Renderer.DrawClean();
        requestRender();
    }
}
