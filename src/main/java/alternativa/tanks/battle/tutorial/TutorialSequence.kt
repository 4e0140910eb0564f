/*
 * Runs the tutorial as an ordered list of stages, advancing from one tick to the next.
 * initComponent takes the tanks factory from the entity and builds the list, so that component
 * must already exist. startComponent hides the menu button through the redux gateway and registers
 * the tick. The head of the list is the current stage: once it reports completion, it is dropped
 * and the new head is started.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.tutorial.stages.BattleStage
import alternativa.tanks.battle.tutorial.stages.BonusPickupStage
import alternativa.tanks.battle.tutorial.stages.PlayerTankStage
import alternativa.tanks.battle.tutorial.stages.ShowBattleViewStage
import alternativa.tanks.battle.tutorial.stages.TankMovementStage
import alternativa.tanks.battle.tutorial.stages.TargetPracticeStage
import alternativa.tanks.battle.tutorial.stages.TutorialCompleteStage
import alternativa.tanks.battle.tutorial.stages.TutorialSetupStage
import alternativa.tanks.entity.EntityComponent
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement

class TutorialSequence : EntityComponent(), TickFunction {
    lateinit var gateway: ReduxToModelGateway<TOState>
    lateinit var tanksFactory: TutorialTanksFactory

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    var stages: List<TutorialStage> = emptyList()

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        tanksFactory = getEntity().getComponent()
        createStages()
    }

    private fun createStages() {
        // The sentinels bracket the real stages. The leading one is already complete, so the first
        // tick starts TutorialSetupStage. The trailing one never completes, so the list never
        // empties and advancing stops after TutorialCompleteStage finishes.
        stages = listOf(
                SentinelStage(true),
                getEntity().createComponent<TutorialSetupStage>(),
                getEntity().createComponent<PlayerTankStage>(),
                getEntity().createComponent<ShowBattleViewStage>(),
                getEntity().createComponent<TankMovementStage>(),
                getEntity().createComponent<TargetPracticeStage>(),
                getEntity().createComponent<BonusPickupStage>(),
                getEntity().createComponent<BattleStage> {
                    init(6)
                },
                getEntity().createComponent<TutorialCompleteStage>(),
                SentinelStage(false)
        )
    }

    override fun startComponent() {
        hideMenuButton()
        getWorld().addTickFunction(this)
    }

    private fun hideMenuButton() {
        gateway.dispatch(BattleViewActions.SetVisibility(false, BattleViewElement.Menu))
    }

    /**
     * At most one stage advances per tick, so a stage that is complete as soon as it starts still
     * waits one more tick before being replaced.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (isCurrentStageComplete()) {
            startNextStage()
        }
    }

    private fun isCurrentStageComplete() = stages[0].isTutorialStageComplete

    private fun startNextStage() {
        stages = stages.drop(1)
        stages[0].startTutorialStage()
    }

    class SentinelStage(override val isTutorialStageComplete: Boolean) : TutorialStage {

        override fun startTutorialStage() = Unit
    }
}
