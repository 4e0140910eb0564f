/*
 * Declares what a point-based battle mode offers. It creates flags, balls and control points from
 * server data, and it lists the points and flags it holds. It can also drop the carried flag and
 * add mine-free zones around bases.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.teamlight.ModeLight
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battleservice.BattleMode
import tanks.client.lobby.redux.battle.hud.TeamRelation

interface IPointBaseMode {

    /**
     * Registers a zone around the given base position in which mines are prevented.
     */
    fun addMineProtectedZone(basePosition: Vector3)

    fun forceDropFlag()

    fun getFlags(): List<ClientFlag>

    val points: List<ClientTeamPoint>

    /**
     * Builds a ball from flag data, a 3D model, parachute data, the battle mode and a radius, and
     * returns the resulting Ball.
     */
    fun initBall(
        clientBall: ClientFlag,
        model: Tanks3DSResource,
        parachuteData: ParachuteData,
        mode: BattleMode,
        radius: Float
    ): Ball

    fun initFlag(
        clientFlag: ClientFlag,
        teamRelation: TeamRelation,
        flagModel: Tanks3DSResource,
        flagTexture: TextureResource
    )

    /**
     * Sets up a point from its resources and mode lighting, coloured by its relation to the local
     * player's team.
     */
    fun initNewStylePoint(
        pointData: ClientTeamPoint,
        teamRelation: TeamRelation,
        pointResources: PointResources,
        modeLight: ModeLight
    )

    /**
     * pedestalTexture defaults to null, so callers may pass only a pedestal model.
     */
    fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource, pedestalTexture: TextureResource? = null)
}
