package com.rentelin.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builds the like, gift and preview fade effects with property animators.
 */
public class AnimationManager {
    /**
     * This set is shared by every like call; the check at the start of likeAnimation keeps a new
     * like from starting while it runs.
     */
    private AnimatorSet mLikeAnimatorSet = new AnimatorSet();

    public void likeAnimation(final View likeView, View canlike) {
        if (likeView!=null) {
            // This guard applies only when likeView is given; a call with only canlike starts the
            // set without checking.
            if (mLikeAnimatorSet.isStarted() || mLikeAnimatorSet.isRunning()) return;
            likeView.setVisibility(View.VISIBLE);
            AnimatorSet animatorSetShow = new AnimatorSet();
            // The view pops from half size to 1.4x and settles at 1x over 300 ms while it fades
            // in.
            ObjectAnimator sx = ObjectAnimator.ofFloat(likeView, View.SCALE_X, new float[]{0.5f, 1.4f, 1f});
            sx.setDuration(300);
            ObjectAnimator sy = ObjectAnimator.ofFloat(likeView, View.SCALE_Y, new float[]{0.5f, 1.4f, 1f});
            sy.setDuration(300);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(likeView, View.ALPHA, new float[]{0f, 1f});
            a1.setDuration(300);
            animatorSetShow.playTogether(sx, sy, a1);
            AnimatorSet animatorSetHide = new AnimatorSet();
            ObjectAnimator sx1 = ObjectAnimator.ofFloat(likeView, View.SCALE_X, new float[]{1f, 0.5f});
            sx1.setDuration(300);
            ObjectAnimator sy1 = ObjectAnimator.ofFloat(likeView, View.SCALE_Y, new float[]{1f, 0.5f});
            sy1.setDuration(300);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(likeView, View.ALPHA, new float[]{1f, 0f});
            a2.setDuration(300);
            animatorSetHide.playTogether(sx1, sy1, a2);
            // The hide part starts 800 ms after the show part, so the view rests at full size for
            // 500 ms and is gone by about 1100 ms.
            animatorSetHide.setStartDelay(800);
            animatorSetHide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE at the end keeps the transparent, shrunken view from taking layout
                    // space.
                    likeView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLikeAnimatorSet.playTogether(animatorSetShow, animatorSetHide);
        }

        if (canlike!=null) {
            AnimatorSet animatorSetCanlike = new AnimatorSet();
            // canlike pulses 1x → 1.4x → 1x over 300 ms in the same set as the like view.
            ObjectAnimator sx2 = ObjectAnimator.ofFloat(canlike, View.SCALE_X, new float[]{1f, 1.4f, 1f});
            sx2.setDuration(300);
            ObjectAnimator sy2 = ObjectAnimator.ofFloat(canlike, View.SCALE_Y, new float[]{1f, 1.4f, 1f});
            sy2.setDuration(300);
            animatorSetCanlike.playTogether(sx2, sy2);
            mLikeAnimatorSet.playTogether(animatorSetCanlike);
        }

        if (likeView!=null||canlike!=null)mLikeAnimatorSet.start(); // 开始执行动画


    }

    /**
     * 展示礼物动画
     */
    public void showGiftAnimation(final View giftView) {
        // The view is made visible first so the 1 s fade-in can be seen.
        giftView.setVisibility(View.VISIBLE);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(giftView, View.ALPHA, new float[]{0f, 1f});
        a3.setDuration(1000);
        a3.start();
    }

    /**
     * 预览消息动画
     */
    private static ObjectAnimator previewAnim;
    public static ObjectAnimator showPreviewIvAnimation(View view){
        if(previewAnim!=null){
            previewAnim.end();
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        previewAnim = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1f, 0f});
        previewAnim.setDuration(3000);
        previewAnim.start();
        return previewAnim;
    }

    public static void pausePreviewIvAnimation(View view){
        if(previewAnim!=null&&previewAnim.isRunning())previewAnim.pause();
    }

    public static void startPreviewIvAnimation(View view){
        if(previewAnim!=null&&previewAnim.isPaused())previewAnim.start();
    }



    /**
     * 消失礼物动画
     */
    public void cancelGiftAnimation(final View giftview, final Animator.AnimatorListener ap) {
        // Fades to alpha 0 over 1 s without changing visibility; ap, when given, receives the end
        // callback.
        ObjectAnimator a4 = ObjectAnimator.ofFloat(giftview, View.ALPHA, new float[]{1f, 0f});
        a4.setDuration(1000);
        if(ap!=null){
            a4.addListener(ap);
        }
        a4.start();
    }
}
