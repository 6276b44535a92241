/*
 * Draws a splash animation as a small state machine: coloured balls orbit the centre, converge,
 * and then a white ring opens outward to show what lies beneath the view. startAnimator installs
 * the rotating state. stopAnimator switches to the merging state, and the end of that state
 * installs the expanding state. Each state's constructor replaces the shared valueAnimator and
 * starts it. Its update listener writes one field (angle, orbit radius or hole radius) and
 * invalidates, so onDraw draws through whichever state is current.
 */
package com.lanbedex.selfserviceorder.widget.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.animation.AnimatorListenerAdapter
import com.lanbedex.selfserviceorder.R
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class SplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mCenterX = 0f
    private var mCenterY = 0f
    private lateinit var mPaint: Paint
    private lateinit var colors: IntArray
    /*
    实心小球半径大小
     */
    private val mBallRadius = 10f
    /*
    大圆旋转半径
     */
    private val mRotateRadius: Float = mBallRadius * 4

    /*
    当前大圆半径的大小
     */
    private var mCurrentRotateRadius: Float = mRotateRadius

    /*
    小球需要旋转的动画时长
     */
    private val mDuration = 1500
    /*
    旋转背景时的画笔的宽度
     */
    private var mHoloStrokeWidth = 0f
    /*
    空心圆的宽度大小
     */
    private var mHoloStateWidth = 0f
    private val backgoundColor = Color.WHITE

    /*
    对角线的一半
     */
    private var mDistance = 0f

    /*
    当前小球旋转的角度
     */
    private var mCurrentRotateAngle = 0f

    /*
    背景画笔
     */
    private lateinit var mHoloPaint: Paint
    private lateinit var valueAnimator: ValueAnimator

    /*
    当前的状态
     */
    private var mSplashState: SplashState? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mHoloPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mHoloPaint.color = backgoundColor
        mHoloPaint.style = Paint.Style.STROKE

        colors = context.resources.getIntArray(R.array.splash_ball_colors)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Half the diagonal is the distance from the centre to a corner. For example, 300×400
        // gives 250, so a ring whose outer edge reaches it covers the whole view.
        mDistance = (hypot(w.toDouble(), h.toDouble()) / 2).toFloat()

        mCenterX = w / 2f
        mCenterY = h / 2f
    }

    /**
     * 绘制背景
     * @param canvas
     */
    private fun drawBackground(canvas: Canvas) {
        // Stays zero until ExpandState runs, and until then the whole view is filled white.
        // Afterwards the stroke spans from mHoloStateWidth out to mDistance, and the circle radius
        // is put at the stroke's middle because strokes are centred on the path. For example, with
        // mDistance 250 and width 100, the stroke is 150 and the radius is 175, which covers 100
        // to 250.
        if (mHoloStateWidth > 0) {
            mHoloStrokeWidth = mDistance - mHoloStateWidth
            mHoloPaint.strokeWidth = mHoloStrokeWidth
            canvas.drawCircle(mCenterX, mCenterY, mHoloStateWidth + mHoloStrokeWidth / 2, mHoloPaint)
        } else {
            canvas.drawColor(backgoundColor)
        }
    }

    private fun drawBall(canvas: Canvas) {
        // Spaces the balls evenly, so 6 colours give π/3 between them, and all of them are offset
        // by the animated rotation angle.
        val rotateAngle = (2 * Math.PI / colors.size).toFloat()
        for (i in colors.indices) {
            val angle = i * rotateAngle + mCurrentRotateAngle
            //计算小球圆心坐标
            val cx = (mCenterX + cos(angle.toDouble()) * mCurrentRotateRadius).toFloat()
            val cy = (mCenterY + sin(angle.toDouble()) * mCurrentRotateRadius).toFloat()
            mPaint.color = colors[i]
            canvas.drawCircle(cx, cy, mBallRadius, mPaint)
        }
    }

    fun startAnimator() {
        // Only the first call creates RotateState; later calls, including calls after
        // stopAnimator, only invalidate.
        if (mSplashState == null) {
            mSplashState = RotateState()
        }
        invalidate()
    }

    /**
     * Replaces the state at once, first cancelling the endless rotate animator if it is running.
     */
    fun stopAnimator() {
        (mSplashState as? RotateState)?.let { valueAnimator.cancel() }
        // The cast check above means the lateinit valueAnimator is touched only after a
        // RotateState has created it.
        mSplashState = MerginState()
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mSplashState?.drawState(canvas)
    }


    /**
     * Inner classes, so each state can read and write the view's fields and the shared
     * valueAnimator.
     */
    internal abstract inner class SplashState {
        abstract fun drawState(canvas: Canvas)
    }

    internal inner class RotateState : SplashState() {

        init {
            // One full turn, from 0 to 2π, every 1500 ms at constant speed, repeated until
            // cancelled.
            valueAnimator = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat())
            valueAnimator.duration = mDuration.toLong()
            valueAnimator.repeatCount = ValueAnimator.INFINITE
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animation ->
                mCurrentRotateAngle = animation.animatedValue as Float
                invalidate()
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                }
            })
            valueAnimator.start()
        }

        override fun drawState(canvas: Canvas) {
            drawBackground(canvas)
            drawBall(canvas)
        }
    }

    internal inner class MerginState : SplashState() {
        init {
            // reverse() plays the range backwards, from 2× the rotate radius (80) down to the ball
            // radius (10), shaped by the overshoot interpolator, which draws the balls in toward
            // the centre.
            valueAnimator = ValueAnimator.ofFloat(mBallRadius, mRotateRadius * 2)
            valueAnimator.interpolator = OvershootInterpolator(5f)
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener { animation ->
                mCurrentRotateRadius = animation.animatedValue as Float
                invalidate()
            }

            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Chains directly into the expand phase; ExpandState's constructor replaces
                    // and starts the animator.
                    mSplashState = ExpandState()
                }
            })
            valueAnimator.reverse()
        }

        override fun drawState(canvas: Canvas) {
            drawBackground(canvas)
            drawBall(canvas)
        }
    }

    internal inner class ExpandState : SplashState() {

        init {
            // Reads mDistance when constructed, so onSizeChanged must already have run. The hole
            // then grows from 40 to the half diagonal in 500 ms.
            valueAnimator = ValueAnimator.ofFloat(mRotateRadius, mDistance)
            valueAnimator.duration = 500
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animation ->
                mHoloStateWidth = animation.animatedValue as Float
                invalidate()
            }

            valueAnimator.start()
        }

        override fun drawState(canvas: Canvas) {
            // Balls are no longer drawn in this phase, only the opening ring.
            drawBackground(canvas)
        }
    }
}
