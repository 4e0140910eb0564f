/*
 * Shows a hit animation sprite plus dust and crumb emitters at a target point for a fixed
 * lifetime. setTargetPosition moves the target and restarts the timer. addedToScene attaches the
 * sprite hidden and starts both emitters. Each play call shows the sprite, places it through the
 * camera-offset position provider, moves the emitters, advances the animation and reports whether
 * time remains. destroy detaches the sprite and clears the emitters, and isAlive is true only
 * between addedToScene and destroy.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.GlobalPositionProvider
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Crumbs
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Smoke
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Эффект попадания снаряда пулемета.
 */

class MachineGunHitEffect(dustAnimation: TextureAnimation, crumbsMaterial: SpriteMaterial, private val hitAnimation: AnimatedSprite3D) : GraphicEffect {

    private var container: Object3DContainer? = null

    private val targetPosition = Vector3()
    private var effectPosProvider: GlobalPositionProvider = GlobalPositionProvider(EFFECT_OFFSET_TO_CAMERA, targetPosition)
    private var dust = Smoke(dustAnimation, DUST_SIZE, DUST_SPEED, DUST_TOP, DUST_INTERVAL)
    private var crumbs = Crumbs(crumbsMaterial)
    private var timeLeft: Int = 0

    val isAlive: Boolean get() = container != null

    fun setTargetPosition(position: Vector3) {
        this.timeLeft = EFFECT_LIFE_TIME
        this.targetPosition.init(position)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(hitAnimation)
        // The sprite stays hidden until the first play call has positioned it.
        hitAnimation.visible = false

        crumbs.setContainer(container)
        crumbs.start()
        dust.setContainer(container)
        dust.start()

        // The timer restarts here as well, so a full lifetime counts from the moment the effect
        // enters the scene.
        this.timeLeft = EFFECT_LIFE_TIME
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        hitAnimation.visible = true
        effectPosProvider.updateObjectPosition(hitAnimation, camera, timeDeltaMs)

        updateEmitterPosition()

        // Converts milliseconds to seconds for the animation; a 16 ms frame advances it by 0.016.
        hitAnimation.update(timeDeltaMs / 1000.0f)
        timeLeft -= timeDeltaMs
        // With a lifetime of 200 and 16 ms frames, the first 12 calls return true (8 left after
        // the twelfth), and the thirteenth reaches -8 and returns false.
        return timeLeft > 0
    }

    private fun updateEmitterPosition() {
        dust.setEmitterPosition(targetPosition)
        crumbs.setEmitterPosition(targetPosition)
    }

    override fun destroy() {
        // Throws if the effect was never added to a scene or has already been destroyed.
        val container = this.container ?: throw Error("Container not set")
        container.removeChild(hitAnimation)
        this.container = null
        dust.clear()
        crumbs.clear()
    }

    companion object {

        /**
         * Measured in milliseconds, because play subtracts timeDeltaMs from it.
         */
        const val EFFECT_LIFE_TIME = 200
        const val EFFECT_OFFSET_TO_CAMERA = 50f

        const val DUST_SIZE = 90f
        const val DUST_SPEED = 200f
        const val DUST_TOP = 60f
        const val DUST_INTERVAL = 0.15f
    }

}
