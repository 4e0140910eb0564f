/*
 * A pooled crumb particle holding its sprite, its elapsed time and its per-update velocity. init
 * resets all of these, so an instance reused from the pool starts fresh at the emitter.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import tanks.material.paint.sprite.SpriteMaterial

class CrumbsParticle() : Particle() {

    var time: Float = 0.0f

    val sprite = Sprite3D(1f, 1f)

    val direction = Vector3()

    fun init(size: Float, position: Vector3, direction: Vector3, material: SpriteMaterial) {
        time = 0f
        this.direction.init(direction)
        sprite.alpha = 1f
        sprite.scale = 1f
        sprite.width = size
        sprite.height = size
        sprite.x = position.x
        sprite.y = position.y
        sprite.z = position.z
        sprite.material = material
    }
}
