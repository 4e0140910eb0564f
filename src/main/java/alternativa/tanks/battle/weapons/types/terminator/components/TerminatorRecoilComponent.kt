/*
 * Applies recoil to the tank's physics body whenever the entity fires: local and remote primary
 * shots use the primary force, and guided rocket creation uses the secondary force. initComponent
 * caches the body and gun parameter calculator from sibling components and subscribes to the three
 * messages. Call init to set the forces, or both stay at zero.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

class TerminatorRecoilComponent : EntityComponent() {

   lateinit var body: Body

   lateinit var gunParamsCalculator: GunParamsCalculator

   var primaryRecoilForce: Float = 0.0f

   var secondaryRecoilForce: Float = 0.0f

   fun init(primaryRecoilForce: Float, secondaryRecoilForce: Float) {
      this.primaryRecoilForce = primaryRecoilForce
      this.secondaryRecoilForce = secondaryRecoilForce
   }

   override fun initComponent() {
      super.initComponent()
      // The body and calculator are cached here, so the lateinit fields can only be used after
      // initComponent has run.
      body = entity.getComponent(TankPhysicsComponent::class).body
      gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
      entity.on(TerminatorPrimaryShotMessage::class, 0, false) { createPrimaryRecoilEffect(it.barrelIndex) }
      entity.on(TerminatorPrimaryRemoteShotMessage::class, 0, false) { createPrimaryRecoilEffect(it.barrelIndex) }
      // The rocket message's barrel index is converted to Int here, and createRecoilEffect narrows
      // it back to Byte.
      entity.on(CreateGuidedRocketMessage::class, 0, false) { createSecondaryRecoilEffect(it.barrelIndex.toInt()) }
   }

   private fun createPrimaryRecoilEffect(barrelIndex: Int) {
      createRecoilEffect(barrelIndex, primaryRecoilForce)
   }

   private fun createSecondaryRecoilEffect(barrelIndex: Int) {
      createRecoilEffect(barrelIndex, secondaryRecoilForce)
   }

   private fun createRecoilEffect(barrelIndex: Int, force: Float) {
      // The barrel parameters are looked up on every shot, so the force uses the origin and
      // direction the calculator reports at firing time.
      val barrelParams: GlobalGunParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())
      // Recoil pushes the hull opposite to the shot direction
      body.addWorldForce(barrelParams.barrelOrigin, barrelParams.direction, -force)
   }
}
