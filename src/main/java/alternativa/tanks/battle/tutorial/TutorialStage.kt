package alternativa.tanks.battle.tutorial

/**
 * Polled every tick while at the head of TutorialSequence's list.
 */
interface TutorialStage {
    fun isTutorialStageComplete(): Boolean
    fun startTutorialStage()
}
