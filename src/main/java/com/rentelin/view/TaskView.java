package com.rentelin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentelin.activity.MyBaseActivity;
import com.rentelin.domain.Person;

/**
 * Base of the task forms (add, receive, feedback, review). viewType 0 shows saved data read-only,
 * 1 edits. A subclass calls setContentView(layout) last in its constructor; that inflates the
 * layout into this view, then runs initView() and initData().
 */
public abstract class TaskView extends LinearLayout implements View.OnClickListener {

    private static final long ANIM_TIME = 300;

    protected MyBaseActivity context;
    protected int viewType;
    protected String taskId;
    protected Person mReceiverInfo;
    protected Person mSendInfo;

    public TaskView(MyBaseActivity context, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        setOrientation(VERTICAL);
    }

    protected void setContentView(int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void submit();

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setReceiver(Person receiverInfo) {
        mReceiverInfo = receiverInfo;
    }

    /**
     * A picked image (request 98). Forms without attachments ignore it.
     */
    public void addImagePath(String filePath) {
    }

    /**
     * Expands the view from height 0 to its full height.
     */
    protected void viewInAnim(final View view) {
        view.setVisibility(VISIBLE);
        view.measure(MeasureSpec.makeMeasureSpec(view.getWidth() > 0 ? view.getWidth() : getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(view, 0, view.getMeasuredHeight(), VISIBLE);
    }

    /**
     * Collapses the view to height 0, then hides it.
     */
    protected void viewOutAnim(final View view) {
        animateHeight(view, view.getHeight(), 0, GONE);
    }

    private void animateHeight(final View view, int from, int to, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(endVisibility);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.start();
    }
}
