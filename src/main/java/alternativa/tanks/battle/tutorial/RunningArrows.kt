/*
 * Draws a row of three arrow quads whose alpha pulses in a fade-in, hold, fade-out, hidden cycle.
 * Their start times are staggered so the pulse appears to run along the row. Each tick advances
 * all the animations by the frame time in seconds. The layout lines the arrows up behind (x, y),
 * against the rotation direction, spaced by a fraction of the arrow width.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.animations.AnimatedValue
import alternativa.tanks.animations.AnimationKey
import alternativa.tanks.animations.KeyFrameAnimation
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.cos
import kotlin.math.sin

class RunningArrows(private val world: World, arrowTexture: GLTexture) : TickFunction {
	override val tickGroup: TickGroup = TickGroup.EFFECTS

	private val arrows = Array(ARROWS_COUNT) { TexturedRect(arrowTexture, 1.0f, 0.5f) }
	private var animationParams: AnimationParams = AnimationParams()
	/**
	 * This initializer reads arrows and animationParams, so both must be declared above it;
	 * property initializers run in order.
	 */
	private var animations = createAnimations()

	/** Отступ между стрелками в долях ширины стрелок. */
	private var offsetFactor = 0.5f

	private var isVisible: Boolean = false

	private var arrowHeight: Float = 0f
	private var arrowWidth: Float = 0f

	private var x: Float = 0f
	private var y: Float = 0f
	/**
	 * Used as radians by cos and sin in updateLayout; every set lays all the arrows out again
	 * immediately.
	 */
	var rotation: Float = 0f
		set(value) {
			field = value
			updateLayout()
		}

	fun setAnimationParams(animationParams: AnimationParams) {
		this.animationParams = animationParams
		animations = createAnimations()
		resetAnimation()
	}

	/**
	 * With the default params the keys fall at 0, 0.443, 0.773, 1.254 and 1.699 seconds. The last
	 * key keeps alpha at 0 for the tInvisible span.
	 */
	private fun createAnimations(): Array<KeyFrameAnimation> {
		val tFadeIn = animationParams.tFadeIn
		val tVisibleStart = tFadeIn
		val tFadeOutStart = tVisibleStart + animationParams.tVisible
		val tInvisibleStart = tFadeOutStart + animationParams.tFadeOut
		val tEnd = tInvisibleStart + animationParams.tInvisible
		return Array(ARROWS_COUNT) {
			KeyFrameAnimation(listOf(
					AnimationKey(0.0f, 0.0f),
					AnimationKey(tFadeIn, 1.0f),
					AnimationKey(tFadeOutStart, 1.0f),
					AnimationKey(tInvisibleStart, 0.0f),
					AnimationKey(tEnd, 0.0f)
			), AlphaValue(arrows[it]), true)
		}
	}

	fun show() {
		if (!isVisible) {
			isVisible = true
			resetAnimation()
			arrows.forEach { world.addObject(it) }
			world.addTickFunction(this)
		}
	}

	fun hide() {
		if (isVisible) {
			isVisible = false
			arrows.forEach { world.removeObject(it) }
			world.removeTickFunction(this)
		}
	}

	private fun resetAnimation() {
		for (i in animations.indices) {
			// The last arrow starts at 0 and earlier ones start further back in time. With a
			// timeOffset of 0.173 the times are -0.347, -0.173 and 0. The pulse therefore reaches
			// the rear arrow first and the front arrow, index 0, last.
			animations[i].time = -(ARROWS_COUNT - i - 1) * animationParams.timeOffset
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		// Key times are in seconds, so the milliseconds are scaled down here.
		val dt = deltaMillis * 0.001f
		animations.forEach { it.advance(dt) }
	}

	fun setSize(height: Float) {
		arrowHeight = height
		// The width follows the texture aspect ratio. Spacing is offsetFactor times this width, so
		// a width of 2 gives a step of 1.
		val width = height * arrows[0].texture.aspectRatio
		arrowWidth = width
		updateLayout()
	}

	fun setPosition(x: Float, y: Float) {
		this.x = x
		this.y = y
		updateLayout()
	}

	private fun updateLayout() {
		val offsetX = cos(rotation) * (offsetFactor * arrowWidth)
		val offsetY = sin(rotation) * (offsetFactor * arrowWidth)
		for (i in arrows.indices) {
			val arrow = arrows[i]
			arrow.rotation = rotation
			arrow.setSize(arrowWidth, arrowHeight)
			// Arrow 0 sits at (x, y) and each following arrow steps back along the rotation
			// direction.
			arrow.x = x - i * offsetX
			arrow.y = y - i * offsetY
		}
	}

	/**
	 * Writes each animated value straight into the object's alpha.
	 */
	class AlphaValue(private val obj: Object3D) : AnimatedValue {
		override fun setAnimatedValue(value: Float) {
			obj.alpha = value
		}
	}

	data class AnimationParams(val timeOffset: Float = 0.17347366f,
							   val tFadeIn: Float = 0.4432239f,
							   val tVisible: Float = 0.32980615f,
							   val tFadeOut: Float = 0.4810298f,
							   val tInvisible: Float = 0.44539762f)

	companion object {
		private const val ARROWS_COUNT = 3
	}
}
