/*
 * Runs block with this object as Model.currentObject and pops it afterwards, even if block throws.
 */
package alternativa.tanks.models.battle.ar

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

inline fun <T> IGameObject.runInContext(block: () -> T): T {
    Model.currentObject = this
    try {
        return block()
    } finally {
        Model.popObject()
    }
}
