/*
 * A reward tile that inflates its own layout into itself and offers setters for the name, count,
 * top marker and bracket decorations. When built from XML, the icon and text attributes are
 * applied once during construction and the flash image gets a random tilt. Every setter and the
 * icon getter look the child up by id on each call, so they rely on the inflate in initialize
 * having run first.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Random

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class BattleAchievementsElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.battle_rewards_result_element, this)

        if (attrs != null) {
            // The typed array is recycled only after both attributes are read, because it must not
            // be read once released.
            context.obtainStyledAttributes(attrs, R.styleable.BattleAchievementsElement, 0, 0)?.apply {
                val iconResId = getResourceId(R.styleable.BattleAchievementsElement_icon, 0)
                icon.setImageResource(iconResId)
                val name = getText(R.styleable.BattleAchievementsElement_text)
                if (name != null) {
                    setName(name.toString())
                }

                recycle()
            }

            // The tilt is a whole number from 0 to 179 degrees, and it is applied only when the
            // element comes from XML.
            findViewById<ImageView>(R.id.flash).rotation = Random().nextInt(180).toFloat()
        }

    }

    val icon: ImageView
        get() = findViewById(R.id.icon)

    fun setTopVisibility(visibility: Boolean) {
        findViewById<View>(R.id.top1).visible(visibility)
    }

    fun setName(name: String) {
        findViewById<TextView>(R.id.name).text = name
    }

    fun setCount(count: Number) {
        findViewById<TextView>(R.id.count).let {
            // Only a Float gets two decimals, so 1.5f shows "1.50". A Double or Int goes through
            // toString, so 1.5 shows "1.5" and 3 shows "3".
            it.text = when (count) {
                is Float -> "%.2f".format(count)
                else -> count.toString()
            }
        }
    }

    fun setBracketsVisibility(visibility: Boolean) {
        // Brackets and flash are always switched together, so the flash is hidden whenever the
        // brackets are.
        findViewById<View>(R.id.brackets).visible(visibility)
        findViewById<ImageView>(R.id.flash).visible(visibility)
    }

}
