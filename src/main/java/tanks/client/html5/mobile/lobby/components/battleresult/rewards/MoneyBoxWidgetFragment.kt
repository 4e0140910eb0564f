/*
 * Drives the money box widget from a State built out of the store's moneyBox data. onChange hides
 * the view when the box is unavailable or has no content. Otherwise it shows the view and writes
 * the title with the fullness percentage. It colours the title and the progress layer by fullness
 * band, shows the crystal and coin counts, and makes two click targets open the money box dialog.
 * onDestroy hides that dialog only if it is still the current one.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import java.util.Locale

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.moneybox.MoneyBoxFullnessState
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

/**
 * The selector maps the store state to State; isAvailable is given the whole store state, not only
 * the moneyBox slice.
 */
class MoneyBoxWidgetFragment : ConnectedFragment<MoneyBoxWidgetFragment.State>(
        { store, _ ->
            val moneyBox = store.state.moneyBox
            MoneyBoxWidgetFragment.State(
                    moneyBox.isAvailable(store.state),
                    moneyBox.current,
                    moneyBox.fullnessPercent
            )
        }
) {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val moneyBoxTitleView: TextView by lazyView(R.id.moneybox_title)
    private val moneyBoxContent: View by lazyView(R.id.moneybox_content)
    private val progressView: ProgressBar by lazyView(R.id.moneybox_progress)
    private val crystalsView: TextView by lazyView(R.id.crystals)
    private val coinsView: TextView by lazyView(R.id.coins)
    private val openMoneyBoxView: View by lazyView(R.id.open_moneybox_button)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.monybox_widget, container, false)
    }

    // When not given, current defaults to null and fullnessPercent to 0, which onChange treats as
    // nothing to show.
    data class State(
            val isAvailable: Boolean,
            val current: MoneyBoxContent? = null,
            val fullnessPercent: Float = 0f
    ) : RState

    override fun onChange(state: State, oldState: State?) {
        // Returns before any field is updated, so the hidden views keep whatever values they last
        // had.
        if (!state.isAvailable || state.current == null) {
            view?.let { it.nonDisplay() }
            return
        }

        view?.let { it.show() }

        val title = localeService.getText(R.string.moneybox_standard_button_title)
        // Locale.US forces a dot separator so the ".0" replace below matches; for example 42.0
        // gives "42.0", then "42%", while 37.5 stays "37.5%".
        val percentText = String.format(Locale.US, "%.1f", state.fullnessPercent)
        val percentage = "$percentText%".replace(".0", "")

        moneyBoxTitleView.text = "$title ($percentage)"

        // The getter reads the fragment's state property, not the onChange parameter.
        val moneyBoxState = moneyBoxState
        val moneyBoxColor = ContextCompat.getColor(requireContext(), moneyBoxState.textColorId)

        moneyBoxTitleView.setTextColor(moneyBoxColor)
        // Only the progress layer is tinted, using SRC_IN, so the bar's other layers keep their
        // own colours.
        val layerDrawable = progressView.progressDrawable as LayerDrawable
        layerDrawable
                .findDrawableByLayerId(android.R.id.progress)
                .setColorFilter(moneyBoxColor, PorterDuff.Mode.SRC_IN)

        progressView.max = 100
        // toInt truncates, so 37.9 percent fills 37 of 100.
        progressView.progress = state.fullnessPercent.toInt()

        crystalsView.text = state.current.crystals.toString()
        coinsView.text = state.current.coins.toString()

        // Pad the crystals value so that it lines up with a longer coins value
        val coinsLength: Int = state.current.coins.toString().length - state.current.crystals.toString().length
        if (coinsLength > 0)
            crystalsView.text = "\u00A0".repeat(coinsLength * 2) + state.current.crystals
        // Listeners are reassigned on every change, and both views open the same dialog.
        moneyBoxContent.setOnClickListener { openMoneyBox() }
        openMoneyBoxView.setOnClickListener { openMoneyBox() }
    }

    private fun openMoneyBox() {
        // Sets the current dialog type first, then requests the money box with the user-action
        // reason.
        store.dispatch(DialogActions.Show(DialogType.SHOW_CURRENT_MONEYBOX))
        store.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.CURRENT_BY_USER_ACTION))
    }

    // Walks the enum from the last constant back to the first and returns the first one whose
    // minPercent is strictly below the fullness. A value exactly equal to a threshold falls to an
    // earlier constant, and EMPTY is returned when none match.
    private val moneyBoxState: MoneyBoxFullnessState
        get() {
            val states = MoneyBoxFullnessState.values()
            for (i in states.indices.reversed())
                if (state.fullnessPercent > states[i].minPercent)
                    return states[i]
            return MoneyBoxFullnessState.EMPTY
        }

    override fun onDestroy() {
        // Hides only the money box dialog, so any other current dialog is left open.
        if (store.state.dialogState.current == DialogType.SHOW_CURRENT_MONEYBOX)
            store.dispatch(DialogActions.Hide)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
