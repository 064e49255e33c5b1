/*
 * Animated drawable that scatters point stars over a width × height area and moves each one along
 * its own heading. start() schedules a Timer every 16 ms whose task posts to the main looper,
 * where updateStars moves every star by the elapsed milliseconds, reports stars that left the
 * bounds to the listener and calls invalidateSelf, which leads to draw. The star set is shared
 * between callers and the tick, so add, remove and copy go through lock, and both drawing and
 * updating walk a snapshot. Stars leave the set only through removeStar.
 */
package com.fentavex.biz.baseui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import java.util.Timer
import java.util.TimerTask
import kotlin.math.cos
import kotlin.math.sin

class StarrySky(val width: Int, val height: Int) : Drawable(), Animatable {
    private var backgroundColor: Int = 0
    private val paint: Paint = Paint().apply {
        color = Color.parseColor("#FFFFFF")
    }
    /**
     * Changed only under lock through addStar and removeStar; read it through copyStars rather
     * than iterating this set directly.
     */
    val stars: HashSet<Star> = HashSet()
    private var running: Boolean = false
    private var lastFrameTime: Long = 0L
    private val lock = Any()
    private var starRadius: Float = 1.0f
    private var starListener: ((Star) -> Unit)? = null
    private var timer = Timer()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 随机生成一个星星粒子
     */
    fun spawnStar() {
        // Position is uniform over the area, speed is a whole number from 0 to starCount - 1 px/s,
        // and direction is a whole number from 0 to 359 that move passes to cos and sin as
        // radians.
        addStar(
            Star(
                randomInt(0, width),
                randomInt(0, height),
                randomInt(0, starCount).toInt(),
                randomInt(0, 360).toInt()
            )
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        copyStars().forEach { star ->
            canvas.drawCircle(star.x, star.y, starRadius, paint)
        }
    }

    fun addStar(star: Star) {
        synchronized(lock) {
            stars.add(star)
        }
    }

    /**
     * The snapshot holds the same Star objects, so moving them in updateStars moves the stars in
     * the live set.
     */
    fun copyStars() = synchronized(lock) {
        HashSet<Star>().also {
            it.addAll(stars)
        }
    }

    fun removeStar(star: Star) {
        synchronized(lock) {
            stars.remove(star)
        }
    }

    fun updateStars(deltaMillis: Int) {
        val starsToRemove = mutableListOf<Star>()
        copyStars().forEach { star ->
            star.move(deltaMillis)
            // Out-of-bounds stars are collected first and reported after the loop, so the listener
            // can call removeStar without changing the snapshot being iterated.
            if (isOutOfBounds(star)) {
                starsToRemove.add(star)
            }
        }
        starsToRemove.forEach { star ->
            starListener?.invoke(star)
        }
        invalidateSelf()
    }

    override fun start() {
        running = true
        lastFrameTime = System.currentTimeMillis()
        // A zero delta leaves the stars in place but draws the first frame at once.
        updateStars(0)
        // A cancelled java.util.Timer cannot schedule again, so each start needs a fresh instance.
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The Timer thread only posts; moving stars and invalidating run on the main
                // thread, and the delta is measured between posted runs, not between timer fires.
                handler.post {
                    val currentTime = System.currentTimeMillis()
                    updateStars((currentTime - lastFrameTime).toInt())
                    lastFrameTime = currentTime

                }
            }

        }, 16, 16)
    }

    override fun stop() {
        timer.cancel()
        running = false
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    override fun isRunning(): Boolean {
        return running
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    /**
     * A star exactly on an edge counts as inside.
     */
    fun isOutOfBounds(star: Star): Boolean {
        return star.x < 0 || star.x > width || star.y < 0 || star.y > height
    }

    fun randomFloat(start: Float, end: Float): Float {
        return (Math.random() * (end - start) + start).toFloat()
    }

    fun randomInt(start: Int, end: Int): Float {
        return (Math.random() * (end - start) + start).toFloat()
    }

    fun setStarListener(listener: (Star) -> Unit) {
        this.starListener = listener
    }

    fun setStarColor(color: Int) {
        paint.color = color
    }

    fun setStarRadius(radius: Float) {
        starRadius = radius
    }

    companion object {
        const val starCount = 50

        class Star(
            var x: Float, var y: Float, var speed: Int, var direction: Int,
        ) {
            companion object {
                private var idCounter = 0

                fun nextId(): Int {
                    return idCounter++
                }
            }

            /**
             * The id from a shared counter gives each star its identity: equals and hashCode
             * ignore x and y, so moving a star keeps its hash stable inside the HashSet, and two
             * stars at the same spot stay distinct.
             */
            private val id: Int = nextId()

            fun move(timeDelta: Int) {
                // Example: speed 10 and a delta of 16 ms give 10 * 16 / 1000 = 0.16 px along the
                // heading per tick.
                x += speed * timeDelta / 1000f * cos(direction.toFloat())
                y += speed * timeDelta / 1000f * sin(direction.toFloat())
            }

            override fun equals(other: Any?): Boolean {
                return other is Star && other.id == id
            }

            override fun hashCode(): Int {
                return id
            }
        }
    }
}
