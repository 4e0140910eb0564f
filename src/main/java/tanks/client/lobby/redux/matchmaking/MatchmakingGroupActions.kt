/*
 * Keeps the client-side matchmaking group state: who is in the group, who has a pending invite,
 * and which users may be added. Plain actions go through `reducer`, which returns a changed copy
 * of `MatchmakingGroup`. Thunks read the store and dispatch notifications or other actions. Two
 * watcher classes subscribe to the store. One shows an invite prompt once the inviter's uid has
 * loaded. The other dispatches `LeaveGroup` when the group is down to one member, no invites are
 * pending and the friends window is closed. The live watchers are kept in this object's mutable
 * fields.
 */
package tanks.client.lobby.redux.matchmaking

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Action
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.garage.formatModificationName
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction
import tanks.client.lobby.redux.update

object MatchmakingGroupActions {

    // Инициализация группы из списка участников
    data class InitMatchmakingGroup(val members: List<MatchmakingUserData>): Thunk<Unit>({ store ->
        emptyGroupRemover = EmptyGroupRemover(store)
        /**
         * The thunk only starts the empty-group watcher; the member list itself is set by the
         * reducer's `InitMatchmakingGroup` branch.
         */
        emptyGroupRemover?.watch()
    })

    object UpdateAllowedGroupUsers : Action
    // Сет пользователей, которых бы можно было добавить в группу
    data class SetAllowedFromFriends(val allowedFromFriends: Set<Long>) : Action
    // Сет пользователей, которых бы можно было добавить в группу
    data class SetAllowedFromClan(val allowedFromClan: Set<Long>) : Action
    // Дополняем или обновляем участника группы
    data class AddUser(val user: MatchmakingUserData) : Action
    // Удаляем участника группы
    data class UserRemoved(val userId: Long): Action
    data class RemoveUser(val userId: Long): Action
    // Присоединиться к группе
    data class AcceptInvite(val localUserId: Long): Action
    // Отклонить приглашение в группу
    data class RejectInvite(val localUserId: Long): Action
    // Приглашаем друга в группу. Он автоматически появляется в pendingInvitationUsers. В случае отмены или принятия пользователем
    // приглашения мы удалим его и оттуда.
    data class Invite(val userId: Long): Action
    // Покинуть группу.
    object LeaveGroup : Action
    // Запрос на создание группы на сервере
    object CreateGroupSendToServer : Action
    // Если пользователь не находится в группе - создаем её.
    object CreateGroup : Thunk<Unit>({ store ->
        if (store.state.matchmakingGroup.members.isEmpty()) {
            // The group is created only when the member list is empty; if any member is present,
            // nothing is dispatched.
            store.dispatch(CreateGroupSendToServer)
        }
    })

    /**
     * The reducer answers this by clearing both the member list and the pending invitations.
     */
    object LocalUserLeftGroup : Action

    data class UpdateMountItems(val mountItemsUserData: MountItemsUserData) : Action
    /**
     * Both this and `UpdateMountItems` look up the member with `first`, so an id that is not in
     * `members` throws `NoSuchElementException` in the reducer.
     */
    data class UpdateUserReadiness(val userId: Long, val isReady: Boolean) : Action

    // получено приглашение в группу. leaderId - пользователь, пригласивший нас.
    data class InvitedToGroup(val leaderId: Long): Thunk<Unit>({
        /**
         * The notifier is stored in `groupNotifier` so that, after it fires, it can clear that
         * field when it is still the current one.
         */
        groupNotifier = InviteToGroupNotifier(it, leaderId)
        groupNotifier?.watch()
        /**
         * Subscribing to the leader's remote user data is what can fill in the leader's uid, which
         * the notifier waits for before it shows anything.
         */
        it.dispatch(RemoteUserDataAction.SubscribeUpdateUserData(leaderId))
    })

    // пользователь отклонил наше приглашение в группу
    data class RejectedInviteToGroup(val userId: Long, val reason: ReasonReject): Thunk<Unit>({ store ->
        val user = store.state.remoteUserDataStorage.userIdToData.getValue(userId)
        // `getValue` throws if the user's remote data is missing. Each message is the user's uid,
        // a space, then the localized text. The `when` has no `else`, so every `ReasonReject`
        // value needs its own branch.
        val message = when (reason) {
            ReasonReject.REJECT -> "${user.uid} ${localeService.getText(R.string.user_reject_group_invite)}"
            ReasonReject.OFFLINE-> "${user.uid} ${localeService.getText(R.string.user_offline_on_group_invite)}"
            ReasonReject.INVITATION_DISABLED-> "${user.uid} ${localeService.getText(R.string.user_disabled_group_invite)}"
            ReasonReject.ALREADY_IN_GROUP-> "${user.uid} ${localeService.getText(R.string.user_already_in_group)}"
            ReasonReject.IN_BATTLE -> "${user.uid} ${localeService.getText(R.string.user_in_battle_on_group_invite)}"
        }
        // The same action also reaches the reducer, which removes the user from the pending
        // invitations.
        store.dispatch(NotificationActions.AddNotification(Notification(text = message, notificationType = NotificationType.WARNING)))
    })

    // пользователь принял приглашение вступить в группу
    data class AcceptedInviteToGroup(val userId: Long): Thunk<Unit>({ store ->
        val user = store.state.remoteUserDataStorage.userIdToData.getValue(userId)
        // In the reducer, this action also adds a placeholder member and clears the user's pending
        // invite.
        store.dispatch(NotificationActions.AddNotification(Notification(text = "${user.uid} ${localeService.getText(R.string.user_accepted_group_invite)}",
                notificationType = NotificationType.INFO)))
    })

    // Редьюсер группы.
    fun reducer(action: Any, matchmakingGroup: MatchmakingGroup): MatchmakingGroup =
        when (action) {
            is InitMatchmakingGroup -> matchmakingGroup.copy(members = action.members)
            is SetAllowedFromFriends -> matchmakingGroup.copy(allowedFromFriends = action.allowedFromFriends)
            is SetAllowedFromClan -> matchmakingGroup.copy(allowedFromClan = action.allowedFromClan)
            is AddUser -> matchmakingGroup.copy(
                members = matchmakingGroup.members.filter { it.id != action.user.id } + action.user
            )
            is UserRemoved -> matchmakingGroup.copy(
                    members = matchmakingGroup.members.filter { it.id != action.userId }
            )
            is LocalUserLeftGroup -> matchmakingGroup.copy(members = emptyList(), pendingInvitationsUsers = emptySet())
            is Invite -> matchmakingGroup.copy(pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers + action.userId)
            is AcceptedInviteToGroup -> {
                // The placeholder stands in until real data arrives as `AddUser`, which drops any
                // entry with the same id and appends the new one. For example, members [A] plus
                // accepted B give [A, B(loading)]; then `AddUser(B)` gives [A, B(real)].
                matchmakingGroup.copy(
                        members = matchmakingGroup.members + createFakeUserData(action.userId),
                        pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers - action.userId
                )
            }
            is RejectedInviteToGroup -> {
                // Removing an id that is not in the set leaves the set unchanged.
                matchmakingGroup.copy(
                        pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers - action.userId
                )
            }
            is UpdateMountItems -> {
                // Only the member whose id matches is changed; list order is kept by the `update`
                // helper call.
                matchmakingGroup.copy(members = updateUserMountItems(matchmakingGroup.members, action.mountItemsUserData))
            }
            is UpdateUserReadiness -> {
                // Readiness is the flag that `isPlayButtonActive` and
                // `getDescriptionWeaponsOrStatus` check.
                matchmakingGroup.copy(members = updateUserReady(action, matchmakingGroup.members))
            }
            else -> matchmakingGroup
        }

    /**
     * Turns `R.string` ids into display text for thunks, watcher notifications and the helpers
     * below.
     */
    private val localeService by ServiceDelegate<LocalizationService>()

    /**
     * Set by `InitMatchmakingGroup` and `InvitedToGroup` respectively; `InviteToGroupNotifier`
     * sets its own reference back to null after it fires.
     */
    var emptyGroupRemover: EmptyGroupRemover? = null
    var groupNotifier: InviteToGroupNotifier? = null

    /**
     * Only the id is real; uid, armor and weapon names show the localized loading text, and all
     * other fields keep the defaults of `MatchmakingUserData()`.
     */
    private fun createFakeUserData(userId: Long) = MatchmakingUserData().apply {
        id = userId
        uid = localeService.getText(R.string.user_data_is_loading)
        armorName = localeService.getText(R.string.user_data_is_loading)
        weaponName = localeService.getText(R.string.user_data_is_loading)
    }

    private fun updateUserReady(action: UpdateUserReadiness, groupMembers: List<MatchmakingUserData>): List<MatchmakingUserData> {
        // Throws if no member has this id; otherwise the found member and its copy with the new
        // flag are passed to `update`.
        val user = groupMembers.first { it.id == action.userId }
        return groupMembers.update(user, user.copy(userIsReady = action.isReady))
    }

    // Обновляем активное снаряжение пользователя в данный момент
    private fun updateUserMountItems(members: List<MatchmakingUserData>, mountItemsUserData: MountItemsUserData): List<MatchmakingUserData> {
        val user = members.first { it.id == mountItemsUserData.id }

        // Only `WEAPON` and `ARMOR` change a field. Any other category returns the same user
        // object, so the member stays unchanged.
        val updatedUser = when (mountItemsUserData.itemCategory) {
            ItemCategoryEnum.WEAPON -> user.copy(weaponName = mountItemsUserData.name, weaponModification = mountItemsUserData.modification, weaponLevel = mountItemsUserData.upgradeLevel)
            ItemCategoryEnum.ARMOR -> user.copy(armorName = mountItemsUserData.name, armorModification = mountItemsUserData.modification, armorLevel = mountItemsUserData.upgradeLevel)
            else -> user
        }
        return members.update(user, updatedUser)
    }

    /**
     * Stops the watcher before dropping the reference, so it no longer receives store updates.
     */
    private fun destroyInviteToGroupNotifier() {
        groupNotifier?.stop()
        groupNotifier = null
    }

    /**
     * A member who is not ready gets the localized "not ready" text. A ready member gets "weapon |
     * armor", each part being the name, a space, the formatted modification and an optional
     * "-level" suffix.
     */
    fun getDescriptionWeaponsOrStatus(groupMember: MatchmakingUserData): String {
        fun formatEquipment(name: String, modification: Int, upgradeLevel: Int): String {
            // Level 0 adds no suffix; level 3 adds "-3".
            val upgradeStr = if (upgradeLevel == 0) "" else "-$upgradeLevel"
            return "$name ${formatModificationName(modification)}$upgradeStr"
        }

        if (!groupMember.userIsReady) return localeService.getText(R.string.user_not_ready)

        with(groupMember) {
            val weaponStr = formatEquipment(weaponName, weaponModification, weaponUpgradeLevel)
            val armorStr = formatEquipment(armorName, armorModification, armorUpgradeLevel)
            return "$weaponStr | $armorStr"
        }
    }

    // кнопка активна, если мы не в группе, либо если мы локальный лидер и все участники готовы
    fun isPlayButtonActive(group: Collection<MatchmakingUserData>): Boolean {
        // The empty-group check is also needed because `all` on an empty collection is true.
        val isCurrentGroupEmpty = group.isEmpty()
        val isCategoryResolved = group.all { it.userIsReady }
        // Example: a group with a local leader and one member who is not ready gives `all` =
        // false, so the button is inactive; an empty group is always active.
        return (isCurrentGroupEmpty || (isLocalAndLeader(group) && isCategoryResolved))
    }

    /**
     * True when a single member is both leader and local; a leader on another client does not
     * count.
     */
    fun isLocalAndLeader(group: Collection<MatchmakingUserData>): Boolean = group.any { it.leader && it.local }

    /**
     * Shows the "invited to group" prompt once, as soon as the inviter's uid is known from remote
     * user data.
     */
    class InviteToGroupNotifier(val store: Store<TOState>, val senderId: Long) {

        data class State(val senderUid: String?) : RState

        /**
         * `senderUid` stays null until the store holds remote data for `senderId`; a change to the
         * mapped state calls `onChange`.
         */
        private val reduxWatcher = ReduxStateWatcher<State, TOState>(
                mapStoreToReactState = {
                    store,
                    _ ->
                    State(senderUid = store.state.remoteUserDataStorage.userIdToData[senderId]?.uid)
                },
                onChange = this::onChange,
                store = store)

        fun watch() {
            // It subscribes to the store first, then starts the watcher; `stop` undoes both.
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }

        /**
         * Nothing happens while the uid is null. The prompt's yes button accepts the invite and
         * closes the friends window, and its close button rejects it.
         */
        fun onChange(state: State, old: State?) {
            state.senderUid?.let {
                store.dispatch(NotificationActions.AddNotification(Notification(text = "$it ${localeService.getText(R.string.user_invite_to_group)}",
                        buttonYesListener = {
                            store.dispatch(AcceptInvite(senderId))
                            store.dispatch(FriendsActions.Close)
                        },
                        buttonCloseListener = {
                            store.dispatch(RejectInvite(senderId))
                        })))
                // Stopping right after dispatching means a later state change cannot show the
                // prompt twice.
                stop()
                // The identity check keeps a newer notifier, started by a later invite, from being
                // cleared by this older one.
                if (groupNotifier === this) groupNotifier = null
            }
        }
    }

    /**
     * Watches the group and leaves it when only one member is left, for example the local user
     * alone after every invitee has declined.
     */
    class EmptyGroupRemover(val store: Store<TOState>) {

        /**
         * The mapped state holds three flags: the friends window is open, there is exactly one
         * member, and the pending invitations are empty.
         */
        private val reduxWatcher = ReduxStateWatcher<State, TOState>(
                mapStoreToReactState = {
                    store, _ ->
                    State(
                            store.state.friendsUI.isOpen,
                            store.state.matchmakingGroup.members.size == 1,
                            store.state.matchmakingGroup.pendingInvitationsUsers.isEmpty()
                    )
                },
                onChange = this::onChange,
                store = store
        )

        fun watch() {
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        data class State(
                val isFriendsWindowOpen: Boolean,
                val isGroupOfOneUser: Boolean,
                val isPendingInvitationsEmpty: Boolean
        ) : RState

        fun onChange(state: State, old: State?) {
            // All three must hold together. An open friends window or any pending invite keeps the
            // one-member group alive.
            if (!state.isFriendsWindowOpen && state.isGroupOfOneUser && state.isPendingInvitationsEmpty) {
                store.dispatch(MatchmakingGroupActions.LeaveGroup)
                // After `LeaveGroup` the watcher stops, so it fires at most once per `watch()`.
                store.unsubscribe(reduxWatcher)
                reduxWatcher.stop()
            }
        }

    }
}
