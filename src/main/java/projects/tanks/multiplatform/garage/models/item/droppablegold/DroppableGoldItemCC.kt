/*
 * Holds the droppable gold item constructor data: a flag for showing the gold author, false by
 * default.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

class DroppableGoldItemCC (

        var showDroppableGoldAuthor: Boolean = false

){
        override fun toString(): String{
                return "DroppableGoldItemCC [showDroppableGoldAuthor = $showDroppableGoldAuthor ]"
        }
}
