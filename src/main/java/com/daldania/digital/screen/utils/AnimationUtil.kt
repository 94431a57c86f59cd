package com.daldania.digital.screen.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

class AnimationUtil {
    companion object {

        const val DEFALUT_DURATION = 1500L
        const val DEFALUT_DURATION_QUICK = 800L
        const val DEFALUT_DURATION_LONG = 2500L


        //旋转
        //顺时针旋转

        @JvmStatic
        fun rotateClockWise(view: View) {
            // Ends at 359.9 rather than 360 so the last frame does not repeat the first (360
            // equals 0), avoiding a visible stall at each restart. Pivot is the view's own centre.
            val rotateAnimation = RotateAnimation(
                0F,
                359.9F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )

            rotateAnimation.duration = DEFALUT_DURATION
            // INFINITE with RESTART plus the linear interpolator gives a steady spin with no
            // easing at the seam; it runs until the view's animation is cleared.
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.repeatMode = Animation.RESTART
            rotateAnimation.interpolator = LinearInterpolator()
            view.startAnimation(rotateAnimation)
        }

        //逆时针旋转
        @JvmStatic
        fun rotateAntiClockWise(view: View) {
            // Mirror of the clockwise case: 359.9 down to 0, so each restart does not show the
            // same angle twice.
            val rotateAnimation = RotateAnimation(
                359.9F, 0F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotateAnimation.duration = DEFALUT_DURATION
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.repeatMode = Animation.RESTART
            rotateAnimation.interpolator = LinearInterpolator()
            view.startAnimation(rotateAnimation)
        }


        //平移 translate

        //水平平移（向右平移）
        @JvmStatic
        fun translateHorizontal(view: View) {
            val translateAnimation = TranslateAnimation(0F, 100F, 0F, 0F)
            translateAnimation.duration = DEFALUT_DURATION
            translateAnimation.repeatCount = Animation.INFINITE
            // REVERSE makes the view slide back, so it oscillates between 0 and 100 px to the
            // right forever. With the accelerate interpolator it starts slow and speeds up on the
            // way over, and starts fast and slows down on the way back.
            translateAnimation.repeatMode = Animation.REVERSE
            translateAnimation.interpolator = AccelerateInterpolator()
            view.startAnimation(translateAnimation)
        }


        //竖直平移（向上平移）
        @JvmStatic
        fun translateVertical(view: View) {
            // A negative Y delta moves the view up by 80 px, then REVERSE brings it back down.
            val translateAnimation = TranslateAnimation(0F, 0F, 0F, -80F)
            translateAnimation.duration = DEFALUT_DURATION
            translateAnimation.repeatCount = Animation.INFINITE
            translateAnimation.repeatMode = Animation.REVERSE
            translateAnimation.interpolator = AccelerateInterpolator()
            view.startAnimation(translateAnimation)
        }

        //alpha 透明度变化

        //快速透明
        @JvmStatic
        fun alphaTranparentQuickly(view: View) {
            // Fades from fully opaque to invisible and back, 800 ms each way, with no end.
            val alphaAnimation = AlphaAnimation(1F, 0F)
            alphaAnimation.duration = DEFALUT_DURATION_QUICK
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            alphaAnimation.interpolator = AccelerateInterpolator()
            view.startAnimation(alphaAnimation)
        }


        //慢慢透明
        @JvmStatic
        fun alphaTranparentSlowly(view: View) {
            val alphaAnimation = AlphaAnimation(1F, 0F)
            // Same fade as the quick version, but 2500 ms each way.
            alphaAnimation.duration = DEFALUT_DURATION_LONG
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            alphaAnimation.interpolator = AccelerateInterpolator()
            view.startAnimation(alphaAnimation)
        }

        //属性动画 实现按钮点击震动
        @JvmStatic
        fun animationScale(v: View) {
            val mainSet = AnimatorSet()
            val firstSet = AnimatorSet()
            val x1 = ObjectAnimator.ofFloat(v, "ScaleX", 1.0f, 0.85f, 1.1f, 0.95f)
            val y1 = ObjectAnimator.ofFloat(v, "ScaleY", 1.0f, 0.85f, 1.1f, 0.95f)
            firstSet.duration = 300
            firstSet.playTogether(x1, y1)
            val secondSet = AnimatorSet()
            val x2 = ObjectAnimator.ofFloat(v, "ScaleX", 0.95f, 0.85f, 1.1f, 1.0f)
            val y2 = ObjectAnimator.ofFloat(v, "ScaleY", 0.95f, 0.85f, 1.1f, 1.0f)
            secondSet.duration = 200
            secondSet.playTogether(x2, y2)
            // Order per cycle: firstSet runs at once for 300 ms; secondSet runs 200 ms from
            // 1000 ms in, once both firstSet and the 1000 ms delay have ended.
            // firstSet ends at 0.95 and secondSet starts at 0.95, so the scale does not jump
            // between the two.
            mainSet.play(secondSet).after(firstSet).after(1000)
            mainSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                // Restarting from onAnimationEnd loops the pulse while the view is on screen. A
                // cancel drops this listener first, so it does not restart the set.
                override fun onAnimationEnd(animation: Animator?) {
                    //播放完毕，执行下次动画
                    if (v.isAttachedToWindow) mainSet.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mainSet.removeListener(this)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            mainSet.start()
        }

        @JvmStatic
        fun animationScaleRebound(v: View) {
            val mainSet = AnimatorSet()
            val firstSet = AnimatorSet()
            val x1 = ObjectAnimator.ofFloat(v, "ScaleX", 1.0f, 0.8f, 0.6f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)
            val y1 = ObjectAnimator.ofFloat(v, "ScaleY", 1.0f, 0.8f, 0.6f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)
            firstSet.duration = 200
            firstSet.playTogether(x1, y1)
            val secondSet = AnimatorSet()
            val x2 = ObjectAnimator.ofFloat(v, "ScaleX", 0.9f, 0.8f, 0.7f, 1.0f, 0.85f, 1.0f, 1.0f)
            val y2 = ObjectAnimator.ofFloat(v, "ScaleY", 0.9f, 0.8f, 0.7f, 1.0f, 0.85f, 1.0f, 1.0f)
            secondSet.duration = 500
            secondSet.playTogether(x2, y2)
            // Shrink to 0.2 and grow back in 200 ms at once, then bounce in 500 ms from 1000 ms
            // in, once the 1000 ms delay has ended.
            // secondSet starts at 0.9 while firstSet ends at 1.0, so the scale snaps at the
            // hand-off.
            mainSet.play(secondSet).after(firstSet).after(1000)
            mainSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                // Loops while the view is on screen; a cancel drops this listener and ends the
                // loop.
                override fun onAnimationEnd(animation: Animator?) {
                    if (v.isAttachedToWindow) mainSet.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mainSet.removeListener(this)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            mainSet.start()
        }

    }
}
