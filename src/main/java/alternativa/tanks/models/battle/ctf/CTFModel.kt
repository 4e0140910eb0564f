/*
 * Runs the capture-the-flag battle mode on the client. `init` stores the two flags and two team
 * points and builds the on-base and off-base marker sprites. The first local tank fixes the local
 * team, which places HUD markers above both bases and sets up flags and pedestals through the
 * current object's `IPointBaseMode`. After that, flag events swap marker sprites, play sounds from
 * the init params and dispatch coloured battle messages to the redux store. `init` must run before
 * that first local tank is created, and `objectUnloaded` resets the team and caches so the
 * sequence can start over.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.getRelationTo
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.getTankId
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class CTFModel : CaptureTheFlagModelBase(), BattleModel, TankEntityCreationListener,
    FlagNotification, ObjectUnloadListener, FlagMode, IPointBaseModeInner {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)

    /**
     * Assigned only in `init`, so reading them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var flagA: ClientFlag
    lateinit var flagB: ClientFlag
    /**
     * Stays null until the first local tank appears, then gates one-time team setup and the
     * flag-take sound; it is reset to null on unload.
     */
    var localTankTeam: BattleTeam? = null
    lateinit var pointA: ClientTeamPoint
    lateinit var pointB: ClientTeamPoint
    /**
     * Holds one marker per relation rather than per team, so a flag's `teamRelation` finds the
     * marker above that flag's own base.
     */
    val markers = mutableMapOf<TeamRelation, HudMarker>()
    /**
     * `onMaterials` is shown while a flag sits at its base and `offMaterials` while it is away;
     * both are keyed `ALLY` (green) and `ENEMY` (red) and filled in `init`.
     */
    val onMaterials = mutableMapOf<TeamRelation, SpriteMaterial>()
    val offMaterials = mutableMapOf<TeamRelation, SpriteMaterial>()

    override val mode get() = BattleMode.CTF

    override val battleMode get() = BattleMode.CTF

    override fun notifyFlagDroppedFlying(flag: CommonFlag, entity: BattleEntity) {
        super<FlagNotification>.notifyFlagDroppedFlying(flag, entity)
    }

    override fun notifyFlagThrownFlying(flag: CommonFlag, entity: BattleEntity) {
        super<FlagNotification>.notifyFlagThrownFlying(flag, entity)
    }

    /**
     * Needs at least two flags and two points, otherwise indexing throws. Index 0 is paired with
     * `TEAM_A` and index 1 with `TEAM_B` in `initTeamObjects`.
     */
    override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
        flagA = flags[0]
        flagB = flags[1]
        pointA = points[0]
        pointB = points[1]

        var texturesRegistry: TextureResourcesRegistry = battleService.world.effectsTexturesRegistry
        onMaterials[TeamRelation.ALLY] = SpriteMaterial(texturesRegistry[EmbeddedResources.getBitmapProvider(
            R.raw.marker_flag_on_base_green)])
        onMaterials[TeamRelation.ENEMY] = SpriteMaterial(texturesRegistry[EmbeddedResources.getBitmapProvider(
            R.raw.marker_flag_on_base_red)])
        offMaterials[TeamRelation.ALLY] = SpriteMaterial(texturesRegistry[EmbeddedResources.getBitmapProvider(
            R.raw.marker_flag_off_base_green)])
        offMaterials[TeamRelation.ENEMY] = SpriteMaterial(texturesRegistry[EmbeddedResources.getBitmapProvider(
            R.raw.marker_flag_off_base_red)])
    }

    /**
     * Only the first local tank sets the team, so later local tanks don't place duplicate markers
     * while `localTankTeam` is non-null.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal && localTankTeam == null) {
            localTankTeam = tank.getTeam()
            initTeamObjects()
        }
    }

    /**
     * The material maps are emptied here, so `init` has to refill them before the next local tank
     * triggers `initTeamObjects`; otherwise `getValue` throws `NoSuchElementException`.
     */
    override fun objectUnloaded() {
        localTankTeam = null
        markers.clear()
        onMaterials.clear()
        offMaterials.clear()
    }

    private fun initTeamObjects() {
        // Both models are required here, and `!!` throws if the init params lack either one.
        val flagModel = initParam.flagModel!!
        val newPedestalModel = initParam.newPedestalModel!!
        // Each team's relation to the local team decides its colours, for example green markers
        // and textures when `TEAM_A` is the local team.
        val teamRelationA: TeamRelation = getRelationTo(BattleTeam.TEAM_A, localTankTeam)
        val teamRelationB: TeamRelation = getRelationTo(BattleTeam.TEAM_B, localTankTeam)
        val mode = Model.currentObject.adapt(IPointBaseMode::class)

        // Markers are built first and read `onMaterials` and `offMaterials`, which `init` must
        // already have filled.
        initBaseMarker(teamRelationA, flagA, pointA)
        initBaseMarker(teamRelationB, flagB, pointB)

        mode.initFlag(flagA, teamRelationA, flagModel, getFlagAndPedestalTexture(teamRelationA))
        mode.initFlag(flagB, teamRelationB, flagModel, getFlagAndPedestalTexture(teamRelationB))
        mode.initPoint(pointA, newPedestalModel, getFlagAndPedestalTexture(teamRelationA))
        mode.initPoint(pointB, newPedestalModel, getFlagAndPedestalTexture(teamRelationB))
    }

    private fun initBaseMarker(teamRelation: TeamRelation, flag: ClientFlag, point: ClientTeamPoint) {
        val marker = HudMarker()
        // The starting sprite follows the flag's current state, so a flag already taken when the
        // local player joins shows the off-base marker.
        marker.material = (if (flag.state == FlagState.AT_BASE) onMaterials else offMaterials).getValue(teamRelation)
        marker.setPosition(point.flagBasePosition)
        // Lifts the marker 650 units along z above the flag base position, so it floats over the
        // pedestal.
        marker.z = marker.z + 650
        battleService.world.addObject(marker)
        // The marker is registered both as a world object and as a tick function, so it is drawn
        // and updated each frame.
        battleService.world.addTickFunction(marker)
        markers[teamRelation] = marker
    }

    /**
     * Picks green for ally and red for enemy; `!!` throws if the init params have no texture for
     * that colour.
     */
    private fun getFlagAndPedestalTexture(teamRelation: TeamRelation): TextureResource {
        return when (teamRelation) {
            TeamRelation.ALLY -> initParam.greenFlagAndPedestalTexture
            TeamRelation.ENEMY -> initParam.redFlagAndPedestalTexture
        }!!
    }

    private fun addCTFMessage(message: BattleMessageContent, user: BattleEntity) {
        // Resolves the user id through the tank id in the store's battle users, and falls back to
        // "Unknown" when it is absent.
        val uid = gateway.store.state.battleUsers.uids[user.getTankId()] ?: "Unknown"
        // The message is green when the user shares the local team and red otherwise.
        val color: BattleMessageColor = if (user.getTeam() == localTankTeam) {
            BattleMessageColor.GREEN
        } else {
            BattleMessageColor.RED
        }
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, message, arrayOf(uid)))
    }

    private fun updateMarkerMaterial(teamRelation: TeamRelation, materials: Map<TeamRelation, SpriteMaterial>) {
        markers.getValue(teamRelation).material = materials.getValue(teamRelation)
    }

    override fun guiShowFlagCarried(flag: CommonFlag) {
        updateMarkerMaterial(flag.teamRelation, offMaterials)
    }

    override fun guiShowFlagAtBase(flag: CommonFlag) {
        updateMarkerMaterial(flag.teamRelation, onMaterials)
    }

    override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
        // The take sound plays only once the local team is known, while the marker switches to
        // off-base in every case.
        if (localTankTeam != null) {
            playSound(sounds().flagTakeSound)
        }
        guiShowFlagCarried(flag)
    }

    override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
        // A null tank means no player returned the flag, so the message is skipped but the marker
        // still resets and the sound still plays.
        showFlagReturnMessage(tank)
        updateMarkerMaterial(flag.teamRelation, onMaterials)
        playSound(sounds().flagReturnSound)
    }

    override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
        // Only a sound plays here, and the marker keeps the off-base sprite it got when the flag
        // was taken.
        playSound(sounds().flagDropSound)
    }

    override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
        addCTFMessage(BattleMessageContent.CTF_CAPTURED_FLAG, deliverer)
        // A delivered flag goes back to its base, so its marker returns to the on-base sprite.
        updateMarkerMaterial(flag.teamRelation, onMaterials)
        playSound(sounds().winSound)
    }

    override fun notifyFlagExiled(flag: CommonFlag) {
        // Empty
    }

    override fun notifyReadyToFaceOff() {
        // Empty
    }

    override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {
        // Empty
    }

    private fun playSound(soundResource: SoundResource) {
        // A new sound is created from the resource's audio data on every call.
        battleService.world.audio.createSound(soundResource.audioData).play()
    }

    private fun sounds(): CaptureTheFlagSoundFX {
        return initParam.sounds
    }

    override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {
        // Empty
    }

    private fun showFlagReturnMessage(tank: BattleEntity?) {
        if (tank != null) {
            addCTFMessage(BattleMessageContent.CTF_RETURNED_FLAG, tank)
        }
    }

    override fun guiShowFlagDropped(flag: CommonFlag) {
        // Empty
    }
}
