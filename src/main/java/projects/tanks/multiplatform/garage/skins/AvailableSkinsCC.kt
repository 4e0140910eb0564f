/*
 * Holds the list of skin game objects for the available-skins item model; skins must be set before
 * toString reads it.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject

class AvailableSkinsCC() {

    lateinit var skins : List<IGameObject>

    constructor(skins : List<IGameObject>) : this() {
        this.skins = skins
    }

    override fun toString(): String
            = "AvailableSkinsCC [skins = ${skins} ]"
}
