/*
 * Runs the client side of the assault battle mode, where TEAM_A points are attack pedestals
 * holding flags and all other points are defended bases. init must run first: it stores the flags,
 * splits the points by team and builds the two flag-state marker materials. When the first local
 * tank entity appears, its team is recorded and initTeamObjects sets up flags, pedestals, defense
 * markers and, for TEAM_A players only, per-flag base markers. Flag events then switch those
 * markers between the on and off materials and play sounds, and a delivery sends a HUD message
 * through the redux gateway. objectUnloaded clears the team so the next local tank rebuilds
 * everything.
 */
package alternativa.tanks.models.battle.assault

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.getRelationTo
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX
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

class AssaultModel : AssaultModelBase(), BattleModel, TankEntityCreationListener, FlagNotification, FlagMode, ObjectUnloadListener, IPointBaseModeInner {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    private val lightingEffectsService: ILightingEffectsService by ServiceDelegate(ILightingEffectsService::class, null)

    /**
     * Holds one marker per flag id, filled only when the local tank is on TEAM_A, so for other
     * players every lookup below finds nothing.
     */
    private val baseMarkers = ArrayList<HudMarker>()

    /**
     * Stays null until the first local tank is created; it is the guard that keeps initTeamObjects
     * to one run per load.
     */
    private var localTankTeam: BattleTeam? = null

    private lateinit var flags: List<ClientFlag>

    /**
     * Both lists are set only in init; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  attackPoints: List<ClientTeamPoint>
    lateinit var  defensePoints: List<ClientTeamPoint>

    private lateinit var onMaterial: SpriteMaterial
    private lateinit var offMaterial: SpriteMaterial

    override val battleMode: BattleMode get() {
        return BattleMode.AS
    }

    override val mode: BattleMode get() {
        return BattleMode.AS
    }

    override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
        this.flags = flags

        val attack = ArrayList<ClientTeamPoint>()
        val defense = ArrayList<ClientTeamPoint>()

        // Only TEAM_A goes to attack and any other team goes to defense, so points [A, B, A] give
        // two attack points and one defense point.
        points.forEach{
            if (it.teamType === BattleTeam.TEAM_A) {
                attack.add(it)
            } else {
                defense.add(it)
            }
        }

        attackPoints = attack
        defensePoints = defense

        val world = battleService.world
        val textureRegistry = world.effectsTexturesRegistry
        // The on material is shown while the flag is at its pedestal and the off material while it
        // is away.
        onMaterial = SpriteMaterial(textureRegistry[EmbeddedResources.getBitmapProvider(R.raw.marker_flag_on_base_green)])
        offMaterial = SpriteMaterial(textureRegistry[EmbeddedResources.getBitmapProvider(R.raw.marker_flag_off_base_green)])
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Later creations of the local tank, such as respawns, skip this because the team is
        // already known.
        if (isLocal && localTankTeam === null) {
            localTankTeam = tank.getTeam()
            initTeamObjects()
        }
    }

    override fun objectUnloaded() {
        localTankTeam = null
    }

    private fun initTeamObjects() {
        val model = Model.currentObject.adapt(IPointBaseMode::class)

        // Flags and attack pedestals are styled by the relation of TEAM_A to the local team, and
        // defense points by that of TEAM_B.
        val ally = getRelationTo(BattleTeam.TEAM_A, localTankTeam)
        val enemy = getRelationTo(BattleTeam.TEAM_B, localTankTeam)
        flags.forEach {
            val flagModel = initParam.flagModel
            // The !! throws if the init parameters carry no flag model.
            model.initFlag(it, ally, flagModel!!, getFlagAndPedestalTexture(ally))
        }
        defensePoints.forEach {

            val marker = HudMarker(80f, 0f);


            marker.material = SpriteMaterial(getBaseMarker(enemy))
            marker.setPosition(it.flagBasePosition)
            // Lifts the marker 650 units above the base position so it floats over the point.
            marker.z = marker.z + 650
            battleService.world.addObject(marker)

            // Defense points borrow the lighting set up for the CP mode.
            model.initNewStylePoint(it, enemy,initParam.pointResources, lightingEffectsService.getLightForMode(BattleMode.CP))


        }
        attackPoints.forEach {
            val marker = initParam.newPedestalModel
            model.initPoint(it, marker!!, getFlagAndPedestalTexture(ally))
            // Only attackers get the flag-state base markers.
            if (localTankTeam === BattleTeam.TEAM_A) {
                initBaseMarker(it.id)
            }
        }
    }

    private fun initBaseMarker(id: Int) {
        // The point id is used directly as an index into attackPoints, flags and baseMarkers.
        // add(id, marker) needs id to be at most the current size, so ids must arrive as 0, 1, 2
        // and so on in list order.
        val flagBasePosition = attackPoints[id]
        val flag = flags[id]
        val marker = HudMarker()
        // The starting material reflects the flag state at creation time, and later flag events
        // keep it current.
        marker.material = (if (flag.state === FlagState.AT_BASE) onMaterial else offMaterial)
        marker.setPosition(flagBasePosition.flagBasePosition)
        marker.z = marker.z + 650
        battleService.world.addObject(marker)
        // The marker is also registered to tick every frame, in addition to being added to the
        // world.
        battleService.world.addTickFunction(marker)
        baseMarkers.add(id, marker)
    }

    private fun getFlagAndPedestalTexture(teamRelation: TeamRelation): TextureResource {
        return when (teamRelation) {
            // The !! throws when the matching texture is missing from the init parameters.
            TeamRelation.ALLY -> initParam.greenFlagAndPedestalTexture!!
            TeamRelation.ENEMY -> initParam.redFlagAndPedestalTexture!!
        }
    }

    private fun getBaseMarker(teamRelation: TeamRelation): GLTexture {
        val world = battleService.world
        val textureRegistry = world.effectsTexturesRegistry
        val markerRes = when (teamRelation) {
            TeamRelation.ALLY -> EmbeddedResources.getBitmapProvider(R.raw.marker_as_base_green)
            TeamRelation.ENEMY -> EmbeddedResources.getBitmapProvider(R.raw.marker_as_base_red)
        }
        return textureRegistry[markerRes]
    }

    override fun guiShowFlagCarried(flag: CommonFlag) {
        // getOrNull makes this a no-op for flag ids without a marker, including every flag when
        // the local player defends.
        baseMarkers.getOrNull(flag.id)?.let { it.material = offMaterial }
    }

    override fun guiShowFlagDropped(flag: CommonFlag) {
    }

    override fun guiShowFlagAtBase(flag: CommonFlag) {
        baseMarkers.getOrNull(flag.id)?.let { it.material = onMaterial }
    }

    override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
        playSound(sounds().flagTakeSound)
        // Taking a flag reuses the carried-flag GUI path, so the marker turns to the off material.
        guiShowFlagCarried(flag)
    }

    override fun notifyFlagExiled(flag: CommonFlag) {
    }

    override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {
    }

    override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
        // A returned flag is back at base, so the marker goes back to the on material.
        baseMarkers.getOrNull(flag.id)?.let { it.material = onMaterial }
        playSound(sounds().flagReturnSound)
    }

    override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
        playSound(sounds().flagDropSound)
    }

    override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
        // After delivery the flag counts as at base again. The message is green for TEAM_A players
        // and red for everyone else.
        baseMarkers.getOrNull(flag.id)?.let { it.material = onMaterial }
        playSound(sounds().winSound)
        val color = if (localTankTeam === BattleTeam.TEAM_A) BattleMessageColor.GREEN else BattleMessageColor.RED
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, BattleMessageContent.ASSAULT_DELIVER_FLAG, arrayOf()))
    }

    override fun notifyReadyToFaceOff() {
    }

    override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {
        // Only TEAM_A players get an active flag trigger, so only attackers can pick flags up.
        localFlagCarrier.enabled = localTankTeam === BattleTeam.TEAM_A
    }

    private fun sounds(): AssaultSoundFX {
        return initParam.sounds
    }

    private fun playSound(soundResource: SoundResource) {
        // A new sound object is created and played on every call.
        battleService.world.audio.createSound(soundResource.audioData).play()
    }
}
