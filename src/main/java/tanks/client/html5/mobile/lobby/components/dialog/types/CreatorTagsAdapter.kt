/*
 * Shows a list of tag strings as selectable rows and reports the chosen tag to the Redux store.
 * The adapter keeps two row indices: `selectedItem` controls the row's background and text colour,
 * and `markPosition` controls which row shows the tag icon. Both start from the optional
 * constructor index. A click plays a sound, highlights the row, redraws every row and dispatches
 * `SelectedCreatorTag` with the row's text.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import tanks.client.android.ui.components.ImageViewWrap
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.creatortag.CreatorTagActions

class CreatorTagsAdapter(
    val tags: List<String>,
    selectedTagIndex: Int?
) :
    RecyclerView.Adapter<CreatorTagsAdapter.TextViewHolder>() {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    @Suppress("UNCHECKED_CAST")
    val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>,
        null
    )

    /**
     * A value of -1 matches no row, because adapter positions start at 0. Only a click changes
     * this after construction.
     */
    var selectedItem = -1
    /**
     * Only the init block sets this, so clicks never move the icon off the initially given tag.
     */
    var markPosition = -1

    init {
        // A null index leaves both fields at -1, so no row is highlighted or marked.
        selectedTagIndex?.let {
            selectedItem = it
            markPosition = it
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.creator_tag_view_item, parent, false)
        // The cast assumes the layout's root is a ConstraintLayout. Any other root throws
        // ClassCastException here.
        return TextViewHolder(v as ConstraintLayout)
    }

    class TextViewHolder(val view: ConstraintLayout) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {

        // Обновляем внешний вид
        val title = holder.view.findViewById<TextView>(R.id.menu_item_text_view)

        val creatorTagImage =
            holder.view.findViewById<ImageViewWrap>(R.id.set_creator_tag)

        /**
         * INVISIBLE, unlike GONE, keeps the icon's space, so titles stay aligned across rows.
         */
        if (markPosition == position) {
            creatorTagImage.visibility = ImageView.VISIBLE
        } else {
            creatorTagImage.visibility = ImageView.INVISIBLE
        }
        // Подсвечиваем выбранный тег
        if (selectedItem != position) {
            holder.itemView.setBackgroundResource(R.drawable.creator_tag_default_item)
            title.setTextColor(ContextCompat.getColor(holder.view.context, R.color.white))

        } else {
            holder.itemView.setBackgroundResource(R.drawable.creator_tag_select_item)
            title.setTextColor(ContextCompat.getColor(holder.view.context, R.color.gold_yellow))

        }

        // Записываем текст тега
        title.text = tags[position]

        holder.view.setOnClickListener {

            soundResources.getOrCreate(R.raw.mouse_click).play()

            // Repaints the clicked row at once, before the full rebind below catches up.
            it.setBackgroundResource(R.drawable.creator_tag_select_item)
            title.setTextColor(ContextCompat.getColor(holder.view.context, R.color.gold_yellow))

            // `position` was captured when this row was bound. `notifyDataSetChanged` rebinds
            // every row, which clears the old highlight and installs listeners with fresh
            // positions.
            selectedItem = position
            notifyDataSetChanged()

            // The dispatched value is the shown title, which equals `tags[position]`.
            gateway.dispatch(
                CreatorTagActions.SelectedCreatorTag(
                    title.text.toString()
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }
}
