/*
 * Holds a list of ModelData next to a list of IGameObject values. The lists are set either by the
 * two-argument constructor or by assignment after the empty one.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.client.type.IGameObject
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class ObjectsData {
    lateinit var modelsData: List<ModelData>
    lateinit var objects: List<IGameObject>

    /**
     * Leaves both lists unset, so reading either before assignment throws.
     */
    constructor()

    constructor(modelsData: List<ModelData>, objects: List<IGameObject>) {
        this.modelsData = modelsData
        this.objects = objects
    }

    override fun toString(): String {
        var result = "ObjectsData ["
        result += "modelsData = $modelsData "
        result += "objects = $objects "
        return result + "]"
    }
}
