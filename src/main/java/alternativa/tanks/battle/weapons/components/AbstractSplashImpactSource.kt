/*
 * Turns weapon hits into splash explosions: each tank or static hit builds one splash message,
 * scaled by a subclass-supplied coefficient, and sends it to the tanks on the field. A tank hit
 * skips the tank that was struck directly; a static hit skips none.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.splash.SplashParams

abstract class AbstractSplashImpactSource : EntityComponent() {

    /**
     * Must be assigned before the first hit arrives; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splashParams: SplashParams

    override fun initComponent() {
        entity on TankHitMessage::class then this::applyImpactExcludeTarget
        entity on StaticHitMessage::class then this::applyImpact
    }

    abstract fun getImpactCoeff(hitMessage: HitMessage): Float

    private fun applyImpactExcludeTarget(e: TankHitMessage) {
        applyImpactExcludeTarget(e, e.targetEntity)
    }

    private fun applyImpact(e: StaticHitMessage) {
        applyImpactExcludeTarget(e)
    }

    private fun applyImpactExcludeTarget(hitMessage: HitMessage, excludedEntity: BattleEntity? = null) {
        val impactCoeff = getImpactCoeff(hitMessage)
        val message = SplashExplosionMessage.get(hitMessage.hitPosition, splashParams, impactCoeff)
        val base = getBaseGameMode(world)

        // With a null exclusion no tank matches, so every tank on the field receives the same
        // message instance.
        base.tanksOnField.tanks.filterNot({ it == excludedEntity }).forEach { tank ->
            tank.send(message)
        }
    }

}
