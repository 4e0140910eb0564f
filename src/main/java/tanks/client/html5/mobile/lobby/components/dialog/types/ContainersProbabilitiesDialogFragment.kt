/*
 * Builds the loot-box probabilities dialog from the store's lootBoxes.containersProbabilities, and
 * shows no view when that value is null. Each section of the layout holds two children tagged
 * "regular" and "ultra". The private View.apply helper hands these to a callback as LOOT_BOX and
 * EVENT_BOX, which fills in preview images, HTML intro text and one percentage line per item
 * category. A tap anywhere on the root view dispatches DialogActions.Hide.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions

internal class ContainersProbabilitiesDialogFragment: Fragment() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Returning null here leaves the fragment without a view, so none of the sections below is
        // built.
        val containersProbabilities = gateway.store.state.lootBoxes.containersProbabilities ?: return null

        val view = inflater.inflate(R.layout.containers_probabilities_dialog, container, false)
        // Any tap on the root closes the dialog through close(), which dispatches Hide to the
        // store.
        view.setOnClickListener {
            close()
        }

        // The bitmap is set later, inside the image-load callback; a container type with no
        // preview entry keeps its ImageView unchanged.
        view.apply<ImageView>(R.id.images_container,
             { containerType, view ->
                containersProbabilities.containerPreview[containerType]?.loadImageFromUIThread {
                    view.setImageBitmap(it.data)
                }
             })

        view.apply<TextView>(R.id.pre_container,
            { containerType, view ->
                containersProbabilities.preProbabilitiesText[containerType]?.let {
                    view.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            })

        view.apply<ViewGroup>(R.id.probabilities_container,
            { containerType, group ->
                containersProbabilities.apply {
                    // Lines appear in enum declaration order. A category is skipped when this
                    // container type has no probability for it or when it has no localized name.
                    // For example, the name "Paints" and probability 12 give the line "Paints:
                    // 12%".
                    ContainerItemCategory.values().forEach {
                        val probability = containerTypes[containerType]?.probabilities?.get(it)
                        val probabilityName = containerItemCategoryLocalization[it]

                        if (probability != null && probabilityName != null) {
                            // Each line is inflated without a parent and then appended, so the
                            // group gains one TextView per category that has both values.
                            val textView = View.inflate(view.context, R.layout.containers_probabilities_dialog_text, null) as TextView
                            textView.text = "$probabilityName: $probability%"
                            group.addView(textView)
                        }
                    }
                }
            })

        val postContainerTextView = view.findViewById<TextView>(R.id.post_container_text)
        // Unlike the per-type intro texts, postProbabilitiesText is passed to fromHtml directly,
        // with no null check.
        postContainerTextView.text = HtmlCompat.fromHtml(containersProbabilities.postProbabilitiesText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        return view
    }

    // Runs the action on the "regular" (loot box) and "ultra" (event box) children of the given group
    @Suppress("UNCHECKED_CAST")
    private fun <T: View> View.apply(viewId: Int, action: (ContainerTypeEnum, T) -> Unit) {
        // A tagged child that is missing is skipped. The cast to T is unchecked, so the tagged
        // view must be the class that the callback expects.
        findViewById<ViewGroup>(viewId).apply {
            findViewWithTag<View>("regular")?.let { action(ContainerTypeEnum.LOOT_BOX,  it as T) }
            findViewWithTag<View>("ultra")?.let { action(ContainerTypeEnum.EVENT_BOX,  it as T) }
        }
    }

    private fun close() {
        gateway.dispatch(DialogActions.Hide)
    }
}
