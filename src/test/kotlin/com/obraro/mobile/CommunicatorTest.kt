/*
 * Runs the lobby against a server held in the test. Each test logs in, drives the device with text
 * commands such as taps, typing, waits and server commands, and waits up to 10 s for the redux
 * store state or the screen dump. Checks on the server's SocialArea confirm what reached the
 * server. The server is stopped in finally whether the asserts pass or not.
 */
package com.obraro.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import standin.device.DeviceRunner
import standin.server.SocialArea
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The communicator from the real start: the server's news, chat messages that come back on their channel, a news link to a Shop category, and a friend's "Write privately" while it is open. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CommunicatorTest {

    @Test
    fun newsShowsTheServersItemsSentMessagesComeBackAndALinkOpensItsShopCategory() {
        val (server, device) = logInToLobby()
        try {
            val social = server.areas.filterIsInstance<SocialArea>().single()
            fun wait(what: String, condition: () -> Boolean) = assertTrue(what, device.waitUntil(10_000, condition))
            device.execute("tap mm_communicator")
            wait("the server's news item") {
                // The header is searched for with its surrounding quotes in the screen dump's
                // text.
                store().state.communicator.currentSection == CommunicatorSection.NEWS && "\"${social.news.first().header}\"" in device.execute("screen")
            }

            device.execute("tap chatItem")
            // Keeps only messages in "general" whose text matches exactly; orEmpty gives an empty
            // list before that channel has any messages.
            fun shown(text: String) = store().state.chat.messagesByChannel["general"].orEmpty().filter { it.text == text }
            device.execute("type message Hello all")
            device.execute("tap chat_enter_message_button")
            wait("public message back") { shown("Hello all").any { it.sourceUser?.uid == "tester" } }
            device.execute("wait 1500")
            // A "name: " prefix sends privately: the text comes back without the prefix, as
            // PRIVATE, and addressed to that user.
            device.execute("type message hunter: just us")
            device.execute("tap chat_enter_message_button")
            wait("private message back") { shown("just us").any { it.addressMode == ChatAddressMode.PRIVATE && it.targetUser?.uid == "hunter" } }
            // The server's first channel must not hold the private text.
            assertTrue("private stays off the channel", social.channels[0].messages.none { it.text == "just us" })

            // The server command raises the minimum rank for general to 5; the next message then
            // comes back as a WARNING and is not relayed.
            device.execute("server chat-rank general 5")
            device.execute("wait 1500")
            device.execute("type message rank check")
            device.execute("tap chat_enter_message_button")
            wait("the rank restriction is shown") { shown("Chat in General is open from rank 5 (Staff Sergeant)").any { it.messageType == MessageType.WARNING } }
            assertTrue("nothing relayed", social.channels[0].messages.none { it.text == "rank check" })

            // The news item's link text opens the Shop with the crystals category selected.
            device.execute("tap newsItem")
            device.execute("tap open the shop")
            wait("the link opens the Shop's crystals") {
                store().state.screen.current is NavigationRoot.Shop && store().state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.CRYSTALS
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun writingPrivatelyFromAFriendsMenuWhileTheCommunicatorIsOpenShowsTheChat() {
        val (server, device) = logInToLobby("scout", "scout123")
        try {
            fun wait(what: String, condition: () -> Boolean) = assertTrue(what, device.waitUntil(10_000, condition))
            // The friend is put online on the server first, then the chat is opened, and only
            // after that the friend's menu.
            device.execute("server online sniper on")
            device.execute("tap mm_communicator")
            device.execute("tap chatItem")
            wait("the chat open") { store().state.communicator.isDisplayed(CommunicatorSection.CHAT) }
            device.execute("tap friends_button")
            wait("sniper listed") { device.isShown("sniper") }
            device.execute("tap sniper")
            device.execute("tap Write privately")
            // Both the name and the PRIVATE mode of the chat address must match, and the chat
            // section must still be displayed.
            wait("the chat still open, addressed to sniper") {
                store().state.communicator.isDisplayed(CommunicatorSection.CHAT) &&
                    store().state.chat.chatMessage?.address == ChatAddress("sniper", ChatAddressMode.PRIVATE)
            }
        } finally {
            server.stop()
        }
    }
}
