/*
 * Fits a battle entity out as a tutorial bot when the object is invoked as a function. It adds the
 * path, decision, chassis, movement, obstacle, priority and title components in the order written,
 * and configures the priority component as it is created.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.RemoteTrackedChassisController
import alternativa.tanks.battle.tutorial.bots.BotDecisionMaker
import alternativa.tanks.battle.tutorial.bots.BotMovementController
import alternativa.tanks.battle.tutorial.bots.BotPath
import alternativa.tanks.battle.tutorial.bots.BotPrioritiesInfo
import alternativa.tanks.battle.tutorial.bots.ObstacleDetector
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.entity.BattleEntity

/**
 * Being a function of BattleEntity, the object itself can be passed wherever an entity setup
 * function is expected.
 */
object BattleBotConfig : (BattleEntity) -> Unit {
    const val BOT_ACCURACY_TO_BOT = 1.0f
    const val BOT_INTEREST_TO_BOT = 10.0f

    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent<BotPath>()
            createComponent<BotDecisionMaker>()
            createComponent<TutorialBattleBot>()
            createComponent<RemoteTrackedChassisController>()
            createComponent<BotMovementController>()
            createComponent<ObstacleDetector>()
            // This is the one component given setup at creation: init receives accuracy 1 and
            // interest 10, in that argument order.
            createComponent<BotPrioritiesInfo> {
                init(BOT_ACCURACY_TO_BOT, BOT_INTEREST_TO_BOT)
            }
            createComponent<UserTitleComponent>()
            createComponent<BattleBotTitleConfigurator>()
        }
    }
}
