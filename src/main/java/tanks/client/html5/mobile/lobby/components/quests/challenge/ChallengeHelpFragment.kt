/*
 * Shows a challenge help dialog whose close button dispatches DialogActions.Hide to the store. On
 * each state change it builds three help rows, each with localized text and an icon at a fixed
 * width, using challengeHelpItems as the parent. That view is looked up in onViewCreated, so it
 * must be set before onChange runs.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.minofen.redux.RState
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions

/**
 * The mapper ignores both arguments, so State always holds the sample drawable.
 */
class ChallengeHelpFragment : ConnectedFragment<ChallengeHelpFragment.State>({ _, _ ->
    State(
        challengeImageResource = R.drawable.challenge_help_item_sample
    )
}) {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // It is lateinit, so any access before onViewCreated assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var challengeHelpItems: ViewGroup

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.challenge_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        challengeHelpItems = view.findViewById(R.id.challenge_help_items)

        with(view) {
            findViewById<View>(R.id.dialog_close_button).setOnClickListener {
                store.dispatch(DialogActions.Hide)
            }
        }
    }

    // The star and battle-pass icons are fixed; only the middle row's image comes from state.
    override fun onChange(state: State, oldState: State?) {
        with(state) {
            addHelpItem(
                localeService.getText(R.string.quests_challenge_help_star),
                R.drawable.simple_big_star,
                R.dimen.dp89
            )

            addHelpItem(
                localeService.getText(R.string.quests_challenge_help),
                challengeImageResource,
                R.dimen.dp145
            )

            addHelpItem(
                localeService.getText(R.string.quests_challenge_help_battlepass),
                R.drawable.challenge_icon_battlepass_active,
                R.dimen.dp176
            )
        }
    }

    // widthResId is a dimension resource, not pixels; getDimensionPixelSize turns it into a whole
    // pixel count for the current screen density.
    private fun addHelpItem(text: String, @DrawableRes imageResource: Int, @DimenRes widthResId: Int) {
        val item = challengeHelpItems.inflate(R.layout.challenge_help_item)
        val image = item.findViewById<ImageView>(R.id.challenge_help_item_icon)
        image.setImageResource(imageResource)
        // The width is changed on the existing layoutParams object instead of through
        // setLayoutParams, so the view is not told about the change here.
        image.layoutParams.width = resources.getDimensionPixelSize(widthResId)
        // This call is needed because the width was mutated in place; without it the new width may
        // not show until some other layout pass.
        image.requestLayout()

        item.findViewById<TextView>(R.id.challenge_help_item_text).text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        @DrawableRes val challengeImageResource: Int
    ) : RState
}
