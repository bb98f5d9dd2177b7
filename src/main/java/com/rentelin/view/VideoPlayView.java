/*
 * Displays 24-bit RGB video frames on a SurfaceView: each frame is converted to ARGB pixels,
 * scaled into a rectangle chosen by a fill mode, and drawn on the surface canvas. surfaceChanged
 * records the window size that DrawBitmap needs for its layout, so frames should arrive only after
 * the surface has been sized. DrawBitmap rebuilds its pixel array and bitmap through VideoClean
 * and VideoInit whenever the frame size or fill mode changes, and each change also schedules black
 * fills that clear old margins. DrawClean blanks the surface and forces that rebuild on the next
 * frame.
 */
package com.rentelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Fill modes passed to DrawBitmap: 0 crops to fill the window, 1 fits the whole frame inside
     * it with black bars, and 2 stretches to the window size.
     */
    private static final int VIDEO_BITMAP_DstInSrc = 0;
    private static final int VIDEO_BITMAP_SrcInDst = 1;
    private static final int VIDEO_BITMAP_SrcFitDst = 2;

    private int m_iWndWidth = 0;
    private int m_iWndHeight = 0;
    private int m_iWidth = 0;
    private int m_iHeight = 0;
    int[] m_iImgData = null;
    private int m_iVideoFillMode = 0;
    /**
     * Number of upcoming frames whose canvas is painted black before the bitmap is drawn.
     */
    private int m_iVideoFillCount = 0;
    private Bitmap m_BmpVideo = null;
    private Paint m_PaintVideo = null;
    private Rect m_RectVideo = null;

    public VideoPlayView(Context context)
    {
        super(context);
        try
        {
            m_PaintVideo = new Paint();
            m_PaintVideo.setAntiAlias(true);//设置抗锯齿
            m_PaintVideo.setFilterBitmap(true);//设置双线性过滤

            getHolder().addCallback(this);
            setFocusable(true);
        }
        catch (Exception ex)
        {
            Log.d("DevExtend", "VideoPlayView: ex=" + ex.toString());
        }
    }
    /******************************************************************************
     * Function:   VideoInit
     * Description: 创建视频缓冲,若已经创建了,则不做任何动作,直接返回true
     * Input:      mBmpWidth,mBmpHeight 视频宽,高
     * Return:     true/false
     ******************************************************************************/
    public boolean VideoInit(int mBmpWidth, int mBmpHeight)
    {
        // Each object is created only when null, so a new frame size reaches the bitmap only after
        // VideoClean clears it. The Paint is rebuilt here because VideoClean drops it too.
        try{
            if(m_PaintVideo == null)
            {
                m_PaintVideo = new Paint();
                m_PaintVideo.setAntiAlias(true);//设置抗锯齿
                m_PaintVideo.setFilterBitmap(true);//设置双线性过滤
            }
            if(m_BmpVideo == null)
            {
                m_BmpVideo = Bitmap.createBitmap(mBmpWidth, mBmpHeight, Bitmap.Config.ARGB_8888);
            }
            if(m_RectVideo == null)
            {
                m_RectVideo = new Rect(0, 0, mBmpWidth, mBmpHeight);
            }
            return true;
        }catch(Exception ex)
        {
            Log.d("pgnpp", "pgSysWnd.VideoInit: ex=" + ex.toString());
            return false;
        }
    }
    /******************************************************************************
     * Function:   VideoClean
     * Description:清空图片显示区,图片缓冲
     ******************************************************************************/
    public void VideoClean()
    {
        // With the bitmap and rect dropped, the next VideoInit recreates them. The count of 4
        // makes the next four frames clear the canvas first.
        m_BmpVideo = null;
        m_RectVideo = null;
        m_PaintVideo = null;
        m_iVideoFillCount = 4;
    }
    public void DrawBitmap(byte[] bytYuvBuf, int hnd, int iImgSize, int iWidth, int iHeight, int iViewFillMode)
    {
        int i;
        int iData = 0;
        int iDispLeft = 0;
        int iDispTop = 0;
        int iVideoSize = iWidth * iHeight;
        int iWndWidth = 0;
        int iWndHeight = 0;
        SurfaceHolder holder = null;
        Canvas canvas = null;

        try {
            // Compares against the last frame's size; on a change the int array is resized to one
            // entry per pixel.
            if (iWidth != m_iWidth || iHeight != m_iHeight)
            {
                VideoClean();
                m_iImgData = new int[iVideoSize];
                m_iWidth = iWidth;
                m_iHeight = iHeight;
            }
            // RGB24 -> ARGB_8888
            for(i = 0, iData = 0; i < iVideoSize; i++, iData += 3)
            {
               // The masks strip the sign extension of Java bytes. Byte 0xC8 is -56; shifted left
               // 16 it becomes 0xFFC80000, and the mask keeps 0x00C80000. Alpha is forced opaque.
               // bytYuvBuf must hold at least iWidth*iHeight*3 bytes, or the index error is caught
               // and the frame is dropped.
               m_iImgData[i] = 0xFF000000 | ((bytYuvBuf[iData] << 16) & 0x00FF0000)
                                         | ((bytYuvBuf[iData + 1] << 8) & 0x0000FF00)
                                         | (bytYuvBuf[iData + 2] & 0x000000FF);
            }

            // Dropping the bitmap makes VideoInit recreate it, and the four black fills clear bars
            // left by the previous layout.
            if (m_iVideoFillMode != iViewFillMode)
            {
                m_iVideoFillMode = iViewFillMode;
                m_iVideoFillCount = 4;//这屏双缓冲冲掉再改变状态
                m_BmpVideo = null;//冲掉双缓冲
            }

            if (!VideoInit(iWidth, iHeight))    return;

            // Aspect ratios are compared as integer width*8/height, so close ratios can count as
            // equal and take the full-window branch. For example, a 1080x1920 window gives
            // 8640/1920 = 4, and a 1280x720 frame gives 10240/720 = 14.
            if(iViewFillMode == VIDEO_BITMAP_DstInSrc)
            {
                // fill the window, cropping the video
                if (((m_iWndWidth * 8) / m_iWndHeight) > ((iWidth * 8) / iHeight))
                {
                    iWndWidth = m_iWndWidth;
                    iWndHeight = (int)(((float)m_iWndWidth * iHeight) / iWidth);
                    iDispLeft = 0;
                    iDispTop  = (m_iWndHeight - iWndHeight) / 2;
                }
                else if (((m_iWndWidth * 8) / m_iWndHeight) < ((iWidth * 8) / iHeight))
                {
                    // In the example, 4 < 14, so the frame is scaled to the window height: width
                    // 1920*1280/720 = 3413 and left (1080-3413)/2 = -1166, which crops both sides.
                    iWndWidth = (int)(((float)m_iWndHeight * iWidth) / iHeight);
                    iWndHeight = m_iWndHeight;
                    iDispLeft = (m_iWndWidth - iWndWidth) / 2;
                    iDispTop  = 0;
                }
                else
                {
                    iWndWidth = m_iWndWidth;
                    iWndHeight = m_iWndHeight;
                    iDispLeft = 0;
                    iDispTop  = 0;
                }
            }
            else if(iViewFillMode == VIDEO_BITMAP_SrcInDst)
            {
                // fit the whole video inside the window
                if (((m_iWndWidth * 8) / m_iWndHeight) > ((iWidth * 8) / iHeight))
                {
                    iWndWidth = (int)(((float)m_iWndHeight * iWidth) / iHeight);
                    iWndHeight = m_iWndHeight;
                    iDispLeft = (m_iWndWidth - iWndWidth) / 2;
                    iDispTop  = 0;
                }
                else if (((m_iWndWidth * 8) / m_iWndHeight) < ((iWidth * 8) / iHeight))
                {
                    // In fit mode the same example gets width 1080, height 1080*720/1280 = 607 and
                    // top (1920-607)/2 = 656, leaving bars above and below.
                    iWndWidth = m_iWndWidth;
                    iWndHeight = (int)(((float)m_iWndWidth * iHeight) / iWidth);
                    iDispLeft = 0;
                    iDispTop  = (m_iWndHeight - iWndHeight) / 2;
                }
                else
                {
                    iWndWidth = m_iWndWidth;
                    iWndHeight = m_iWndHeight;
                    iDispLeft = 0;
                    iDispTop  = 0;
                }
            }
            else
            {
                // Any other mode value stretches the frame to the full window.
                iWndWidth = m_iWndWidth;
                iWndHeight = m_iWndHeight;
                iDispLeft = 0;
                iDispTop  = 0;
            }

            holder = getHolder();
            if (holder == null) return;
            // lockCanvas returns null while the surface is not ready, and the frame is then
            // skipped.
            canvas = holder.lockCanvas();
            if (canvas == null) return;

            if (m_iVideoFillCount > 0)
            {
                canvas.drawColor(Color.BLACK);
                m_iVideoFillCount--;
            }
            // The row stride equals the frame width because the pixel array is tightly packed.
            m_BmpVideo.setPixels(m_iImgData, 0, iWidth, 0, 0, iWidth, iHeight);
            m_RectVideo.set(iDispLeft, iDispTop, iWndWidth + iDispLeft, iWndHeight + iDispTop);//设置铺图显示位置和大小
            // A null source rect draws the whole bitmap scaled into m_RectVideo; parts at negative
            // offsets fall outside the surface and are cut off.
            canvas.drawBitmap(m_BmpVideo, null, m_RectVideo, m_PaintVideo);//m_RectVideo作为铺图显示的矩形
        } catch (Exception ex) {
            Log.d("DevExtend", "VideoPlayView.DrawBitmap: ex=" + ex.toString());
        }
        // Placed after the try so that a locked canvas is posted even if drawing threw; otherwise
        // the surface would stay locked.
        if (holder != null && canvas != null)
        {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void DrawClean()
    {
        // Zeroing the stored size makes the next DrawBitmap see a size change, call VideoClean and
        // paint black for four frames.
        m_iWidth = 0;
        m_iHeight = 0;

        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        // A null canvas means the surface is unavailable, so nothing is drawn.
        if (canvas == null) return;

        try {
            canvas.drawColor(Color.BLACK);
        } catch (Exception ex) {
            Log.d("DevExtend", "VideoPlayView.DrawClean: ex=" + ex.toString());
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * The only place the window size is set. Until it runs, both values are 0, and fill modes 0
     * and 1 divide by zero; DrawBitmap's catch logs that and drops the frame.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        m_iWndWidth = w;
        m_iWndHeight = h;
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
