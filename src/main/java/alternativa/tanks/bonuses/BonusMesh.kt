/*
 * Pooled box mesh tied to a bonus object id, adding uniform scale, rotation helpers and
 * color-transform combining. init resets rotation, scale and both alpha factors so a reused mesh
 * starts clean. recycle detaches it from the world and returns it to the BonusCache pool for its
 * objectId.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.geom.ColorTransform
import alternativa.math.Vector3

class BonusMesh(
		val objectId: Long,
		sourceMesh: Mesh) : BonusObject3D<Mesh>(sourceMesh) {

	/**
	 * Reused buffer, so combining allocates nothing; object3d keeps a reference, so a later
	 * combine changes it in place.
	 */
	private val combinedColorTransform = ColorTransform()

	private var bonusColorTransform: ColorTransform? = null

	fun init() {
		setRotation(0f, 0f, 0f)
		scale = 1f
		alpha = 1f
		setAlphaMultiplier(1f)
	}

	/**
	 * The getter reads only scaleX; the setter keeps all three axes equal.
	 */
	var scale: Float
		get() = object3d.scaleX
		set(s) {
			object3d.scaleX = s
			object3d.scaleY = s
			object3d.scaleZ = s
		}

	fun recycle() {
		removeFromWorld()
		// Cleared so the next user of the pooled mesh does not inherit a tint.
		object3d.colorTransform = null
		BonusCache.putBonusMesh(this)
	}

	fun setRotationZ(rotationZ: Float) {
		object3d.rotationZ = rotationZ
	}

	fun addRotation(rotation: Vector3) {
		object3d.rotationX += rotation.x
		object3d.rotationY += rotation.y
		object3d.rotationZ += rotation.z
	}

	/**
	 * With a base transform, null restores the base and a non-null argument is concatenated onto a
	 * copy of it; without a base, the argument is applied as given.
	 */
	fun setColorTransform(colorTransform: ColorTransform?) {
		if (bonusColorTransform != null) {
			if (colorTransform == null) {
				object3d.colorTransform = bonusColorTransform
			} else {
				combinedColorTransform.copyFrom(bonusColorTransform!!)
				combinedColorTransform.concat(colorTransform)
				object3d.colorTransform = combinedColorTransform
			}
		} else {
			object3d.colorTransform = colorTransform
		}
	}

}
