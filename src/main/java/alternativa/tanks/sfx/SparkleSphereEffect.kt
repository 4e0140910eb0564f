/*
 * Animates a burst of sprite sparkles that fly out from a tracked point along the distinct vertex
 * directions of a geosphere. The constructor builds one SparkleEffect per direction. init gives
 * them all one material and a position source, and zeroes the clock. addedToScene inserts them
 * hidden into the container, and play then steps through a delay phase, a rise phase and a fall
 * phase via setPositionAndScale. destroy detaches the sparkles and returns the object to its pool,
 * so init must run again before the object is reused.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.engine3d.primitives.GeoSphere
import alternativa.math.Vector3
import alternativa.math.equal
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.effect.SparkleEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

abstract class SparkleSphereEffect(pool: Pool, numSegments: Int, radius: Float, delay: Float, addScale: Float, decreaseTime: Float) : PooledObject(pool), GraphicEffect {

	/**
	 * Holds one sparkle per entry of directions, matched by index in setPositionAndScale.
	 */
	val sparkles: Array<SparkleEffect>
	private val directions: ArrayList<Vector3>
	private val radius: Float
	private val delay: Float
	private val addScale: Float
	private val decreaseTime: Float
	/**
	 * Holds the seconds elapsed since init; play advances it.
	 */
	private var time: Float = 0.toFloat()
	private var container: Object3DContainer? = null
	private var positionProvider: PositionProvider = PositionProvider.NONE
	
	init {
		this.radius = radius
		this.delay = delay
		this.addScale = addScale
		this.decreaseTime = decreaseTime
		directions = calculateDirections(numSegments)
		sparkles = Array(directions.size) { SparkleEffect() }
	}
	
	/**
	 * All sparkles share a single SpriteMaterial built from the sparkle bitmap. Resetting time
	 * makes a reused pooled effect start again from its delay.
	 */
	fun init(textureResourcesRegistry: TextureResourcesRegistry, positionProvider: PositionProvider) {
		val texture = textureResourcesRegistry[sparkleBitmap]
		val material = SpriteMaterial(texture)
		for (s in sparkles)
			s.material = material
		this.positionProvider = positionProvider
		time = 0f
	}

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sparkles.forEach {
                // The sparkles stay hidden until the first rise frame makes them visible.
                it.visible = false
                container.addChild(it)
            }
    }

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		// Converts milliseconds to seconds, so a 16 ms frame adds 0.016.
		val delta = timeDeltaMs / 1000f
		time += delta
		val alpha: Float
		// Until the delay has passed, nothing is drawn, but the effect still reports that it is
		// alive.
		if (time <= delay) {
			return true
		} else if (time <= delay + increaseTime) {
			// In the rise phase, alpha climbs from 0 to 1 over increaseTime along a fourth-root
			// curve, so halfway through gives 0.5^0.25 ≈ 0.84. The same alpha drives distance,
			// scale and opacity.
			alpha = Math.pow(((time - delay) / increaseTime).toDouble(), 0.25).toFloat()
			setPositionAndScale(alpha, 100f, 1 + addScale * alpha)
			return true
		} else if (time <= delay + increaseTime + decreaseTime) {
			// In the fall phase, alpha drops from 1 to 0 over decreaseTime with exponent 0.3,
			// pulling the sparkles back in as they fade.
			alpha = Math.pow((1.0f - (time - delay - increaseTime) / decreaseTime).toDouble(), 0.3f.toDouble()).toFloat()
			setPositionAndScale(alpha, 100f, 1f + addScale * alpha)
			return true
		} else {
			// Returns false once the fall phase ends, which reports the effect as finished.
			return false
		}
	}
	
	/**
	 * Places each sparkle at position + direction·radius·alpha, raised by dz. With radius 50 and
	 * alpha 0.5, a sparkle sits 25 units out along its direction and 100 units up.
	 */
	private fun setPositionAndScale(alpha: Float, dz: Float, scale: Float) {
		// Fills the companion scratch vector, which every instance overwrites on each call.
		positionProvider.getPosition(position)
		for (i in sparkles.indices) {
			val s = sparkles[i]
			val direction = directions[i]
			s.visible = true
			s.x = position.x + direction.x * radius * alpha
			s.y = position.y + direction.y * radius * alpha
			s.z = position.z + direction.z * radius * alpha + dz
			s.scaleX = scale
			s.scaleY = scale
			s.scaleZ = scale
			s.alpha = alpha
		}
	}
	
	override fun destroy() {
		positionProvider = PositionProvider.NONE
		if (container != null) {
			for (s in sparkles)
				container!!.removeChild(s)
			container = null
		}
		recycle()
	}
	
	// Unique unit directions taken from the geosphere vertices (8 floats per vertex).
	private fun calculateDirections(segments: Int): ArrayList<Vector3> {
		val directions = ArrayList<Vector3>()
		val geosphere = GeoSphere(100f, segments, false)

		val vertices = geosphere.geometry.vertices
		vertices.checkReadable()
		val s = vertices.size
		for (i in 0..s - 1 step 8) {
			val v = Vertex(vertices[i], vertices[i + 1], vertices[i + 2])
			// A vertex that lies within 0.1 on every axis of a direction already kept counts as a
			// duplicate and is skipped, so coincident vertices yield only one sparkle.
			var found = false
			if (!directions.isEmpty()) {
				for (n in directions)
					if (n.equals(v, 0.1f)) {
						found = true
						break
					}
			}
			if (!found)
				directions.add(Vector3(v.x, v.y, v.z))
		}
		
		// Each direction is scaled to unit length so that radius alone sets the travel distance. A
		// zero vector gets x set to 1.
		for (direction in directions) {
			val squareLength = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
			if (squareLength == 0f) {
				direction.x = 1f
			} else {
				val invLength = 1f / Math.sqrt((squareLength).toDouble()).toFloat()
				direction.x *= invLength
				direction.y *= invLength
				direction.z *= invLength
			}
		}
		return directions
	}

    private fun Vector3.equals(v: Vertex, epsilon: Float): Boolean {
        return equal(x, v.x, epsilon) && equal(y, v.y, epsilon) && equal(z, v.z, epsilon)
    }

    companion object {
        private val position = Vector3()

        /**
         * Gives the rise duration in seconds, shared by all instances.
         */
        const val increaseTime = 0.333f

        private val sparkleBitmap = EmbeddedResources.getBitmapProvider(R.raw.ultimate_sparkle)
    }
}
