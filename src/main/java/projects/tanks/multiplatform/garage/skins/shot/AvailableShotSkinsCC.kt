/*
 * Carries the list of game objects that a shot-skins model is constructed from, with a readable
 * string form.
 */
package projects.tanks.multiplatform.garage.skins.shot

import alternativa.client.type.IGameObject

class AvailableShotSkinsCC {
    /**
     * The no-argument constructor leaves this unset, so toString throws until it is assigned.
     */
    lateinit var skins: List<IGameObject>

    constructor()

    constructor(skins: List<IGameObject>) {
        this.skins = skins
    }

    override fun toString(): String {
        return "AvailableShotSkinsCC [skins = " + skins + " ]"
    }

}
