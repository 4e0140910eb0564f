/*
 * Plays the cosmetic and physical side of an Ares ultimate shot. initComponent finds the hull,
 * skin and physics components, builds a gun animation when the skin has an inbuilt gun, and
 * registers that animation's tick function. Each AresUltimateShotMessage then pushes the body back
 * opposite the fire direction at the ultimate origin, starts the animation and plays a positioned
 * sound. init must run before the first shot, because the shot uses the sound and direction it
 * sets.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.ares.AresUltimateEffectParams
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateShotMessage
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class AresUltimateEffectComponent : EntityComponent() {

    // Weapons sfx parameters
    private var recoilForce: Float = 0.toFloat()
    private lateinit var localFireDirection: Vector3
    private lateinit var shotSound: Sound3D

    /**
     * Stays null when the skin has no inbuilt gun; recoil and sound still work without it.
     */
    private var gunAnimation: AresGunAnimationController? = null
    /**
     * Reused on each shot so that no new vector is allocated.
     */
    private val recoilForceVector = Vector3()

    /**
     * Given in the tank's local frame and read fresh from the hull on each access.
     */
    private val ultimatePosition: Vector3
        get() = hullComponent.ultimateOriginPoint


    private lateinit var hullComponent: HullComponent

    fun init(sfx: AresUltimateEffectParams) {
        recoilForce = sfx.recoilForce
        localFireDirection = sfx.localGunDirection

        // Uses the component's world, so call this only once the component is attached.
        shotSound = world.audio.createSound3D(sfx.shotSound.audioData)
        shotSound.name = "ares ultimate shot"
        shotSound.volume = 2f
    }

    private lateinit var hullSkinComponent: HullSkinComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent


    override fun initComponent() {
        hullSkinComponent = entity.getComponent(HullSkinComponent::class)
        hullComponent = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)

        val gun = hullSkinComponent.skin.inbuiltGun
        if (gun != null) {
            gunAnimation = AresGunAnimationController(gun)
        }

        entity.on(AresUltimateShotMessage::class) { playShotEffect() }

        // Registered here and removed in destroyComponent, so the pair stays balanced only when
        // the gun existed at init.
        if(gunAnimation != null)
            world.addTickFunction(gunAnimation!!.tickFunction)
    }

    override fun destroyComponent() {
        if(gunAnimation != null)
            world.removeTickFunction(gunAnimation!!.tickFunction)
    }

    private fun playShotEffect() {
        // Apply recoil force to tank body
        recoilForceVector.init(localFireDirection).scale(-recoilForce)
        tankPhysicsComponent.body.addLocalForce(ultimatePosition, recoilForceVector)
        // Play sound and animation
        gunAnimation?.start()
        // The sound needs a world position, but ultimatePosition is local to the tank.
        getWorldPosition(ultimatePosition, soundPosition)
        shotSound.setPosition(soundPosition)
        shotSound.play()
    }

    /**
     * Applies the tank's interpolated 3x4 transform (rotation plus the m03/m13/m23 translation) to
     * a local point. Inside this method, the parameter named world hides the component's world
     * property.
     */
    private fun getWorldPosition(local: Vector3, world: Vector3) {
        val matrix = tankPhysicsComponent.interpolatedMatrix
        world.x = matrix.m00 * local.x + matrix.m01 * local.y + matrix.m02 * local.z + matrix.m03
        world.y = matrix.m10 * local.x + matrix.m11 * local.y + matrix.m12 * local.z + matrix.m13
        world.z = matrix.m20 * local.x + matrix.m21 * local.y + matrix.m22 * local.z + matrix.m23
    }

    companion object {
        /**
         * Scratch vector in the companion object, so every instance shares it and overwrites it on
         * each shot.
         */
        private val soundPosition = Vector3()
    }
}
