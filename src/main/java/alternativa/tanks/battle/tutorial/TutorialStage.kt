/*
 * A tutorial step that TutorialSequence starts and then polls each tick for completion.
 */
package alternativa.tanks.battle.tutorial

interface TutorialStage {
    val isTutorialStageComplete: Boolean
    fun startTutorialStage()
}
