/*
 * Holds one present entry as a mutable record with a no-argument constructor and a full
 * constructor; toString builds a bracketed dump of every field, each followed by a space.
 */
package projects.tanks.multiplatform.garage.models.user.present

import alternativa.client.type.IGameObject
import java.util.Date

class PresentItem {
    var banned: Boolean = false

    /**
     * date, present and text are lateinit, so reading any of them, or calling toString, on an
     * object made with the no-argument constructor throws until all three are assigned.
     */
    lateinit var date: Date

    var id: Long = 0

    lateinit var present: IGameObject

    var presenter: Long = 0

    lateinit var text: String

    constructor()

    constructor(banned: Boolean, date: Date, id: Long, present: IGameObject, presenter: Long, text: String) {
        this.banned = banned
        this.date = date
        this.id = id
        this.present = present
        this.presenter = presenter
        this.text = text
    }

    override fun toString(): String {
        var result = "PresentItem ["
        result += "banned = " + banned + " "
        result += "date = " + date + " "
        result += "id = " + id + " "
        result += "present = " + present + " "
        result += "presenter = " + presenter + " "
        result += "text = " + text + " "
        result += "]"
        return result
    }
}
