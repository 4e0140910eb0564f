/*
 * Holds the invite entrance construction data, a single enabled flag that defaults to false, and
 * renders it as text in toString.
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

class InviteEntranceCC(
        var enabled: Boolean = false
) {
    override fun toString(): String {
        return "InviteEntranceCC [" +
                "enabled = $enabled " +
                "]"
    }
}
