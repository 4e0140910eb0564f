/*
 * Client side of a placed bomb: on load it registers a spherical check zone, stores a BombData
 * with the local tank's body, plays a placement sound and starts a pooled countdown effect. bang()
 * stops that countdown and plays the explosion, crater decal and blast sound; unloading removes
 * the zone and stops the countdown. BombData and the effect are kept per object with putData, and
 * onTankEntityCreated updates both when the local tank is created again. The effect reads the tank
 * position through BombData on every frame, so swapping the body redirects its distance check
 * without rebuilding it.
 */
package alternativa.tanks.models.ultimate.wasp

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.utils.createTextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.ultimate.FacilitySphericalZone
import alternativa.tanks.models.ultimate.ICommonFacility
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class WaspUltimateBombModel : WaspUltimateBombModelBase(), ObjectLoadPostListener, ObjectUnloadListener, TankEntityCreationListener {

    /**
     * Body is null when there is no local tank at load time; getLocalTankPosition then leaves
     * result untouched, so the effect keeps whatever position it last read.
     */
    class BombData(
        var body: Body?
    ) : WaspUltimateCountdownEffect.LocalTankPositionProvider {
        override fun getLocalTankPosition(result: Vector3) {
            body?.let {
                result.init(it.state.position)
            }
        }
    }

    private val battleService by ServiceDelegate<BattleService>()

    /**
     * BombData must be stored here, because onTankEntityCreated reads it with getMandatoryData.
     */
    override fun objectLoadedPost() {
        registerCheckZone()
        val data = BombData(getLocalTank()?.body)
        putData(BombData::class, data)
        createBombSpawnSound()
        createCountdownAnimation(data)
    }

    private fun registerCheckZone() {
        val zoneCenter = getZoneCenter()
        val battleFacilities = battleFacilities()
        // The lambda returns the center computed once above, so the zone stays where the bomb was
        // at load.
        battleFacilities.addCheckZone(currentObject, sphericalZone().radius, false) { zoneCenter }
    }

    private fun battleFacilities(): BattleFacilities = currentObject.space.rootObject.adapt(BattleFacilities::class)

    /**
     * Lifts the facility position by centerOffsetZ; for example, z 100 with an offset of 50 gives
     * a center at z 150.
     */
    private fun getZoneCenter(): Vector3 {
        val position = commonFacility().position
        position.z += sphericalZone().centerOffsetZ
        return position
    }

    private fun commonFacility(): ICommonFacility = currentObject.adapt(ICommonFacility::class)

    private fun sphericalZone(): FacilitySphericalZone = currentObject.adapt(FacilitySphericalZone::class)

    private fun createBombSpawnSound() {
        val facility = commonFacility()
        val bombPosition = facility.position
        val audio = battleService.world.audio
        val sound = audio.createSound3D(initParam.bombPlacedSound.audioData)
        sound.setPosition(bombPosition)
        sound.play()
    }

    /**
     * The countdown starts at the facility position raised by COUNTDOWN_Z_OFFSET and staged in the
     * shared companion vector; init copies it into the effect. timeLeft is multiplied by 0.001 to
     * give the seconds the effect counts in, so 5000 becomes 5.0.
     */
    private fun createCountdownAnimation(localTankPositionProvider: WaspUltimateCountdownEffect.LocalTankPositionProvider) {
        val world = battleService.world
        val audio = world.audio
        val danger = getTexturesRegistry().get(initParam.countdown.data)
        val safeAnimation = createTextureAnimation(getTexturesRegistry().get(initParam.farCountdown.data), initParam.farCountdown)
        val dangerAnimation = createTextureAnimation(danger, initParam.countdown)
        val beepSound = audio.createSound3D(initParam.bombBeepSound.audioData)
        // Computed once here and recomputed only in onTankEntityCreated.
        val harmless = isBombHarmlessForLocalTank()
        val zone = sphericalZone()
        val facility = commonFacility()
        val position = facility.position
        bombPosition.init(position)
        bombPosition.z += COUNTDOWN_Z_OFFSET
        val effect = world.objectPool.getObject(WaspUltimateCountdownEffect::class)
        effect.init(
                safeAnimation,
                dangerAnimation,
                localTankPositionProvider,
                zone.radius,
                bombPosition,
                initParam.timeLeft * 0.001f,
                beepSound,
                harmless
        )
        battleService.world.addGraphicEffect(effect)
        putData(WaspUltimateCountdownEffect::class, effect)
    }

    private fun getTexturesRegistry(): TextureResourcesRegistry = battleService.world.effectsTexturesRegistry

    private fun getLocalTank(): BattleEntity? = battleService.world.findEntityByTag("LocalTank")

    /**
     * True when there is no local tank. False when the facility has no owner. Otherwise true when
     * the owner's tank is the local tank, or when both share a team other than NONE, so in a
     * team-less battle only your own bomb is harmless.
     */
    private fun isBombHarmlessForLocalTank(): Boolean {
        val localTank = getLocalTank()
        if (localTank == null) {
            return true
        }
        var harmless = false
        val owner = commonFacility().owner
        if (owner != null) {
            val tankModel = owner.adapt(ITankModel::class)
            val tankEntity = tankModel.tankEntity
            val team = tankEntity.getComponent(TankComponent::class).team
            val localTankTeam = localTank.getComponent(TankComponent::class).team
            harmless = tankEntity == localTank
                    || (localTankTeam != BattleTeam.NONE && localTankTeam == team)
        }
        return harmless
    }

    /**
     * clearData drops the effect, so a later objectUnloaded finds nothing to stop. stop() only
     * sets a flag, and the effect ends on its next play call.
     */
    override fun bang() {
        val timer = clearData(WaspUltimateCountdownEffect::class)
        timer?.stop()
        val bombPosition = commonFacility().position
        val textureRegistry = getTexturesRegistry()
        val lightTexture = creteLightTexture(textureRegistry)
        val waveTexture = createWaveTexture(textureRegistry)
        val smokeTexture = createSmokeTexture(textureRegistry)
        val flameTexture = createFlamesTexture(textureRegistry)
        val craterDecal = textureRegistry.get(initParam.craterDecal.data)
        val world = battleService.world
        val effect = NuclearBangEffect(
                world.objectPool,
                lightTexture,
                waveTexture,
                smokeTexture,
                flameTexture
        )
        effect.play(bombPosition, world)
        // The crater decal is projected straight down over DECAL_RADIUS.
        world.addDecal(bombPosition, Vector3.Z_AXIS.clone().scale(-1.0f), DECAL_RADIUS, SingleTextureMaterial(craterDecal))
        val audio = world.audio
        val sound = audio.createSound3D(initParam.nuclearBangSound.audioData)
        sound.setPosition(bombPosition)
        sound.volume = NUKE_BANG_VOLUME
        sound.play()
    }

    /**
     * The light, smoke and flame layers become SpriteMaterial; the wave in createWaveTexture
     * becomes SingleTextureMaterial.
     */
    private fun creteLightTexture(textureRegistry: TextureResourcesRegistry): SpriteMaterial {
        val lightTexture = textureRegistry.get(initParam.nuclearBangLight.data)
        return SpriteMaterial(lightTexture)
    }

    private fun createWaveTexture(textureRegistry: TextureResourcesRegistry): SingleTextureMaterial {
        val waveTexture = textureRegistry.get(initParam.nuclearBangWave.data)
        return SingleTextureMaterial(waveTexture)
    }

    private fun createSmokeTexture(textureRegistry: TextureResourcesRegistry): SpriteMaterial {
        val smokeTexture = textureRegistry.get(initParam.nuclearBangSmoke.data)
        return SpriteMaterial(smokeTexture)
    }

    private fun createFlamesTexture(textureRegistry: TextureResourcesRegistry): SpriteMaterial {
        val flameTexture = textureRegistry.get(initParam.nuclearBangFlame.data)
        return SpriteMaterial(flameTexture)
    }

    /**
     * The countdown is stopped only if bang did not already clear it from the object data.
     */
    override fun objectUnloaded() {
        val battleFacilities = battleFacilities()
        battleFacilities.removeCheckZone(currentObject)
        val timer = getData(WaspUltimateCountdownEffect::class)
        if (timer != null) {
            timer.stop()
        }
    }

    /**
     * When the local tank is created again, BombData gets the new body and the effect's harmless
     * flag is recomputed, because the tank identity or team may have changed.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            getBombData().body = tank.body
            val box = getData(WaspUltimateCountdownEffect::class)
            if (box != null) {
                box.isHarmless = isBombHarmlessForLocalTank()
            }
        }
    }

    private val BattleEntity.body: Body
        get() = getComponent(TankPhysicsComponent::class).body

    private fun getBombData(): BombData = getMandatoryData(BombData::class)

    companion object {
        const val COUNTDOWN_Z_OFFSET = 150.0f
        const val NUKE_BANG_VOLUME = 1.0f
        const val DECAL_RADIUS = 1000.0f
        // One scratch vector shared by all bombs, used only to pass the countdown position into
        // init.
        private val bombPosition = Vector3()
    }
}
