/*
 * Builds one row of the statistics table for a single player. Its layout is inflated in init, and
 * setData fills it with the player's name, rank icon, level, score, kills and deaths. setData can
 * be called again on the same row for a different player, so it resets or overwrites every part it
 * controls.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.lobby.redux.user.User

/**
 * JvmOverloads generates both the one-argument constructor and the context-plus-attributes one
 * used for layout inflation.
 */
class ARUserTableRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : TableRow(context, attributeSet) {

    init {
        inflateView(context, attributeSet)
    }

    private fun inflateView(context: Context, attributeSet: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the children to the row, which is what lets setData
        // find them with findViewById.
        inflater.inflate(R.layout.ar_user_table_row, this)
    }

    fun setData(uid: String,
                rank: Byte,
                hasPremium: Boolean,
                userStat: UserStat,
                showStars: Boolean = false,
                showKillsAndDeaths: Boolean = false,
                level: Int,
                selfUser: User,
                uidColor: Int? = null
    ) {
        // Only the current user's row is highlighted, and the background is cleared otherwise
        // because a reused row may have been highlighted before.
        if (selfUser.id == userStat.user) {
            background = ColorDrawable(resources.getColor(R.color.user_row_background_color))
        } else {
            background = null
        }

        findViewById<AppCompatTextView>(R.id.uid).text = uid

        // When uidColor is null the text color is left untouched, so a color set by an earlier
        // call stays.
        uidColor?.let {
            findViewById<AppCompatTextView>(R.id.uid).setTextColor(it)
        }
        findViewById<ImageView>(R.id.icon).setImageResource(if (hasPremium)
            RanksBitmaps.getBigRankWithPremiumResource(rank.toInt()) else RanksBitmaps.getBigRankResource(rank.toInt()))
        // The shown level is one higher than the value passed: level 0 displays as 1.
        findViewById<TextView>(R.id.levelsCount).text = (level + 1).toString()
        findViewById<TextView>(R.id.score).text = "${userStat.score}"

        // The reward area is hidden on every call, whatever the arguments.
        findViewById<LinearLayout>(R.id.reward_container).nonDisplay()

        findViewById<TextView>(R.id.kills).text = "${userStat.kills}"
        findViewById<TextView>(R.id.deaths).text = "${userStat.deaths}"

        // With the default flags, kills, deaths and the bonus view are all hidden.
        findViewById<TextView>(R.id.kills).visibleOrGone(showKillsAndDeaths)
        findViewById<TextView>(R.id.deaths).visibleOrGone(showKillsAndDeaths)
        findViewById<TextView>(R.id.bonus).visibleOrGone(showStars)
    }

}
