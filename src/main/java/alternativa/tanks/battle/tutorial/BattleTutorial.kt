/*
 * Game mode for the tutorial battle, using deathmatch rules and deathmatch target evaluators with
 * shorter respawn timings. On each SpawnTank event it spawns the given tank, giving the player
 * more health than bots. Each spawn sends the spawn message first and then moves the tank to the
 * semi-active client state.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.dm.DMCommonTargetEvaluator
import alternativa.tanks.models.battle.dm.DMIsisTargetEvaluator
import alternativa.tanks.models.battle.dm.DMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.DMRicochetTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

internal class BattleTutorial : GameMode() {

    override val battleMode: BattleMode = BattleMode.DM

    override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()

    override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()

    override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()

    override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()

    override fun initComponent() {
        super.initComponent()
        respawnDurationMs = RESPAWN_DURATION
        // With RESPAWN_DURATION at 2000 this is 2000 / 4 * 3 = 1500. The integer division comes
        // first, so durations not divisible by 4 are rounded down before the multiply.
        respawnCameraDelayMs = RESPAWN_DURATION / 4 * 3
        // 2000 * 0.75 = 1500, so the wreck stays on the field as long as the camera delay lasts.
        wreckOnFieldDurationMs = (RESPAWN_DURATION * 0.75f).toInt()
        entity.on(SpawnTank::class, 0, false) { spawn(it.tank, it.position, it.rotation) }
    }

    private fun spawn(tank: BattleEntity, position: Vector3, rotation: Float = 0.0f) {
        val orientation = Vector3(0.0f, 0.0f, rotation)
        // Rotation goes into the z component only. Health of 2000 or 1000 fits in a Short without
        // loss.
        tank.send(SpawnMessage(position, orientation, getTankHealth(tank).toInt().toShort(), 1, BattleTeam.NONE))
        tank.send(ClientTankStateMessage(ClientTankState.SEMI_ACTIVE))
    }

    /**
     * Only the entity tagged LocalTank gets player health; every other tank gets bot health.
     */
    private fun getTankHealth(tank: BattleEntity): Float = if (tank.tag == "LocalTank") PLAYER_MAX_HEALTH else BOT_MAX_HEALTH

    companion object {
        private const val RESPAWN_DURATION = 2000

        const val BOT_MAX_HEALTH = 1000.0f
        const val PLAYER_MAX_HEALTH = 2000.0f
    }
}
