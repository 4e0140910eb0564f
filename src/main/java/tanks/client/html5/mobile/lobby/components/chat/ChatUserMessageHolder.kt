/*
 * Binds a chat row sent by a user. It builds sender and target labels from a rank image, a
 * moderator tag and a text style chosen by moderator or friend status. Clicks on other users open
 * their context menu through the gateway. Text from ignored users is replaced by a localized
 * notice. The background is set in layers: the plain background first, then the direct one when
 * the current user is the target, and the private one last, so a private message ends with the
 * private background.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatUser

class ChatUserMessageHolder(
    val view: View,
    val gateway: ReduxToModelGateway<TOState>
) : ChatMessageBaseViewHolder(view) {

    private val localeService: LocalizationService by ServiceDelegate()

    val messageContainer = view.findViewById<View>(R.id.chat_channel_item)
    val messageFrom = view.findViewById<TextView>(R.id.chat_message_from)


    val messageDirection = view.findViewById<View>(R.id.chat_message_direction)
    val messagePrivate = view.findViewById<View>(R.id.chat_message_private)
    val messageTo = view.findViewById<TextView>(R.id.chat_message_to)
    val message = view.findViewById<TextView>(R.id.chat_message)

    /**
     * Fetched once per holder and reused for every row that holder binds.
     */
    val messageIsIgnoredText = localeService.getText(R.string.chat_message_is_ignored)
    /**
     * A resolved color integer, written into the color tag that parseColorToSpannableString reads.
     */
    val IGNORED_MESSAGE_COLOR = ContextCompat.getColor(view.context, R.color.orange)

    override fun update(message: ChatMessage) {
        this.message.text = message.text

        message.sourceUser?.let { uid ->

            setChatUserLabel(messageFrom, uid)
            // Actions are allowed only for other users' messages. Your own messages hide the menu
            // button and make the row not clickable.
            val isActionsAllowed = uid.userId != gateway.store.state.user.id

            view.findViewById<ImageView>(R.id.context_menu_button).visible(isActionsAllowed)

            if (isActionsAllowed) {
                messageContainer.setOnClickListener {
                    gateway.dispatch(ChatActions.ShowContextMenu(ChatUser(uid.userId, uid.uid, uid.rankIndex, uid.chatModeratorLevel)))
                }

                // Only other users' messages are checked for ignoring; a matching message shows
                // the notice in the ignored color instead of its text.
                if(gateway.store.state.chat.isIgnoredUser(uid, gateway.store.state.user.id)) {
                    this.message.text = parseColorToSpannableString("<color=$IGNORED_MESSAGE_COLOR>${messageIsIgnoredText}</color>")
                }
            } else {
                messageContainer.isClickable = false
            }

        }
        setMessageBackground(R.drawable.chat_message_bg)

        val targetUser = message.targetUser
        if(targetUser != null) {

            // PRIVATE shows the private marker and PUBLIC_ADDRESSED shows the direction marker. A
            // target with PUBLIC_TO_ALL shows neither.
            messagePrivate.visible(message.addressMode == ChatAddressMode.PRIVATE)
            messageDirection.visible(message.addressMode == ChatAddressMode.PUBLIC_ADDRESSED)

            setChatUserLabel(messageTo, targetUser)

            messageTo.show()

            // A message addressed to the current user gets the direct background and an
            // unclickable target label.
            if(targetUser.userId == gateway.store.state.user.id) {
                setMessageBackground(R.drawable.chat_direct_message_bg)
                messageTo.isClickable = false
            } else {
                messageTo.setOnClickListener {
                    gateway.dispatch(ChatActions.ShowContextMenu(ChatUser(targetUser.userId, targetUser.uid, targetUser.rankIndex, targetUser.chatModeratorLevel)))
                }
            }

        } else {
            messageDirection.hide()
            messagePrivate.hide()
            messageTo.nonDisplay()
        }

        if(message.addressMode == ChatAddressMode.PRIVATE) {
            setMessageBackground(R.drawable.chat_private_message_bg)
        }
    }

    private fun setChatUserLabel(textView: TextView, user: UserStatus) {
        // Example: a MODERATOR named bob gives "<rank> (M) bob". The <rank> tag is then replaced
        // by the small rank image scaled by 1.2.
        val stringWithTags = "<rank> ${getModeratorTag(user)}${user.uid}"

        textView.text = stringWithTags.insertImages(view.context, arrayOf("<rank>" to RanksBitmaps.getSmallRankResource(user.rankIndex)), 1.2f)
        TextViewCompat.setTextAppearance(textView, getUIDStyle(user))
    }

    /**
     * Any moderator level other than NONE takes priority over friendship. Everyone else gets the
     * regular style.
     */
    private fun getUIDStyle(user: UserStatus): Int {
        val friend = gateway.store.state.friends.accepted.contains(user.userId)

        return when {
            user.chatModeratorLevel != ChatModeratorLevel.NONE -> R.style.chat_admin_user
            friend -> R.style.chat_friend_user
            else -> R.style.chat_regular_user
        }
    }

    /**
     * Levels not listed, NONE included, get no tag.
     */
    private fun getModeratorTag(user: UserStatus): String = when (user.chatModeratorLevel) {
        ChatModeratorLevel.COMMUNITY_MANAGER -> "(CM) "
        ChatModeratorLevel.BATTLE_ADMINISTRATOR -> "(BA) "
        ChatModeratorLevel.BATTLE_MODERATOR -> "(BM) "
        ChatModeratorLevel.BATTLE_CANDIDATE -> "(BC) "
        ChatModeratorLevel.ADMINISTRATOR -> "(A) "
        ChatModeratorLevel.MODERATOR -> "(M) "
        ChatModeratorLevel.CANDIDATE -> "(C) "
        ChatModeratorLevel.EVENT_CHAT_ADMIN -> "(ECA) "
        ChatModeratorLevel.EVENT_CHAT_MODERATOR -> "(ECM) "
        ChatModeratorLevel.EVENT_CHAT_CANDIDATE -> "(ECC) "
        else -> ""
    }

    /**
     * The drawable is loaded with a null theme.
     */
    private fun setMessageBackground(@DrawableRes resId: Int) {
        messageContainer.background = view.resources.getDrawable(resId, null)
    }
}
