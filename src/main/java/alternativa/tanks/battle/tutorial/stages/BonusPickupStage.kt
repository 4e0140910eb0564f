/*
 * Runs the tutorial step where a first-aid bonus is dropped and the player must drive into it. The
 * bonus is spawned when DropTutorialRepairKit arrives or when the stage starts, whichever comes
 * first, and isBonusExists keeps it to one drop. The spawn point is projected down onto the
 * ground, and that ground point is shared by point tracking and the point-of-interest indicator. A
 * bonus-tank collision finishes the stage, reports statistics and removes both aids.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.bonuses.SpawnTypedBonus
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.weapons.components.EnableWeaponMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.entity.send
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusPickupStage : BaseTutorialStage() {

    companion object {
        private val primarySpawnPosition = Vector3(-243.0f, 2714.0f, 1500.0f)

        private val secondarySpawnPosition = Vector3(1.0f, 1.0f, 1500.0f)
    }

    /**
     * Set on the first drop and cleared on completion, so a second spawn is blocked until the
     * stage ends.
     */
    private var isBonusExists: Boolean = false

    private val bonusGroundPosition = Vector3()

    override var isTutorialStageComplete: Boolean = false

    override fun initComponent() {
        entity.on(DropTutorialRepairKit::class, 0, false) {
            dropBonus()
        }
    }

    private fun dropBonus() {
        if (isBonusExists) return
        isBonusExists = true
        val spawnPosition = selectBonusSpawnPosition()
        entity.send(SpawnTypedBonus(BonusesType.FIRST_AID, spawnPosition))
        bonusGroundPosition.init(projectPointOnGround(spawnPosition))
    }

    /**
     * Uses the primary spot unless the player is within 500 units of it horizontally; e.g. a
     * player at (-243, 2414) is 300 away, so the secondary spot is used.
     */
    private fun selectBonusSpawnPosition(): Vector3 {
        val playerPosition = GetPosition().send(playerTank).position
        val primaryDistance = primarySpawnPosition.distanceXY(playerPosition)
        return if (primaryDistance > 500.0f) primarySpawnPosition else secondarySpawnPosition
    }

    /**
     * dropBonus runs before tracking starts, so bonusGroundPosition is already filled when the
     * tracking callback reads it.
     */
    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_bonus_pickup)
        dropBonus()
        playerTank.send(EnableWeaponMessage)
        playerTank.send(StartPointTracking { it.init(bonusGroundPosition) })
        entity.on(BonusTankCollisionMessage::class, 0, true) {
            complete()
        }
        showPointOfInterestIndicator()
    }

    private fun showPointOfInterestIndicator() {
        entity.send(ShowPointOfInterestIndicator(100f, 200f, 600f, { it.init(bonusGroundPosition) }))
    }

    private fun projectPointOnGround(point: Vector3): Vector3 {
        val rayHit = RayHit()
        // Casts straight down for up to 10000 units; on a miss the unprojected point is returned.
        if (world.collisionDetector.raycastStatic(point, Vector3.DOWN, 10000.0f, 16, rayHit)) {
            return rayHit.position
        }
        return point
    }

    private fun complete() {
        TutorialStatisticsSender.onStepUseFirstAid()
        isBonusExists = false
        isTutorialStageComplete = true
        playerTank.send(StopPointTracking)
        entity.send(HidePointOfInterestIndicator)
    }
}
