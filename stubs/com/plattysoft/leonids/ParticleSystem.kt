/*
 * Small replacement for the particle library com.plattysoft.leonids, which no registry here serves,
 * with only the members the app calls. Each particle is a plain ImageView on the activity's screen,
 * moved, turned and faded by a ValueAnimator, and removed when its time to live is up.
 */
package com.plattysoft.leonids

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import java.util.Random

class ParticleSystem(private val activity: Activity, private val maxParticles: Int, private val drawable: Drawable?, private val timeToLive: Long) {

    constructor(activity: Activity, maxParticles: Int, drawableResId: Int, timeToLive: Long) :
            this(activity, maxParticles, ContextCompat.getDrawable(activity, drawableResId), timeToLive)

    private val random = Random()
    private var minScale = 1f
    private var maxScale = 1f
    private var minSpeed = 0f
    private var maxSpeed = 0f
    private var minRotationSpeed = 0f
    private var maxRotationSpeed = 0f
    private var fadeOutMillis = 0L
    private var fadeOutInterpolator: Interpolator = LinearInterpolator()

    fun setScaleRange(minScale: Float, maxScale: Float) {
        this.minScale = minScale
        this.maxScale = maxScale
    }

    /** Speeds in pixels per millisecond, each particle in a random direction. */
    fun setSpeedRange(speedMin: Float, speedMax: Float) {
        minSpeed = speedMin
        maxSpeed = speedMax
    }

    /** Degrees per second. */
    fun setRotationSpeedRange(minRotationSpeed: Float, maxRotationSpeed: Float) {
        this.minRotationSpeed = minRotationSpeed
        this.maxRotationSpeed = maxRotationSpeed
    }

    fun setFadeOut(millisecond: Long, interpolator: Interpolator) {
        fadeOutMillis = millisecond
        fadeOutInterpolator = interpolator
    }

    /** Emits from (emitterX, emitterY) at particlesPerSecond for emittingTime ms, at most maxParticles. */
    fun emit(emitterX: Int, emitterY: Int, particlesPerSecond: Int, emittingTime: Int) {
        val parent = activity.window.decorView as ViewGroup
        // Here every particle is scheduled up front, each with a start delay of
        // i*1000/particlesPerSecond ms, so 50 per second over 500 ms gives 25 particles, the last
        // starting at 480 ms. The leonids library instead adds particles over time while it is
        // emitting.
        val count = minOf(maxParticles, particlesPerSecond * emittingTime / 1000)
        for (i in 0 until count) {
            lanzar(parent, emitterX, emitterY, i * 1000L / particlesPerSecond)
        }
    }

    private fun lanzar(parent: ViewGroup, x: Int, y: Int, delay: Long) {
        val particula = ImageView(activity)
        particula.setImageDrawable(drawable?.constantState?.newDrawable(activity.resources) ?: drawable)
        val mitadAncho = (drawable?.intrinsicWidth ?: 0) / 2f
        val mitadAlto = (drawable?.intrinsicHeight ?: 0) / 2f
        val scale = rango(minScale, maxScale)
        val speed = rango(minSpeed, maxSpeed)
        val angle = random.nextDouble() * 2 * Math.PI
        val vx = (speed * Math.cos(angle)).toFloat()
        val vy = (speed * Math.sin(angle)).toFloat()
        val rotationSpeed = rango(minRotationSpeed, maxRotationSpeed)
        val initialRotation = random.nextFloat() * 360f
        particula.scaleX = scale
        particula.scaleY = scale
        particula.alpha = 0f
        parent.addView(particula, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val animator = ValueAnimator.ofFloat(0f, timeToLive.toFloat())
        animator.duration = timeToLive
        animator.startDelay = delay
        animator.interpolator = LinearInterpolator()
        val fadeStart = timeToLive - fadeOutMillis
        animator.addUpdateListener {
            val t = it.animatedValue as Float
            particula.translationX = x - mitadAncho + vx * t
            particula.translationY = y - mitadAlto + vy * t
            particula.rotation = initialRotation + rotationSpeed * t / 1000f
            particula.alpha = if (t < fadeStart) 1f else 1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutMillis)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                parent.removeView(particula)
            }
        })
        animator.start()
    }

    private fun rango(min: Float, max: Float) = min + random.nextFloat() * (max - min)
}
