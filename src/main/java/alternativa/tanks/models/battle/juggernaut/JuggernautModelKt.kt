@file:JvmName("JuggernautModelKt")

package alternativa.tanks.models.battle.juggernaut

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

// Runs block with this object as the current model object
inline fun <T> IGameObject.runInContext(block: () -> T): T {
    Model.currentObject = this
    try {
        return block()
    } finally {
        // This is in finally, so the current object is popped even when block throws.
        Model.popObject()
    }
}
