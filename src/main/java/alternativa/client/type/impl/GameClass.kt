/*
 * Finds which of this class's models implement a given interface, caching the result per interface
 * so the list is scanned only once for each. It also clears every model's init params while the
 * given object is pushed as Model's current object, and pops it even if a model throws.
 */
package alternativa.client.type.impl

import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import kotlin.reflect.KClass

data class GameClass(override val id: Long, private val models: ArrayList<IModel>) : IGameClass {
    private val modelsByInterface = HashMap<KClass<*>, Array<IModel>>()

    override fun getModelsByInterface(interf: KClass<*>): Array<IModel> {
        // The cached array is built once per interface, so any later change to the models list is
        // not reflected in it.
        return modelsByInterface.getOrPut(interf) { collectModels(interf) }
    }

    private fun collectModels(interf: KClass<*>): Array<IModel> {
        val collection = ArrayList<IModel>()
        for (m in this.models) {
            // Keeps the order of the list. If nothing matches, an empty array is returned and
            // cached.
            if (m.hasInterface(interf)) collection.add(m)
        }
        return collection.toTypedArray()
    }

    override fun clearModelsInitParams(gameObject: IGameObject) {
        Model.setCurrentObject(gameObject)
        try {
            for (i in models.indices) {
                models[i].clearInitParams()
            }
        } finally {
            Model.popObject()
        }
    }
}
