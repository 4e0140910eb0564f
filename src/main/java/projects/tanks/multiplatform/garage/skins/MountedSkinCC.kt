/*
 * Holds the single skin game object a mounted-skin model is built from; item must be set before
 * toString is called.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject

class MountedSkinCC() {

    lateinit var item : IGameObject

    constructor(item : IGameObject) : this() {
        this.item = item
    }

    override fun toString(): String
            = "MountedSkinCC [item = ${item} ]"
}
