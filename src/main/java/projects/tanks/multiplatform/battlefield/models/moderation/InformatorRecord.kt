/*
 * Pairs an id with a uid for ArchiveUserInfo.informators. The empty constructor leaves uid unset,
 * and toString throws until it is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

open class InformatorRecord() {
    var id: Long = 0
    lateinit var uid: String

    constructor(id: Long, uid: String) : this() {
        this.id = id
        this.uid = uid
    }

    override fun toString(): String {
        var s: String = "InformatorRecord [" + "id = " + id + " "
        s += "uid = " + uid + " " + "]"
        return s
    }
}
