/*
 * Shows a top menu with a news item and a chat item, plus a channel list for picking a chat
 * channel. The mapper passed to ConnectedFragment builds a State from the store. onChange redraws
 * both menu items from that State, and the click handlers dispatch section and channel changes
 * back to the store. onViewCreated picks a default channel if none is set, then wires the clicks
 * and fills the channel list adapter. The channel list goes through nonDisplay whenever the
 * section changes or a channel is picked.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.chat.models.chat.chat.ChannelSidAndName

import tanks.client.android.ui.components.TopMenuItem
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.communicator.chat.ChatActions

@SuppressLint("ValidFragment")
class CommunicatorMenuFragment : ConnectedFragment<CommunicatorMenuFragment.State>({ store, props ->
    val channels: List<ChannelSidAndName> = store.state.chat.config?.channels ?: listOf()
    State(
        store.state.communicator.currentSection,
        channels,
        store.state.chat.channelsMap,
        store.state.chat.currentChannel,
        store.state.news.unreadNewsCount > 0,
        store.state.chat.hasNotification
    )
}) {

    data class State(val currentSection: CommunicatorSection, val channels: List<ChannelSidAndName>, val channelsMap: Map<String, String>, val currentChannel: String?, val hasUnreadNews: Boolean, val hasUnreadMessages: Boolean) : RState

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private val newsItem: TopMenuItem by lazyView(R.id.newsItem)
    private val chatItem: TopMenuItem by lazyView(R.id.chatItem)

    private val channelsList: ListView by lazyView(R.id.chat_channels_list)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.communicator_menu_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no channel is current, the first one is chosen so the chat item has a title. For
        // example, channels [a, b] with no current channel dispatches ChangeChannel(a.sid).
        if (state.currentChannel == null && state.channels.isNotEmpty()) {
            store.dispatch(ChatActions.ChangeChannel(state.channels[0].sid))
        }
        newsItem.setOnClickListener {
            if (state.currentSection != CommunicatorSection.NEWS) {
                store.dispatch(CommunicatorActions.ChangeSection(CommunicatorSection.NEWS))
            }
        }
        // While chat is already the section, a tap toggles the channel list between visible and
        // gone. The list is only toggled when there are at least two channels. In any other
        // section, the tap switches to chat.
        chatItem.setOnClickListener {
            if (state.currentSection == CommunicatorSection.CHAT) {
                if (state.channels.size > 1) {
                    channelsList.visibleOrGone(channelsList.visibility != View.VISIBLE)
                }
            } else {
                store.dispatch(CommunicatorActions.ChangeSection(CommunicatorSection.CHAT))
            }
        }
        configureChannelList()
    }

    override fun onChange(state: State, oldState: State?) {
        // On the first call oldState is null, so this counts as a change and the list goes through
        // nonDisplay from the start.
        if (state.currentSection != oldState?.currentSection) {
            channelsList.nonDisplay()
        }
        newsItem.chosen = state.currentSection == CommunicatorSection.NEWS
        newsItem.notification = state.hasUnreadNews
        chatItem.chosen = state.currentSection == CommunicatorSection.CHAT
        // The title is looked up by the current sid. No current channel, or a sid missing from
        // channelsMap, gives empty text.
        chatItem.text = state.currentChannel?.let { state.channelsMap[it] } ?: ""
        chatItem.notification = state.hasUnreadMessages
        // This uses the same condition as the toggle in the chat click handler, so the button
        // shows only when a tap can open the list.
        chatItem.showDropDownButton = state.currentSection == CommunicatorSection.CHAT && state.channels.size > 1
    }

    private fun configureChannelList() {
        val context: Context = requireContext()
        val channels: List<ChannelSidAndName> = state.channels
        // The adapter is built once, from the channels in state when the view is created.
        channelsList.adapter = ChannelListAdapter(context, channels)
        channelsList.setOnItemClickListener { _, _, position, _ ->
            val channel: ChannelSidAndName = state.channels[position]
            // The tapped row's position indexes state.channels to find the sid to dispatch.
            store.dispatch(ChatActions.ChangeChannel(channel.sid))
            channelsList.nonDisplay()
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ChannelListAdapter(val context: Context, val channels: List<ChannelSidAndName>) : BaseAdapter() {

        override fun getCount(): Int = channels.size

        override fun getItem(position: Int): ChannelSidAndName = channels[position]

        /**
         * The row position doubles as its id.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val any: ChannelSidAndName = channels[position]
            val inflater: LayoutInflater = LayoutInflater.from(context)
            // A recycled convertView is reused when one is given. Otherwise a new row is inflated,
            // and either way only its text is reset.
            var view: View = convertView ?: inflater.inflate(R.layout.chat_channel_list_item, parent, false)
            view.findViewById<TextView>(R.id.text).text = any.name
            return view
        }
    }
}
