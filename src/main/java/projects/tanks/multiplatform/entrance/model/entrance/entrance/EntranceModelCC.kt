/*
 * Construction data for the entrance model: one flag, false by default.
 */
package projects.tanks.multiplatform.entrance.model.entrance.entrance

open class EntranceModelCC (
        var antiAddictionEnabled: Boolean = false ) {

    override fun toString(): String {
        return "EntranceModelCC [antiAddictionEnabled = " + antiAddictionEnabled + " ]"
    }
}
