/*
 * Shows the drone's upgrades as one progress bar registered under grade 0. The drone bar layout
 * goes into the inherited bar container, and the max label reads the level count. Upgrade names
 * and legends both use the localized drone prefix plus the level number.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import tanks.client.html5.mobile.lobby.components.R

class GarageDroneUpgradesFragment: GarageItemUpgradesFragment() {
    override fun collectsProgressBars() = mapOf<Byte, UpgradesBar>(0.toByte() to UpgradesBar(view!!, R.id.drone_upgrades, R.id.drone_upgrades_label))
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inflated before super.onViewCreated, so the drone bar views already exist when the base
        // setup runs.
        View.inflate(requireContext(), R.layout.drone_upgrades_progress_bar, progressBarContent)
        view.findViewById<TextView>(R.id.drone_upgrades_label_max).text = getProgressBarLegend(0, state.item.upgradeableParams.levelsCount)
        super.onViewCreated(view, savedInstanceState)
    }
    override fun getUpgradeName(grade: Byte, level: Int)= resources.getString(R.string.drone_upgrade_level_label) + level
    override fun getProgressBarLegend(grade: Byte, level: Int) = getUpgradeName(grade, level)
    override fun markProgressBar(progressBar: UpgradesBar) {}
}
