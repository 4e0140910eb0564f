/*
 * A table row that inflates its own cell layout in either constructor and is filled through
 * setData. setData sets the uid text and optional color, and picks a rank icon with or without the
 * premium variant. It also sets score, kills and deaths, and highlights the background only for
 * the own user. Each call resets the background and the visibility of every optional cell, so a
 * row reused for another user shows nothing left over from the previous one.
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

class UserTableRow : TableRow {

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context, attrs)
    }

    private fun inflateView(context: Context, attrs: AttributeSet? = null) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children directly to the row.
        inflater.inflate(R.layout.user_table_row, this)
    }

    fun setData(
            uid: String,
            rank: Byte,
            hasPremium: Boolean,
            userStat: UserStat,
            showStars: Boolean = false,
            showKillsAndDeaths: Boolean = false,
            selfUser: User,
            uidColor: Int? = null
    ) {
        // The background is cleared for other users because rows are reused, and a stale highlight
        // would otherwise stay.
        if (selfUser.id == userStat.user) {
            this.background = ColorDrawable(resources.getColor(R.color.user_row_background_color))
        } else {
            this.background = null
        }

        findViewById<AppCompatTextView>(R.id.uid).text = uid

        // When uidColor is null, setTextColor is not called and the uid keeps whatever color it
        // had before.
        uidColor?.apply {
            findViewById<AppCompatTextView>(R.id.uid).setTextColor(this)
        }

        findViewById<ImageView>(R.id.icon)
                .setImageResource(
                        if (hasPremium) {
                            RanksBitmaps.getBigRankWithPremiumResource(rank.toInt())
                        } else {
                            RanksBitmaps.getBigRankResource(rank.toInt())
                        }
                )

        findViewById<TextView>(R.id.score).text = userStat.score.toString()

        // The reward container is hidden on every call whatever the arguments are.
        findViewById<LinearLayout>(R.id.reward_container).apply {
            nonDisplay()
        }

        findViewById<TextView>(R.id.kills).text = userStat.kills.toString()
        findViewById<TextView>(R.id.deaths).text = userStat.deaths.toString()

        // The kills and deaths text is set above even when these cells end up hidden.
        findViewById<TextView>(R.id.kills).apply {
            visibleOrGone(showKillsAndDeaths)
        }
        findViewById<TextView>(R.id.deaths).apply {
            visibleOrGone(showKillsAndDeaths)
        }
        findViewById<TextView>(R.id.bonus).apply {
            visibleOrGone(showStars)
        }
    }
}
