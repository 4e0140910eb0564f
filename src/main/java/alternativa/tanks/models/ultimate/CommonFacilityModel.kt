/*
 * The 3D object is kept as model data between objectLoaded and objectUnloaded. Load clones the
 * resource's first object, places it at the server position and rotation, stores it and adds it to
 * the world; unload clears it and removes it from the world. visualObject reads that stored
 * object, so it is only available between those two calls. The other ICommonFacility properties
 * read the init params on each access.
 */
package alternativa.tanks.models.ultimate

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Puts the facility's 3D object on the field while the facility object is loaded; when the server
 * marks it dispelled, the facility's own dispel effect plays at its position.
 */
class CommonFacilityModel : CommonFacilityModelBase(), ICommonFacility, ObjectLoadListener, ObjectUnloadListener {
    private val battleService by ServiceDelegate<BattleService>()

    override val position: Vector3
        get() = initParam.position.clone()

    override val owner: IGameObject?
        get() = Model.currentObject.space.getObject(initParam.ownerId)

    override val team: BattleTeam
        get() = initParam.facilityTeam

    override val visualObject: Object3D
        get() = getMandatoryData(Object3D::class)

    override fun objectLoaded() {
        val cc = initParam
        // Cloned so each facility has its own Object3D; only the first object of the resource is
        // used, and an empty resource makes this throw.
        val visual = cc.facilityObject.objects[0].clone()
        visual.x = cc.position.x
        visual.y = cc.position.y
        visual.z = cc.position.z
        visual.rotationX = cc.rotation.x
        visual.rotationY = cc.rotation.y
        visual.rotationZ = cc.rotation.z
        putData(Object3D::class, visual)
        battleService.world.addObject(visual)
    }

    override fun objectUnloaded() {
        // When nothing is stored, as on an unload without a load, the ?.let skips removal.
        clearData(Object3D::class)?.let { battleService.world.removeObject(it) }
    }

    override fun markAsDispelled() {
        // position returns a fresh copy, so the effect may keep or change it. If the object has no
        // FacilityDispellEffect model, nothing plays.
        Model.currentObject.adaptOrNull(FacilityDispellEffect::class)?.createDispellEffects(position)
    }
}
