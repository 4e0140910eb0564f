/*
 * data given to the loading clan panel model when it is built; toString prints both fields inside
 * brackets, e.g. "ClanLoadingPanelCC [clanButtonVisible = true minRankForCreateClan = 5 ]".
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

open class ClanLoadingPanelCC (
	var clanButtonVisible: Boolean = false,
    var minRankForCreateClan: Int = 0
) {
    override fun toString(): String {
        var result = "ClanLoadingPanelCC [clanButtonVisible = $clanButtonVisible "
        result += "minRankForCreateClan = $minRankForCreateClan "
        return result + "]"
    }
}
