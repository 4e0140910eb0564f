/*
 * Applies recoil to the tank body each time a shot is fired, as a force at the firing barrel's
 * origin along its direction. The magnitude is recoilForce times weaponCoeff, negated.
 * WeaponRecoilChangedMessage can replace recoilForce at runtime, while weaponCoeff changes only
 * through init or direct assignment.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponRecoilChangedMessage

class WeaponRecoilEffectComponent : EntityComponent() {
    var weaponCoeff = 1f
    var recoilForce = 0f

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var body: Body

    fun init(recoilForce: Float, weaponCoeff: Float = 1f) {
        this.recoilForce = recoilForce
        this.weaponCoeff = weaponCoeff
    }

    override fun initComponent() {
        val tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        body = tankPhysicsComponent.body
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        entity.on(ShotMessage::class, 0, false, this::onShot)
        entity.on(WeaponRecoilChangedMessage::class, 0, false, this::setRecoilForce)
    }

    // Pushes the hull opposite to the barrel direction
    private fun onShot(e: ShotMessage) {
        val gunParams = gunParamsCalculator.getBarrelParams(e.barrelIndex)
        // Example: recoilForce 200 and weaponCoeff 1.5 give a magnitude of -300 along the barrel
        // direction.
        body.addWorldForce(gunParams.barrelOrigin, gunParams.direction, -recoilForce * weaponCoeff)
    }

    private fun setRecoilForce(e: WeaponRecoilChangedMessage) {
        recoilForce = e.recoilForce
    }
}
