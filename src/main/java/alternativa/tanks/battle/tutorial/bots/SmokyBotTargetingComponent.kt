/*
 * Decides whether a bot may fire, and whether a shot would hit. An IsShotAllowedMessage is sent to
 * the entity first. Only when it allows the shot are the barrel parameters from
 * GunParamsCalculator passed to TargetingSystem, which fills a TargetingResult that is reused on
 * every call. initComponent must run before either query, because it resolves both lateinit
 * components.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class SmokyBotTargetingComponent : EntityComponent() {

    private lateinit var targetingSystem: TargetingSystem
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private val targetingResult = TargetingResult()

    override fun initComponent() {
        targetingSystem = entity.getComponent(TargetingSystem::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
    }

    fun canShoot(): Boolean = IsShotAllowedMessage.get(world.gameTime).send(entity).allowed

    fun canHitTarget(): Boolean {
        val message = IsShotAllowedMessage.get(world.gameTime)
        entity.send(message)
        // Targeting runs only when the shot is allowed, so a disallowed shot never costs a
        // targeting pass.
        if (!message.allowed) return false
        val params = gunParamsCalculator.getBarrelParams()
        targetingSystem.target(params, targetingResult)
        targetingResult.use {
            return it.hasTargetHit()
        }
    }
}
