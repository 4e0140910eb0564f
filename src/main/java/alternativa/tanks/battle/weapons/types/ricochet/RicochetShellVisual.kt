/*
 * Draws a ricochet shell as a looping animated sprite with a pooled animated light, and keeps both
 * on the shell's interpolated position each tick after physics. init must be called before the
 * entity is added to battle, because addToBattle reads sfxData. initComponent gets the sibling
 * RaycastShell and subscribes to add and remove messages. Those handlers register and unregister
 * the sprite, the tick function and the light with the world. The light gets its position from a
 * PositionProvider vector that tick overwrites.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.Object3DPositionProvider

class RicochetShellVisual : EntityComponent(), TickFunction {
    val sprite = AnimatedSprite3D(SPRITE_SIZE, SPRITE_SIZE)
    lateinit var raycastShell: RaycastShell

    lateinit var distanceWeakening: DistanceWeakening
    var light: AnimatedLightEffect? = null

    val lightPositionProvider = PositionProvider()
    lateinit var sfxData: RicochetSFXData

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Must run before AddToBattleMessage arrives, or addToBattle fails on the uninitialized
     * lateinit sfxData.
     */
    fun init(sfxData: RicochetSFXData, distanceWeakening: DistanceWeakening) {
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening

        sprite.looped = true
        sprite.setAnimationData(sfxData.shellTextureAnimation)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        // Resets alpha to full opacity each time the shell is added.
        sprite.alpha = 1f
        world.addObject(sprite)

        world.addTickFunction(this)
        light = world.objectPool.getObject(AnimatedLightEffect::class).also {
            it.init(lightPositionProvider, sfxData.shellLightAnimation, looped = true)
            world.addGraphicEffect(it)
        }
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(sprite)
        world.removeTickFunction(this)

        // light is null if the shell was never added, and it is cleared after kill so a second
        // removal does nothing.
        light?.let {
            it.kill()
            light = null
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val deltaSec = deltaMillis / 1000f
        sprite.update(deltaSec)
        sprite.setPosition(raycastShell.interpolatedPosition)
        // Rotation drops by 3 per second, so a 16 ms frame subtracts 0.048.
        sprite.rotation -= deltaSec * 3
        // Shrink the sprite as the shell loses power over distance
        (SPRITE_SIZE * distanceWeakening.getImpactCoeff(raycastShell.trajectoryLength))
               .also {
                    // Width and height both become 300 times the impact coefficient, so a
                    // coefficient of 0.5 gives 150.
                    sprite.width = it
                    sprite.height = it
               }
        lightPositionProvider.position.init(raycastShell.interpolatedPosition)
    }

    class PositionProvider : Object3DPositionProvider {
        /**
         * tick writes this vector and the light reads it, which keeps the light on the shell.
         */
        val position = Vector3()

        override fun initPosition(obj: Object3D) {
            obj.setPosition(position)
        }

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            obj.setPosition(position)
        }

        override fun destroy() {}
    }

    companion object {
        const val SPRITE_SIZE = 300f
    }
}
