/*
 * Holds one square animated sprite for a smoke particle and stores its rotation and starting
 * height, so the particle's own values live beside the sprite's.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.math.Vector3
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation

class SmokeParticle : Particle() {

    val sprite = AnimatedSprite3D(1f, 1f)
    var rotation: Float = 0f
    var initialZ: Float = 0f

    fun init(size: Float, position: Vector3, rotation: Float, animation: TextureAnimation) {
        sprite.width = size
        sprite.height = size
        sprite.setAnimationData(animation)
        sprite.x = position.x
        sprite.y = position.y
        sprite.z = position.z
        sprite.rotation = rotation
        this.rotation = rotation
        // Stored apart from sprite.z, so the starting height stays available if the sprite's z
        // changes.
        initialZ = position.z
    }
}
