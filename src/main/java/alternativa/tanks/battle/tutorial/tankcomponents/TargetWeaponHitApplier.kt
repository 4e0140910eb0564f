/*
 * Applies tutorial hits to a target tank. Each ApplyHit is scaled by the current resistance and
 * written back as new health through SetHealthMessage. If that leaves health at zero, the tank is
 * killed and a KillEvent goes to the game mode entity. Resistance is changed only by the
 * SetDamageResistance and ResetDamageResistance messages, so it holds across hits until reset.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.damageindicator.DamageMessage
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class TargetWeaponHitApplier : EntityComponent() {
    private lateinit var tankComponent: TankComponent
    private lateinit var healthComponent: HealthComponent
    /**
     * Fraction of incoming damage removed; 0 means full damage is taken.
     */
    private var damageResistance: Float = 0f

    override fun initComponent() {
        tankComponent = getEntity().getComponent(TankComponent::class)
        healthComponent = getEntity().getComponent(HealthComponent::class)
        getEntity().on(ApplyHit::class, 0, false, ::applyHit)
        getEntity().on(SetDamageResistance::class, 0, false) { damageResistance = it.resistance }
        getEntity().on(ResetDamageResistance::class, 0, false) { damageResistance = 0f }
    }

    fun applyHit(m: ApplyHit) {
        if (tankComponent.isTankAlive()) {
            val appliedDamage = applyResistance(m.damage)
            getEntity().send(SetHealthMessage.get(healthComponent.health - appliedDamage))

            // Read after the SetHealthMessage send, so it reflects whatever the health handler
            // stored; only an exact zero takes the kill path.
            if (healthComponent.health == 0f) {
                die(getEntity())
                getGameModeEntity(getWorld()).send(KillEvent(m.shooter, getEntity()))
            }

            // Damage numbers are shown only for hits whose shooter is tagged LocalTank.
            if (isPlayer(m.shooter)) {
                getEntity().send(DamageMessage(
                        indicatorType = DamageIndicatorType.DAMAGE,
                        damageAmount = appliedDamage.toInt(),
                        critical = false,
                        fatal = healthComponent.health <= 0))
            }

        }
    }

    /**
     * For example, damage 40 with resistance 0.25 gives 40 * 0.75 = 30.
     */
    private fun applyResistance(damage: Float) = damage * (1 - damageResistance)

    private fun isPlayer(shooter: BattleEntity) = shooter.tag == "LocalTank"
}
