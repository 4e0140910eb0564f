package com.obraro.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.MessageType
import standin.server.SocialArea
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The communicator from the real start: the server's news and a link in them, then chat messages that come back on their channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CommunicatorTest {

    @Test
    fun newsShowsTheServersItemsAndSentMessagesComeBackOnTheirChannel() {
        val (server, device) = logInToLobby()
        try {
            val social = server.areas.filterIsInstance<SocialArea>().single()
            device.execute("tap mm_communicator")
            assertTrue("news first", device.waitUntil(10_000) { store().state.communicator.open && store().state.communicator.currentSection == CommunicatorSection.NEWS })
            val header = social.news.first().header
            assertTrue("the server's news item", device.waitUntil(10_000) { "\"$header\"" in device.execute("screen") })
            device.execute("server news Double crystals | Today only")
            assertTrue("a news item the server adds", device.waitUntil(10_000) { "\"Double crystals\"" in device.execute("screen") })

            device.execute("tap chatItem")
            assertTrue("chat", device.waitUntil(10_000) { store().state.chat.currentChannel == "general" })
            fun shown(text: String) = store().state.chat.messagesByChannel["general"].orEmpty().filter { it.text == text }
            device.execute("type message Hello all")
            device.execute("tap chat_enter_message_button")
            assertTrue("public message back", device.waitUntil(10_000) { shown("Hello all").any { it.sourceUser?.uid == "tester" } })
            device.execute("wait 1500")
            device.execute("type message hunter: just us")
            device.execute("tap chat_enter_message_button")
            assertTrue("private message back", device.waitUntil(10_000) {
                shown("just us").any { it.addressMode == ChatAddressMode.PRIVATE && it.targetUser?.uid == "hunter" }
            })
            assertTrue("private stays off the channel", social.channels[0].messages.none { it.text == "just us" })
            device.execute("type message too soon")
            assertTrue("the pause between messages is shown", device.isShown("flood_timer") && !device.isShown("chat_enter_message_button"))
            device.execute("server chat hunter general hi tester")
            assertTrue("another user's message", device.waitUntil(10_000) { shown("hi tester").isNotEmpty() })

            social.channels[0].minRank = 5
            device.execute("wait 1500")
            device.execute("type message rank check")
            device.execute("tap chat_enter_message_button")
            assertTrue("the rank restriction is shown", device.waitUntil(10_000) {
                store().state.chat.messagesByChannel["general"].orEmpty().any { it.messageType == MessageType.WARNING && "rank 5" in it.text }
            })
            assertTrue("nothing relayed", social.channels[0].messages.none { it.text == "rank check" })

            device.execute("tap newsItem")
            device.execute("tap open the shop")
            assertTrue("the link opens the shop", device.waitUntil(10_000) { store().state.screen.current is NavigationRoot.Shop })
        } finally {
            server.stop()
        }
    }
}
