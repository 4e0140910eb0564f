/*
 * Constructor data for PaidRenameModelBase, which registers a codec for it; both fields have
 * defaults (0 and false), so it can be built with no arguments, and toString prints both.
 */
package projects.tanks.multiplatform.panel.model.profile.paidrename

open class PaidRenameCC(
        var coinsForUidRename: Int = 0,
        var freeFirstTimeRenameAvailable: Boolean = false
) {

    override fun toString(): String =
            "PaidRenameCC [" +
                    "coinsForUidRename = $coinsForUidRename " +
                    "freeFirstTimeRenameAvailable = $freeFirstTimeRenameAvailable " +
                    "]"
}
