/*
 * Vetoes firing whenever the weapon's lifecycle is inactive or the tank is stunned. The same
 * isActive check answers all three permission queries: single shots, starting a stream and
 * continuing a stream. Stun state is tracked from the stun effect enable and disable messages.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStillFireAllowedMessage
import alternativa.tanks.entity.EntityComponent

class OnlyActiveWeaponFire : EntityComponent() {

    lateinit var weaponLifecycle: WeaponLifecycle
    /**
     * Starts false, so the weapon counts as unstunned until an EnableStunEffect arrives;
     * DisableStunEffect resets it.
     */
    var isStunned: Boolean = false

    override fun initComponent() {
        weaponLifecycle = entity.getComponent(WeaponLifecycle::class)
        entity.on(IsShotAllowedMessage::class, 0, false){
            msg ->
            msg.denyIfNot(isActive)
        }
        entity.on(IsStillFireAllowedMessage::class, 0, false){
            msg ->
            msg.denyIfNot(isActive)
        }
        entity.on(IsStartFireAllowedMessage::class, 0, false){
            msg ->
            msg.denyIfNot(isActive)
        }
        entity.on(EnableStunEffect::class, 0, false){
            isStunned = true
        }
        entity.on(DisableStunEffect::class, 0, false){
            isStunned = false
        }

    }

    /**
     * Evaluated on every query, so lifecycle or stun changes apply at the next check; for example,
     * active but stunned gives false and the request is denied.
     */
    private val isActive get() = weaponLifecycle.active && !isStunned

}
