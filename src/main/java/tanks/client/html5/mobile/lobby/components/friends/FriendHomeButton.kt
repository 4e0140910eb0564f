/*
 * A compound view that inflates its own layout and shows either an add-friend slot or a friend
 * slot with rank icon, uid and tank parts. Callers pick the slot with the show methods, fill it
 * with the setters and restyle the text through setReady. The views are looked up lazily, and the
 * constructors inflate first, so the lookups find children that already exist.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class FriendHomeButton : ConstraintLayout {

    private val addView: View by lazyView(R.id.add_friend)
    private val addViewPlus: View by lazyView(R.id.add_friend_plus)
    private val friendView: View by lazyView(R.id.friend)
    private val rankIconView: ImageView by lazyView(R.id.friend_rank_icon)
    private val uidView: TextView by lazyView(R.id.friend_uid)
    private val tankPartsView: TextView by lazyView(R.id.friend_tank_parts)

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // The two-argument inflate attaches the layout's children directly to this
        // ConstraintLayout.
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.friend_home_button, this)
    }

    /**
     * Differs from showAdd only in keeping the plus marker hidden.
     */
    fun showEmpty() {
        addView.visible(true)
        addViewPlus.visible(false)
        friendView.visible(false)
    }

    fun showAdd() {
        addView.visible(true)
        addViewPlus.visible(true)
        friendView.visible(false)
    }

    /**
     * Leaves addViewPlus as it is. Hiding addView is the only change on the add side.
     */
    fun showFriend() {
        addView.visible(false)
        friendView.visible(true)
    }

    fun setRankIcon(rankIconResourceId: Int) {
        rankIconView.setImageResource(rankIconResourceId)
    }

    fun setUid(uid: String) {
        uidView.text = uid
    }

    fun setTankParts(tankParts: String) {
        tankPartsView.text = tankParts
    }

    /**
     * Each call applies a whole text appearance to both text views. Any text styling set on them
     * before is replaced by the chosen style.
     */
    fun setReady(isReady: Boolean) {
        if (isReady) {
            TextViewCompat.setTextAppearance(uidView, R.style.friend_button_uid_ready)
            TextViewCompat.setTextAppearance(tankPartsView, R.style.friend_button_status_ready)
        } else {
            TextViewCompat.setTextAppearance(uidView, R.style.friend_button_uid_not_ready)
            TextViewCompat.setTextAppearance(tankPartsView, R.style.friend_button_status_not_ready)
        }
    }

    /**
     * This overload takes a Kotlin lambda and puts listeners on the two inner slots, not on the
     * button itself. Calling it again replaces both listeners.
     */
    fun setOnClickListener(action: () -> Unit) {
        addView.setOnClickListener {
            action()
        }
        friendView.setOnClickListener {
            action()
        }
    }
}
