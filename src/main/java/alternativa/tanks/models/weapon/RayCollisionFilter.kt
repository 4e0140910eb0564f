/*
 * Decides which bodies a ray may hit. It always rejects excludedBody. Once selfTeam is set, it
 * also rejects tank bodies of the same team and tanks that are dead. Callers set excludedBody and
 * selfTeam before casting the ray. clear() resets only the excluded body and leaves selfTeam
 * unchanged.
 */
package alternativa.tanks.models.weapon

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.isTankBody
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class RayCollisionFilter(var excludedBody: Body? = null) : IRayCollisionFilter {

    private val getState = GetTankState()

    var selfTeam: BattleTeam? = null

    override fun considerBody(body: Body): Boolean {
        if (excludedBody == body) return false
        return if (selfTeam != null && body.isTankBody()) {
            // Teammates are rejected only when selfTeam is not NONE, so a NONE team never filters
            // by team here.
            if (selfTeam!!.isSameTeam((body.data as BattleEntity).getTeam()) && selfTeam != BattleTeam.NONE) {
                return false
            }
            // The same GetTankState object is sent to the body's entity on each call to read its
            // current state.
            val state = getState.send(body.data as BattleEntity).state
            if (state == ClientTankState.DEAD) {
                return false
            }
            excludedBody != body
        } else {
            excludedBody != body
        }
    }

    fun clear() {
        excludedBody = null
    }
}
