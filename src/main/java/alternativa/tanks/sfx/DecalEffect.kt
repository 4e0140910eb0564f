/*
 * Shows a decal in the world and lets it fade out. addedToScene asks the world for a decal, and
 * play keeps it while the elapsed time stays under lifeTimeMs, lowering its alpha linearly over
 * the last fadeTimeMs. init must run before addedToScene. destroy removes the decal and returns
 * the object to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Decal
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * A hit mark that lives lifeTimeMs and fades out during its last fadeTimeMs.
 */
class DecalEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var world: World? = null
    private var decal: Decal? = null
    private val position = Vector3()
    private val direction = Vector3()
    private var material: SingleTextureMaterial? = null
    private var radius = 0f
    private var lifeTimeMs = 0
    private var fadeTimeMs = 0
    private var time = 0

    fun init(world: World, position: Vector3, material: SingleTextureMaterial, direction: Vector3,
             radius: Float, lifeTimeMs: Int, fadeTimeMs: Int) {
        this.world = world
        this.position.init(position)
        this.direction.init(direction)
        this.material = material
        this.radius = radius
        this.lifeTimeMs = lifeTimeMs
        this.fadeTimeMs = fadeTimeMs
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        // material!! needs init to have run first. With no world the decal stays null, and the
        // first play ends the effect.
        decal = world?.addDecal(position, direction, radius, material!!)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val decal = decal ?: return false
        time += timeDeltaMs
        if (time >= lifeTimeMs) return false
        val fadeStart = lifeTimeMs - fadeTimeMs
        // With lifeTimeMs 1000 and fadeTimeMs 250, fading starts after 750, and at time 875 alpha
        // is 125 / 250 = 0.5. With fadeTimeMs 0 this branch is never reached, because time >=
        // lifeTimeMs has already returned false.
        decal.alpha = if (time > fadeStart) (lifeTimeMs - time).toFloat() / fadeTimeMs else 1f
        return true
    }

    override fun destroy() {
        world?.removeDecal(decal)
        decal = null
        world = null
        material = null
        recycle()
    }
}
