/*
 * Carries the ids of the user's favorite items as construction data; itemsId stays unset after the
 * no-argument constructor.
 */
package projects.tanks.multiplatform.garage.models.user.favorite

class UserItemFavoriteCC {
    lateinit var itemsId: List<Long>

    constructor()

    constructor(itemsId: List<Long>) {
        this.itemsId = itemsId
    }

    override fun toString(): String {
        return "UserItemFavoriteCC [itemsId = $itemsId " + "]"
    }
}
