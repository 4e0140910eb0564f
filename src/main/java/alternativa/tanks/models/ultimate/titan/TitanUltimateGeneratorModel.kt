package alternativa.tanks.models.ultimate.titan

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.titan.AddShieldGenerator
import alternativa.tanks.battle.armor.components.ultimate.titan.CoverTank
import alternativa.tanks.battle.armor.components.ultimate.titan.RemoveShieldGenerator
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldEffect
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldGenerators
import alternativa.tanks.battle.armor.components.ultimate.titan.UncoverTank
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.ultimate.FacilitySphericalZone
import alternativa.tanks.models.ultimate.ICommonFacility
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorModelBase
import alternativa.client.type.adapt

class TitanUltimateGeneratorModel : TitanUltimateGeneratorModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    private val battleService by ServiceDelegate(BattleService::class)

    val shieldEffectsPool = arrayListOf<ShieldEffect>()

    override fun objectLoadedPost() {
        // The zone is registered using sphericalZone.radius, so it does not depend on the scaling
        // of initParam below.
        registerCheckZone()
        // Converts in place, so this must run only once per initParam, or the radius would be
        // scaled twice.
        initParam.zoneRadiusFakeReducing = initParam.zoneRadiusFakeReducing.toClientScale()
        val gameMode = gameModeEntity
        // Only the first generator in the game mode creates the shared component, initialised from
        // its already-scaled params. Later generators only add themselves to it.
        if (!gameMode.hasComponent(ShieldGenerators::class)) gameMode.createComponent(ShieldGenerators::class) { init(initParam) }
        gameMode.send(AddShieldGenerator(
                generatorFacilityId = currentObject.id,
                tankId = commonFacility.owner!!.id,
                initParam = initParam,
                zoneRadius = sphericalZone.radius
        ))
    }

    private fun registerCheckZone() {
        // The center is computed once and the same vector is handed out on every call
        val center = zoneCenter
        val centerProvider: () -> Vector3 = { center }
        battleFacilities.addCheckZone(currentObject, sphericalZone.radius, false, centerProvider)
    }

    private val battleFacilities: BattleFacilities get() = currentObject.space.rootObject.adapt()

    private val zoneCenter: Vector3
        get() {
            val position = commonFacility.position
            // Lifts the zone center above the facility position by the zone's vertical offset.
            position.z += sphericalZone.centerOffsetZ
            return position
        }

    private val commonFacility: ICommonFacility get() = currentObject.adapt()
    private val sphericalZone: FacilitySphericalZone get() = currentObject.adapt()
    private val gameModeEntity get() = battleService.world.getGameModeEntity()

    override fun objectUnloaded() {
        // Undoes both registrations from objectLoadedPost, keyed by this facility's id.
        battleFacilities.removeCheckZone(currentObject)
        gameModeEntity.send(RemoveShieldGenerator(id = currentObject.id))
    }

    override fun coverTank(tankId: Long) {
        gameModeEntity.send(CoverTank(tankId = tankId, generatorId = currentObject.id))
    }

    override fun uncoverTank(tankId: Long, isStillCovered: Boolean) {
        gameModeEntity.send(UncoverTank(tankId = tankId, generatorId = currentObject.id))
    }

    fun recycle(effect: ShieldEffect) {
        shieldEffectsPool += effect
    }
}
