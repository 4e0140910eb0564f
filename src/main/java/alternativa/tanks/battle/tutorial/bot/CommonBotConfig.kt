/*
 * Prepares a tutorial bot entity by attaching health (starting at 1000), bot data, Smoky targeting
 * and a weapon controller. Because it is an entity-to-Unit function, it can be passed anywhere an
 * entity configurator is expected.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.BattleEntity

object CommonBotConfig : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(HealthComponent::class) {
            init(1000f)
        }
        // TargetPracticeBot looks up these three components in initComponent.
        entity.createComponent(BotData::class)
        entity.createComponent(SmokyBotTargetingComponent::class)
        entity.createComponent(BotWeaponController::class)
    }
}
