/*
 * Shows account settings: renaming, the EULA and privacy policy links, logout and the creator tag.
 * Click handlers are wired when the view is inflated. The creator-tag row's listeners are attached
 * after view creation. The mapped State, which holds the free-rename flag and the creator tag
 * slice, decides whether the row shows and which of its two layouts is used. setCreatorTagStatus
 * is called both from onViewCreated and from onChange.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import kotlin.system.exitProcess

import projects.tanks.android.sdk.impl.ChinaSDKService

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.html5.mobile.lobby.components.eula.EulaLinkViewer
import tanks.client.html5.mobile.lobby.components.eula.PrivacyPolicyLinkViewer
import tanks.client.lobby.redux.creatortag.CreatorTagActions
import tanks.client.lobby.redux.creatortag.CreatorTagState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.user.UserRenameActions

class AccountSettingsFragment : AbstractSettingsFragment<AccountSettingsFragment.State>(
        { store, _ ->
            State(
                    store.state.userRenameState.isFreeRenameAvailable,
                    store.state.creatorTagState
            )
        }
) {

    private val currentCreatorTag by lazyView<TextView>(R.id.creator_tag_text)
    private val resetCreatorTag by lazyView<ImageView>(R.id.reset_creator_tag)
    private val creatorTagBackground by lazyView<ConstraintLayout>(R.id.creator_tag_background)
    private val addCreatorTag by lazyView<CornerButton>(R.id.add_creator_tag)
    private val redactCreatorTag by lazyView<ImageView>(R.id.redact_creator_tag)
    private val creatorTagsTableRow by lazyView<TableRow>(R.id.select_creator_tag)

    private val localizationService by ServiceDelegate(LocalizationService::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.settings_accounts, container, false)

        rootView.findViewById<View>(R.id.change_uid_row).setOnClickListener {
            // This reads store.state at click time rather than the mapped State, so it always acts
            // on the current free-rename flag.
            when {
                store.state.userRenameState.isFreeRenameAvailable -> UserRenameDialog.show()
                else -> {
                    // On the paid path, ClosePaidRenameDialog(false) is dispatched first, and only
                    // then is the paid rename dialog type shown.
                    store.dispatch(UserRenameActions.ClosePaidRenameDialog(false))
                    store.dispatch(DialogActions.Show(DialogType.PAID_USER_RENAME))
                }
            }
        }

        rootView.findViewById<View>(R.id.eula_link).setOnClickListener {
            EulaLinkViewer.view(store, requireContext())
        }

        rootView.findViewById<View>(R.id.privacy_policy_link).setOnClickListener {
            PrivacyPolicyLinkViewer.view(store, requireContext())
        }

        // The lookup is null-tolerant: if the layout has no logout button, no listener is
        // attached.
        rootView.findViewById<ImageView>(R.id.logout_button)?.let {
            it.setOnClickListener {
                // When the China SDK is active, logout is handed to it. Its first callback clears
                // the hashes and ends the process with status 0; its second callback does nothing.
                // Otherwise, a plain Logout action is dispatched.
                if (ChinaSDKService.isActive) {
                    ChinaSDKService.onUserTryLogout(
                            {
                                store.dispatch(EntranceAction.ClearHashes)
                                // exitProcess stops the process at once, so the ClearHashes
                                // dispatch has to come before it.
                                exitProcess(0)
                            },
                            {}
                    )
                } else {
                    store.dispatch(EntranceAction.Logout)
                }
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The row's listeners are always attached. The row is shown here only when creatorTags is
        // non-null at view creation. Otherwise it keeps its layout visibility until onChange.
        resetCreatorTag.setOnClickListener { store.dispatch(CreatorTagActions.ResetCreatorTag) }
        redactCreatorTag.setOnClickListener { store.dispatch(DialogActions.Show(DialogType.CREATOR_TAG)) }
        addCreatorTag.apply {
            text = localizationService.getText(R.string.creator_tag_add).uppercase()
            setOnClickListener { store.dispatch(DialogActions.Show(DialogType.CREATOR_TAG)) }
        }
        if (state.creatorTagState.creatorTags != null) {
            with(creatorTagsTableRow) {
                visibility = View.VISIBLE

                setCreatorTagStatus()
            }
        }
    }

    // A later non-null creatorTags shows the row and refreshes it.
    override fun onChange(state: State, oldState: State?) {
        // A null value never hides the row again, so once the row is shown it stays visible for
        // the life of the view.
        if (state.creatorTagState.creatorTags != null) {
            creatorTagsTableRow.visibility = View.VISIBLE
            setCreatorTagStatus()
        }
    }

    // This reads the mapped State and picks one of two layouts, depending on whether a creator tag
    // is set.
    private fun setCreatorTagStatus() {
        if (state.creatorTagState.creatorTag == null) {
            currentCreatorTag.text = localizationService.getText(R.string.creator_tag_not_set)

            // With no tag, the label has only a dp2 bottom margin. requestLayout makes the changed
            // margins take effect.
            currentCreatorTag.setTextColorRes(R.color.dm_team)
            (currentCreatorTag.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, resources.getDimension(R.dimen.dp2).toInt())
            currentCreatorTag.requestLayout()

            // INVISIBLE rather than GONE keeps these views' space, so switching between the two
            // layouts does not shift the row.
            resetCreatorTag.visibility = View.INVISIBLE
            addCreatorTag.visibility = View.VISIBLE
            redactCreatorTag.visibility = View.INVISIBLE
            creatorTagBackground.background = null
        } else {
            currentCreatorTag.text = state.creatorTagState.creatorTag
            // With a tag set, the tag text gets a dp8 start margin in addition to the dp2 bottom
            // margin.
            currentCreatorTag.setTextColorRes(R.color.orange)
            (currentCreatorTag.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    resources.getDimension(R.dimen.dp8).toInt(), 0, 0, resources.getDimension(R.dimen.dp2).toInt()
            )
            currentCreatorTag.requestLayout()

            resetCreatorTag.visibility = View.VISIBLE
            addCreatorTag.visibility = View.INVISIBLE
            redactCreatorTag.visibility = View.VISIBLE
            // The background is only replaced while a context is available; otherwise the previous
            // background stays.
            context?.let {
                creatorTagBackground.background =
                        ContextCompat.getDrawable(it, R.drawable.creator_tag_select_settings_background)
            }
        }
    }

    // Value equality from the data class lets two mappings with the same flag and creator tag
    // state compare equal.
    data class State(
            val isRenameEnabled : Boolean,
            val creatorTagState: CreatorTagState
    ) : RState
}
