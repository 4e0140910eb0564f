/*
 * One entry in a kit. It holds how many of a game object the kit includes and whether that item is
 * mounted.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.client.type.IGameObject

class KitItem {
    var count: Int = 0
    /**
     * Since this is lateinit, toString throws if it runs before item is assigned, for example
     * after the empty constructor.
     */
    lateinit var item: IGameObject
    var mount: Boolean = false

    constructor() {}
    constructor(count: Int, item: IGameObject, mount: Boolean) {
        this.count = count
        this.item = item
        this.mount = mount
    }

    override fun toString(): String {
        var result = "KitItem "
        result += "[" + "count" + " = " + count + " "
        result += "item" + " = " + item + " "
        result += "mount" + " = " + mount + " "
        result += "]"
        return result
    }
}
