/*
 * Runs the client side of the rugby battle mode. init stores the map points and creates the ball
 * through the point-base mode adapter. When the local tank entity first appears, its team decides
 * which goal is ally and which is enemy, and goal markers, ball spawn-zone planes and
 * mine-protected zones are then placed. Ball notifications become sounds and HUD messages that
 * depend on the local team. Unloading destroys the ball and clears the team. init must run before
 * the local tank is created, because initTeamObjects reads the lateinit points list.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.getRelationTo
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.team
import alternativa.tanks.battle.objects.tank.components.tankId
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.battlefield.parachute.DroneParachute
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Mode description.
 * - there are two goals: green (ally) and red (enemy)
 * - mines are not allowed in ball spawn zones
 */
class RugbyModel : RugbyModelBase(), BattleModel, TankEntityCreationListener, FlagNotification, FlagMode, ObjectUnloadListener, BattleFinishListener, IPointBaseModeInner {
    /**
     * Ball flag.
     */
    var ball: Ball? = null

    /**
     * Local team.
     */
    var localTankTeam: BattleTeam? = null

    /**
     * Points on the map.
     */
    lateinit var points: List<ClientTeamPoint>

    /**
     * Redux gateway that receives HUD battle messages and provides the battle user list used to
     * name goal scorers.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Battle world service that supplies effect textures, scene objects and audio for this model.
     */
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    /**
     * Keeps the points for the later initTeamObjects call and builds the ball from the first flag
     * only. flags.first() throws if the list is empty.
     */
    override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
        this.points = points
        ball = Model.currentObject.adapt(IPointBaseMode::class).initBall(
                clientBall = flags.first(),
                model = initParam.ballModel,
                parachuteData = Model.currentObject.adapt(DroneParachute::class).parachuteData,
                mode = BattleMode.RUGBY,
                radius = initParam.ballRadius
        )
    }

    /**
     * Both interfaces ask for the mode, and both get RUGBY.
     */
    override val mode: BattleMode
        get() = BattleMode.RUGBY
    override val battleMode: BattleMode
        get() = BattleMode.RUGBY

    /**
     * The GUI flag-state hooks, and several notifications below, have empty bodies in this mode.
     */
    override fun guiShowFlagAtBase(flag: CommonFlag) {
    }

    override fun guiShowFlagCarried(flag: CommonFlag) {
    }

    override fun guiShowFlagDropped(flag: CommonFlag) {
    }

    override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {
        // A face-off is announced in green for every player, whatever their team, and the face-off
        // sound follows.
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.RUGBY_FACE_OFF))
        playSound(sounds.ballFaceOffSound)
    }

    override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
        // isSame is null until the local tank's team is known, so in that window no sound plays.
        // Otherwise the positive sound plays when the carrier is on the local team.
        val isSame = localTankTeam?.isSameTeam(carrier.team)
        if (isSame != null) {
            playSoundEmotional(isSame, sounds.ballTakePositiveSound, sounds.ballTakeNegativeSound)
        }
    }

    override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
    }

    /**
     * A thrown ball and a dropped ball both play the same drop sounds.
     */
    override fun notifyFlagThrownFlying(flag: CommonFlag, formerCarrier: BattleEntity) {
        val isSame = localTankTeam?.isSameTeam(formerCarrier.team)
        if (isSame != null) {
            playSoundEmotional(isSame, sounds.ballDropPositiveSound, sounds.ballDropNegativeSound)
        }
    }

    override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
        val isSame = localTankTeam?.isSameTeam(formerCarrier.team)
        if (isSame != null) {
            playSoundEmotional(isSame, sounds.ballDropPositiveSound, sounds.ballDropNegativeSound)
        }
    }

    override fun notifyFlagDroppedFlying(flag: CommonFlag, formerCarrier: BattleEntity) {
    }

    override fun notifyFlagExiled(flag: CommonFlag) {
    }

    /**
     * Only a known local team gets sound and a message. An ally goal gives a green message and the
     * positive sound. An enemy goal gives a red message and the negative sound.
     */
    override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
        val isSame = localTankTeam?.isSameTeam(deliverer.team)
        if (isSame != null) {
            playSoundEmotional(isSame, sounds.goalPositiveSound, sounds.goalNegativeSound)
            val color = if (isSame) BattleMessageColor.GREEN else BattleMessageColor.RED
            val state = gateway.store.state
            // Looks up the scorer's name by tank id and falls back to "Unknown" when the id is not
            // in the uids map.
            val name = state.battleUsers.uids[deliverer.tankId] ?: "Unknown"
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, BattleMessageContent.RUGBY_GOAL, arrayOf(name)))
        }
    }

    override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Only the first local tank entity sets the team. Later creations, such as respawns, are
        // skipped, so goals and spawn zones are not added twice while localTankTeam stays set.
        if (isLocal && localTankTeam == null) {
            localTankTeam = tank.team
            initTeamObjects()
        }
    }

    /**
     * Resetting localTankTeam lets the next onTankEntityCreated rebuild the team objects.
     */
    override fun objectUnloaded() {
        localTankTeam = null
        ball?.destroy()
        ball = null
    }

    override fun onBattleFinish() {
        val ball = this.ball
        // A ball still in the air is sent back to its base
        if (ball != null && ball.flyingData.isFlying) {
            // The ball stops falling before it is sent back to base.
            ball.stopFalling()
            ball.returnToBase()
        }
    }

    override fun notifyReadyToFaceOff() {
    }

    /**
     * Sorts the points by id. The two goal ids get goal markers and goal models. Every other point
     * becomes a ball spawn point with a visible zone and mine protection.
     */
    private fun initTeamObjects() {
        val pointBase = Model.currentObject.adapt(IPointBaseMode::class)
        // Turns each fixed team into a relation to the local team. For example, when the local
        // team is TEAM_A, teamA is ALLY and teamB is ENEMY.
        val teamA = BattleTeam.TEAM_A.getRelationTo(localTankTeam)
        val teamB = BattleTeam.TEAM_B.getRelationTo(localTankTeam)

        // One transparent texture and one material are shared by every spawn-zone mesh made in the
        // loop.
        val spawnZoneTexture = battleService.world.effectsTexturesRegistry.get(
                initParam.ballSpawnZone.data,
                transparent = true
        )

        val spawnZoneMaterial = SingleTextureMaterial(spawnZoneTexture)
        for (point in points) {
            when (point.id) {
                TEAM_A_GOAL_ID -> initPoint(point, teamA)
                TEAM_B_GOAL_ID -> initPoint(point, teamB)
                else -> {
                    val spawnZone = createBallSpawnZone(point.flagBasePosition, spawnZoneMaterial)
                    battleService.world.addObject(spawnZone)
                    pointBase.addMineProtectedZone(point.flagBasePosition)
                }
            }
        }
        // Runs after the local team and all points have been set up.
        ball?.updateMarkerTexture()
    }

    /**
     * Adds a HUD marker above the goal base and registers the point with the goal model that
     * matches its relation.
     */
    private fun initPoint(point: ClientTeamPoint, relation: TeamRelation) {
        val pointBase = Model.currentObject.adapt(IPointBaseMode::class)
        val baseMarker = HudMarker(80f, 0f)
        baseMarker.material = SpriteMaterial(getBaseMarkerTexture(relation))
        baseMarker.setPosition(point.flagBasePosition)
        // Raises the marker 650 units above the flag base position.
        baseMarker.z += 650f
        battleService.world.addObject(baseMarker)
        pointBase.initPoint(point, getGoalModel(relation))
    }

    /**
     * Texture of the goal base marker.
     */
    private fun getBaseMarkerTexture(teamRelation: TeamRelation): GLTexture =
            battleService.world.effectsTexturesRegistry.get(
                    EmbeddedResources.getBitmapProvider(when (teamRelation) {
                        // Ally goals use the green base marker and enemy goals use the red one.
                        TeamRelation.ALLY -> R.raw.marker_rugby_base_green
                        TeamRelation.ENEMY -> R.raw.marker_rugby_base_red
                    })
            )

    private fun getGoalModel(teamRelation: TeamRelation): Tanks3DSResource =
            when (teamRelation) {
                // The green model is nullable, and !! throws if it is missing when an ally goal is
                // set up. The red model is used as it is.
                TeamRelation.ALLY -> initParam.greenGoalModel!!
                TeamRelation.ENEMY -> initParam.redGoalModel
            }

    /**
     * Ball spawn zone.
     */
    private fun createBallSpawnZone(position: Vector3, material: Material): Mesh {
        // Create zone plane mesh.
        val builder = GeometryBuilder()

        // d is half the side length, so the quad spans 1000 by 1000 units around the point.
        val d = 500f
        val MARKER_HEIGHT_OFFSET = 0.5f

        // The UVs run from 0 to 1 across the corners, so the texture is stretched once over the
        // whole quad.
        val v1 = builder.addVertex(-d, d, MARKER_HEIGHT_OFFSET, 0f, 0f)
        val v2 = builder.addVertex(-d, -d, MARKER_HEIGHT_OFFSET, 0f, 1f)
        val v3 = builder.addVertex(d, -d, MARKER_HEIGHT_OFFSET, 1f, 1f)
        val v4 = builder.addVertex(d, d, MARKER_HEIGHT_OFFSET, 1f, 0f)


        val s1 = builder.addSurface("default")
        s1.addQuadFace(v4, v3, v2, v1)

        val zone = Mesh(builder.build())
        // The mesh is centred on the base and lifted 10 units. With the 0.5 vertex offset, the
        // plane sits 10.5 units above the base position.
        zone.setPosition(position)
        zone.z += 10f
        zone.setMaterial(material)
        return zone
    }

    private val sounds: RugbySoundFX
        get() = initParam.sounds

    private fun playSoundEmotional(positive: Boolean, positiveSound: SoundResource, negativeSound: SoundResource) {
        // Picks the positive or negative sound based on whether the event belongs to the local
        // team.
        when(positive) {
            true -> playSound(positiveSound)
            false -> playSound(negativeSound)
        }
    }

    private fun playSound(soundResource: SoundResource) {
        // Makes a new sound from the resource's audio data on every call and plays it right away.
        battleService.world.audio.createSound(soundResource.audioData).play()
    }

    /**
     * Point ids -2 and -1 mark the TEAM_A and TEAM_B goals. initTeamObjects treats any other id as
     * a ball spawn point.
     */
    companion object {
        /**
         * Team base identifiers.
         */
        const val TEAM_A_GOAL_ID = -2
        const val TEAM_B_GOAL_ID = -1
    }
}
