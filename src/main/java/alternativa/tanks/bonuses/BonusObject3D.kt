/*
 * Base wrapper for a bonus's 3D object that tracks the world it joined and drives its alpha and
 * render stage. Displayed alpha is own alpha times an external multiplier, and each change
 * reselects the opaque or transparent stage. addToWorld registers the object both in the scene and
 * in the hidable list; removeFromWorld undoes both.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObject

abstract class BonusObject3D<T : Object3D>(val object3d: T) : HidableGraphicObject {

	/**
	 * Null while detached, which makes removeFromWorld do nothing then, so repeated calls are
	 * harmless.
	 */
	private var world: World? = null

	private var ownAlpha = 1f
	private var alphaMultiplier = 1f


	var alpha: Float
		get() = ownAlpha
		set(a) {
			ownAlpha = a
			updateAlpha()
		}

	override fun setAlphaMultiplier(value: Float) {
		alphaMultiplier = value
		updateAlpha()
	}

	/**
	 * Example: own 0.5, multiplier 1 gives 0.5 and the transparent stage; both 1 gives 1 and the
	 * opaque stage.
	 */
	private fun updateAlpha() {
		object3d.alpha = alphaMultiplier * ownAlpha
		updateRenderGroup()
	}

	init {
		// Opaque to match the initial factors of 1.
		object3d.renderStage = Renderer.Stage.BonusMeshesOpaque
	}

	fun setPosition(position: Vector3) {
		object3d.setPosition(position)
	}

	fun setPosition(x: Float, y: Float, z: Float) {
		object3d.x = x
		object3d.y = y
		object3d.z = z
	}

	fun setRotation(rotation: Vector3) {
		object3d.setRotation(rotation)
	}

	fun setRotation(rx: Float, ry: Float, rz: Float) {
		object3d.rotationX = rx
		object3d.rotationY = ry
		object3d.rotationZ = rz
	}

	/**
	 * Copies into the caller's vector instead of allocating.
	 */
	override fun readPosition(result: Vector3) {
		result.x = object3d.x
		result.y = object3d.y
		result.z = object3d.z
	}

	fun readRotation(result: Vector3) {
		result.x = object3d.rotationX
		result.y = object3d.rotationY
		result.z = object3d.rotationZ
	}

	/**
	 * The comparison is strict, so only alpha exactly 1 or above stays opaque.
	 */
	open fun updateRenderGroup() {
		object3d.renderStage = (
				if (object3d.alpha < 1.0) Renderer.Stage.BonusMeshesTransparent
				else Renderer.Stage.BonusMeshesOpaque)
	}


	fun readTransform(m: Matrix4) {
		object3d.fillMatrix(m)
	}

	fun addToWorld(world: World) {
		this.world = world
		world.addObject(object3d)
		world.hidableGraphicObjects.add(this)
	}

	fun removeFromWorld() {
		world?.let {
			it.removeObject(object3d)
			it.hidableGraphicObjects.remove(this)
			this.world = null
		}
	}

	/**
	 * Relative move along Z, unlike setZ, which sets it absolutely.
	 */
	fun addZ(deltaZ: Float) {
		object3d.z += deltaZ
	}

	fun setZ(z: Float) {
		object3d.z = z
	}
}
