/*
 * Builds the display for one item given from a container: the constructor inflates a fixed layout
 * into itself, sets the name text at once and hands the preview to the item's image loader.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem

import tanks.client.html5.mobile.lobby.components.R

class GarageLootBoxReward(lootBoxReward: ContainerGivenItem, context: Context) : ConstraintLayout(context) {

    init {
        initializeViews(lootBoxReward, context)
    }

    private fun initializeViews(lootBoxReward: ContainerGivenItem, context: Context?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.garage_lootbox_reward, this)
        // The preview bitmap is set only in the loader callback, so it can appear after the name
        // is already shown.
        lootBoxReward.image.loadImageFromUIThread {
            view.findViewById<ImageView>(R.id.garage_lootbox_reward_preview).setImageBitmap(it.data)
        }
        view.findViewById<TextView>(R.id.garage_lootbox_reward_name).text = lootBoxReward.name
    }
}
