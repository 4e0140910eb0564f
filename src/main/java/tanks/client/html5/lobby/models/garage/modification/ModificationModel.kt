/*
 * Serves an item's base item id and modification index straight from initParam, converting the
 * stored index to Int with toInt(); the class is open to subclasses.
 */
package tanks.client.html5.lobby.models.garage.modification

import projects.tanks.multiplatform.garage.models.item.modification.ModificationModelBase

open class ModificationModel : ModificationModelBase(), IModification {

    override fun getBaseItemId(): Long {
        return initParam.baseItemId
    }

    override fun getModificationIndex(): Int {
        return initParam.modificationIndex.toInt()
    }

}
