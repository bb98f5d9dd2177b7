/*
 * Wraps a full-width PopupWindow that uses a bottom animation and can dim the host activity behind
 * it. Constructors fall into two groups. Those that inflate pop_common give a scrolling action
 * list plus a cancel button, so addAction, hideCancelBtn and setCancelBtnClickListener act on
 * them. Those that take a caller's view have neither, and addAction throws on them. The show
 * methods apply a mask by lowering the activity window alpha, and every dismissal goes through
 * onDismiss, which restores full alpha and then calls the optional dismiss listener. The context
 * must be a BaseActivity because each constructor casts it.
 */
package com.rentelin.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.base.BaseActivity;
import com.rentelin.util.DeviceUtil;

/**
 * 通用popwindow，选项由pop_item布局生成，默认显示在底部
 */
public class CommonPopupWindow implements PopupWindow.OnDismissListener {
    private PopupWindow mPopupWindow;
    private ScrollView mScrollView;
    private LinearLayout mActionLayout;
    private BaseActivity mActivity;
    private TextView cancelBtn;

    public interface OnCancelBtnClickListener {
        void onCancelBtnClick();
    }

    private PopupWindow.OnDismissListener mDismissListener;
    public OnCancelBtnClickListener mOnCancelBtnClickListener;

    public CommonPopupWindow(Context context) {
        // The cast throws ClassCastException for any context that is not a BaseActivity.
        this.mActivity = (BaseActivity) context;
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_common, null);

        int height = DeviceUtil.getHeight(context);
        // Without an item count the window takes half the screen height.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height / 2);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Being focusable and outside-touchable lets a tap outside the window dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Routing dismissals here is what restores the window alpha after a masked show.
        mPopupWindow.setOnDismissListener(this);

        mActionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing here also runs onDismiss, which removes the mask.
                mPopupWindow.dismiss();
            }
        });
    }

    public CommonPopupWindow(Context context, int itemCount) {
        this.mActivity = (BaseActivity) context;

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_common, null);

        int height = DeviceUtil.getHeight(context);
        // Content height is estimated as 48 dp per item plus 8 dp (3 items ask for 152 dp), and
        // the window uses the smaller of that and half the screen height.
        int r = DeviceUtil.dip2px(context, 48 * itemCount + 8);
        int h1 = height / 2;
        int h = 0;// r只是内容高度r>h1？h1：r;
        if (r > h1) {
            h = h1;
        } else {
            h = r;
        }

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(this);

        mActionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        // The scroll area gets the window height minus 56 dp, leaving that space for the rest of
        // the pop_common layout.
        int h2 = DeviceUtil.dip2px(context, 56);
        ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
        lp.height = h - h2;
        mScrollView.setLayoutParams(lp);

        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same sizing as the item-count constructor, but the cap is the given height in pixels instead
     * of half the screen.
     */
    public CommonPopupWindow(Context context, int itemCount, int height) {
        this.mActivity = (BaseActivity) context;

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_common, null);

        int r = DeviceUtil.dip2px(context, 48 * itemCount + 8);
        int h1 = height;
        int h = 0;// r只是内容高度r>h1？h1：r;
        if (r > h1) {
            h = h1;
        } else {
            h = r;
        }

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(this);

        mActionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        int h2 = DeviceUtil.dip2px(context, 56);
        ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
        lp.height = h - h2;
        mScrollView.setLayoutParams(lp);

        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public CommonPopupWindow(Context context, View view) {
        this.mActivity = (BaseActivity) context;

        // A caller-supplied view leaves mActionLayout and cancelBtn unset, and unlike the
        // pop_common constructors, outside touch is not enabled here.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(this);
    }

    /**
     * 指定高度的
     */
    public CommonPopupWindow(Context context, View view, int height) {
        this.mActivity = (BaseActivity) context;

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(this);
    }

    /**
     * b为true时全屏，否则高度为屏幕高度减去248dp和状态栏高度
     *
     * @param context
     * @param view
     * @param b
     */
    public CommonPopupWindow(Context context, View view, boolean b) {
        this.mActivity = (BaseActivity) context;

        if (b) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // A non-fullscreen height is the screen height minus 248 dp and the status bar height.
            int height = DeviceUtil.getHeight(context);
            int dip2px = DeviceUtil.dip2px(context, 62 * 4);
            int statusBarHeight = DeviceUtil.getStatusBarHeight(context);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height - dip2px - statusBarHeight);
        }

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示隐藏动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置Popupwindow的软键盘模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置可以获得焦点
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(this);
    }

    public void addAction(String text, View.OnClickListener listener) {
        // Only the constructors that inflate pop_common set the action layout.
        if (mActionLayout == null) {
            throw new IllegalStateException("You must call CommonPopupWindow(Context context) first");
        }
        // Inflating against the parent without attaching applies its layout params, and addView
        // then appends items in call order.
        TextView popItem = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.pop_item, mActionLayout, false);
        popItem.setOnClickListener(listener);
        popItem.setText(text);
        mActionLayout.addView(popItem);
    }

    /**
     * 点击弹窗外部时不关闭弹窗
     */
    public void setOutsideNoDismiss() {
        if (mPopupWindow != null) {
            // Turning off focus and outside touch keeps outside taps from closing the window, and
            // the interceptor returning false leaves touches inside it to normal handling.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    public void hideCancelBtn() {
        cancelBtn.setVisibility(View.INVISIBLE);
    }

    public void show(View anchor, boolean addMask) {
        if (mActivity != null) {
            // Showing is skipped once the activity is destroyed, and so is the mask.
            if (!mActivity.isDestroyed()) {
                mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                if (addMask) {
                    backgroundAlpha(0.5f);
                }
            }
        }
    }

    public void show3(View anchor, boolean addMask) {
        if (mActivity != null) {
            if (!mActivity.isDestroyed()) {
                int height = DeviceUtil.getHeight(mActivity);
                // The window is anchored at the top with a y offset equal to the full screen
                // height.
                mPopupWindow.showAtLocation(anchor, Gravity.TOP, 0, height);
                if (addMask) {
                    backgroundAlpha(0.5f);
                }
            }
        }
    }

    public void showAsDropDown(View anchor, boolean addMask) {
        if (mActivity != null) {
            if (!mActivity.isDestroyed()) {
                mPopupWindow.showAsDropDown(anchor);
                if (addMask) {
                    backgroundAlpha(0.5f);
                }
            }
        }
    }

    /**
     * 显示在底部，背景不变暗
     */
    public void show2(View anchor, boolean addMask) {
        if (mActivity != null) {
            if (!mActivity.isDestroyed()) {
                mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                if (addMask) {
                    // Here the mask flag only sets alpha 1, so the background never dims.
                    backgroundAlpha(1f);
                }
            }
        }
    }

    /**
     * This only stores the callback, while the PopupWindow keeps this class as its listener, so
     * the alpha is restored before the callback runs.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void backgroundAlpha(float alpha) {
        // Alpha applies to the whole activity window, which is how the mask dims everything behind
        // the popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restoring full alpha on every dismissal undoes any mask, whichever show method was used.
        backgroundAlpha(1f);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public int getHeight() {
        return mPopupWindow.getHeight();
    }

    /**
     * 统一设置取消按钮的点击事件
     */
    public void setCancelBtnClickListener(OnCancelBtnClickListener listener) {
        this.mOnCancelBtnClickListener = listener;

        if (cancelBtn != null) {
            // This replaces the default dismiss-only handler: the callback runs first and then the
            // window closes; with a caller-view constructor there is no button, so only the field
            // is stored.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCancelBtnClickListener.onCancelBtnClick();
                    mPopupWindow.dismiss();
                }
            });
        }

    }

}
