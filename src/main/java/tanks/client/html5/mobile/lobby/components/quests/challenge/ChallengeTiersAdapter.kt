/*
 * Supplies challenge tiers to a RecyclerView of ChallengeTierHolder rows. The caller sets tiers,
 * currentIndex and progressCurrentTier; currentIndex counts from the end of the list, so each bind
 * converts it to a list position to pick the current and locked rows. Attach and detach of a row
 * start and stop its blink.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChallengeTiersAdapter : RecyclerView.Adapter<ChallengeTierHolder>() {

    /**
     * Resolved through ServiceDelegate and handed to every holder created.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    var tiers: List<Tier> = emptyList()
    var currentIndex = 0
    var progressCurrentTier = 0

    /**
     * Stops the blink while the row is off screen; the attach hook restarts it.
     */
    override fun onViewDetachedFromWindow(holder: ChallengeTierHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.stopAnimation()
    }

    override fun onViewAttachedToWindow(holder: ChallengeTierHolder) {
        super.onViewAttachedToWindow(holder)
        holder.startAnimation()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeTierHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tier_view, parent, false)
        return ChallengeTierHolder(view, gateway)
    }

    override fun getItemCount(): Int {
        return tiers.count()
    }

    /**
     * With 5 tiers and currentIndex 1, the reversed index is 3: positions 0 to 3 are locked, 3 is
     * current, and 4 is not locked.
     */
    override fun onBindViewHolder(holder: ChallengeTierHolder, position: Int) {
        val reversedCurrentIndex = getReversedCurrentIndex()
        val isLocked = position <= reversedCurrentIndex
        holder.update(tiers[position], position == reversedCurrentIndex, progressCurrentTier, isLocked)
    }

    /**
     * Maps an index counted from the list end to a position counted from the start; 0 gives the
     * last position.
     */
    private  fun getReversedCurrentIndex(): Int {
        return itemCount - currentIndex - 1
    }
}
