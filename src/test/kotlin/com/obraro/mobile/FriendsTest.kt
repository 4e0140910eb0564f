/*
 * Drives the friends panel against the server's SocialArea. Steps tap on the device and wait, up
 * to 10 s, until the server's friend, request or group data and the store or screen both show the
 * change.
 */
package com.obraro.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.SocialArea
import tanks.client.lobby.redux.friends.UserSearchState

/** The friends panel from the real start: accept a request, the friends by name, find and add a user, invite a friend to a group. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FriendsTest {

    @Test
    fun acceptingAddingAndInvitingChangeTheServersFriendsAndGroup() {
        val (server, device) = logInToLobby()
        try {
            val social = server.areas.filterIsInstance<SocialArea>().single()
            // The three users are looked up by uid on the server; !! fails the test if any of them
            // is missing.
            val (tester, medic, sniper) = listOf("tester", "medic", "sniper").map { server.state.findUser(it)!! }
            fun wait(what: String, condition: () -> Boolean) = assertTrue(what, device.waitUntil(10_000, condition))

            device.execute("tap friends_button")
            wait("medic's new request first") { "\"medic\"" in device.execute("screen") && device.isShown("add_button") }
            device.execute("tap add_button")
            // Accepting must put each user in the other's friend set.
            wait("a friend on both sides") { medic.id in social.friendsOf(tester.id) && tester.id in social.friendsOf(medic.id) }

            device.execute("tap Requests")
            device.execute("tap Friends")
            wait("the server's friends by name") {
                // The store's accepted set must equal the server's, and every listed name must
                // appear in quotes in the screen dump.
                store().state.friends.accepted == social.friendsOf(tester.id) && listOf("hunter", "scout", "medic").all { "\"$it\"" in device.execute("screen") }
            }

            device.execute("tap friend_add_button_bg")
            device.execute("type friend_find_input sniper")
            wait("found") { store().state.friends.userSearchState == UserSearchState.FOUND }
            device.execute("tap friend_add_button_bg")
            // A request is stored as a (sender id, receiver id) pair.
            wait("a request on the server") { (tester.id to sniper.id) in social.requests }

            device.execute("tap Group")
            device.execute("tap Invite to the group")
            wait("a group on the server") { social.groupOf(tester.id) != null && device.isShown("add_to_group_button") }
            device.execute("tap add_to_group_button")
            // groupInvites maps the invited user's id to the inviter's id, so the invitee is the
            // key whose value is the logged-in user.
            wait("an invite on the server") { social.groupInvites.any { it.value == tester.id } }
            val invited = server.state.userById(social.groupInvites.entries.first { it.value == tester.id }.key)!!
            // The server accepts the invite on the invitee's behalf, by uid.
            device.execute("server group-accept ${invited.uid}")
            wait("the friend in the server's group and on screen") {
                social.groupOf(tester.id)!!.contains(invited.id) && store().state.matchmakingGroup.members.any { it.id == invited.id }
            }
        } finally {
            server.stop()
        }
    }
}
