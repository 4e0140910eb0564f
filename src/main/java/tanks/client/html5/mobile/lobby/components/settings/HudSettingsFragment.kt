/*
 * Shows the HUD size settings screen, with one radio button and one preview per size, and keeps it
 * in step with the store's controls settings. The state selector reads only the HUD size from the
 * store. onViewCreated checks the matching button and shows its preview before it attaches any
 * listeners. After that, a checked button dispatches the new size, and onChange copies that
 * button's text into the label.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ControlSettingsActions
import tanks.client.lobby.redux.settings.HUDSize
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory

class HudSettingsFragment : AbstractSettingsFragment<HudSettingsFragment.State>({ store, _ ->
    State(hudSize = store.state.settings.controlsSettings.hudSize)
}) {

    // Built on first access with view!!, so it must first be read after onCreateView has returned
    // a view. From then on it keeps the buttons found in that first view.
    private val hudSizeToRadioButton: Map<HUDSize, RadioButton> by lazy {
        mapOf(
            HUDSize.LARGE to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_big),
            HUDSize.MEDIUM to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_medium),
            HUDSize.SMALL to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_small),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_hud, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.settings_hud_size_back_button).setOnClickListener {
            // The back arrow returns to the control settings category rather than closing the
            // fragment.
            store.dispatch(SettingsChangeCategory(SettingsCategory.CONTROL))
        }

        val hudSizeToPreview: Map<HUDSize, View> = mapOf(
            HUDSize.LARGE to view.findViewById<View>(R.id.settings_hud_preview_big),
            HUDSize.MEDIUM to view.findViewById<View>(R.id.settings_hud_preview_medium),
            HUDSize.SMALL to view.findViewById<View>(R.id.settings_hud_preview_small),
        )
        // The buttons are checked here, before their listeners exist, so restoring the stored size
        // does not dispatch HUDSizeChanged again.
        hudSizeToRadioButton.forEach { (hudSize, radioButton) ->
            radioButton.isChecked = hudSize == state.hudSize
            if (radioButton.isChecked) {
                view.findViewById<TextView>(R.id.settings_hud_label).text = radioButton.text
            }
        }
        // Uses INVISIBLE rather than GONE, so the hidden previews still take up their layout
        // space.
        hudSizeToPreview.forEach { (size, preview) ->
            preview.visibility = if (size == state.hudSize) View.VISIBLE else View.INVISIBLE
        }
        // A checked button dispatches its size and shows its preview. An unchecked one only hides
        // its own preview, so each size's preview follows its button's checked state.
        hudSizeToRadioButton.forEach { (hudSize, radioButton) ->
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    store.dispatch(ControlSettingsActions.HUDSizeChanged(hudSize))
                    hudSizeToPreview.getValue(hudSize).visibility = View.VISIBLE
                } else {
                    hudSizeToPreview.getValue(hudSize).visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        super.onChange(state, oldState)
        // getValue throws for any size that has no button in the map. The map covers LARGE, MEDIUM
        // and SMALL.
        view?.findViewById<TextView>(R.id.settings_hud_label)?.text = hudSizeToRadioButton.getValue(state.hudSize).text
    }

    data class State(
        val hudSize: HUDSize,
    ) : RState
}
