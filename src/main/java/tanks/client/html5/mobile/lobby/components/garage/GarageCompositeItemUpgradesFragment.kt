/*
 * A garage upgrades screen for composite items that have seven modification grades. It first adds
 * its own layout of progress bars to the parent's container, and only then runs the parent's view
 * setup. It maps grade bytes 0 to 6 to those bars, restyles a bar when it is marked, and names
 * upgrades by their formatted grade.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.garage.formatModificationName

class GarageCompositeItemUpgradesFragment : GarageItemUpgradesFragment() {
  override fun collectsProgressBars(): Map<Byte, UpgradesBar> {
    // Throws if the fragment has no view, so this must only run while the layout exists.
    val v = view!!

    return mapOf(
        0.toByte() to UpgradesBar(v, R.id.m0_upgrades, R.id.m0_upgrades_legend),
        1.toByte() to UpgradesBar(v, R.id.m1_upgrades, R.id.m1_upgrades_legend),
        2.toByte() to UpgradesBar(v, R.id.m2_upgrades, R.id.m2_upgrades_legend),
        3.toByte() to UpgradesBar(v, R.id.m3_upgrades, R.id.m3_upgrades_legend),
        4.toByte() to UpgradesBar(v, R.id.m4_upgrades, R.id.m4_upgrades_legend),
        5.toByte() to UpgradesBar(v, R.id.m5_upgrades, R.id.m5_upgrades_legend),
        6.toByte() to UpgradesBar(v, R.id.m6_upgrades, R.id.m6_upgrades_legend)
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Inflating before super.onViewCreated means the m0 to m6 bar views already exist if the
    // parent's setup looks them up.
    View.inflate(requireContext(), R.layout.composite_item_upgrades_progress_bars, progressBarContent)
    super.onViewCreated(view, savedInstanceState)
  }

  override fun markProgressBar(progressBar: UpgradesBar) {
    // A marked bar changes its drawable, and also its legend colour when the legend is present.
    progressBar.progressBar.progressDrawable = requireContext().getDrawable(R.drawable.garage_upgrade_10levels_drawble_horizontal_marked)

    progressBar.progressBarLegend?.setTextColor(ContextCompat.getColor(requireContext(), R.color.marked_item_color))
  }

  override fun getUpgradeName(grade: Byte, level: Int): String {
    // For example, grade 2 at level 5 gives the formatted name of grade 2 followed by "-5".
    return "${formatModificationName(grade)}-$level"
  }

  override fun getProgressBarLegend(grade: Byte, level: Int): String {
    // The level is ignored, so every level of a grade shares one legend.
    return formatModificationName(grade)
  }
}
