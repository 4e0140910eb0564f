/*
 * Base for lobby friend-list screens. It turns remote user records into list rows, filters them by
 * the typed search text and keeps a recycler view in step. Subclasses supply the friends list,
 * decide which users count as new and build each row's buttons. initList attaches the adapter, and
 * typing into the find field re-filters through updateList. On destroy, each bound row still
 * marked as a new incoming or new accepted friend gets a RemoveNew action for the section read at
 * construction.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.Comparator
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.collections.subtract
import kotlin.comparisons.compareBy
import kotlin.text.contains
import kotlin.text.isBlank

import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hideKeyboard
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

abstract class BaseListFragment<S : RState>(
    mapStore: (Store<TOState>, S?) -> S
) : ConnectedFragment<S>(mapStore) {

    private val localeService by ServiceDelegate(LocalizationService::class, null)
    private var filterInput: EditText? = null
    abstract val friends:  List<FriendListItem>
    private val adapter = FriendsListAdapter()
    private var filter = ""
    private val emptyListMessage by lazyViewNullable<View>(R.id.friends_empty_list_message)
    private val findContainer by lazyViewNullable<View>(R.id.find_container)
    /**
     * Read once when the fragment is constructed, so the RemoveNew actions in onDestroy use this
     * section even if the store's current section changes later.
     */
    private val section = store.state.friendsUI.currentSection

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterInput = view.findViewById<EditText>(R.id.find)?.apply {
            addTextChangedListener {
                // updateList is skipped while the fragment has no activity.
                filter = filterInput?.text.toString()
                if (lifecycleActivity != null) updateList()
            }
        }
    }

    fun initList(recyclerView: RecyclerView){
        adapter.setHasStableIds(true)
        // The adapter starts with the unfiltered list; the filter only takes effect on the next
        // updateList.
        adapter.listItems = friends
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    private fun getFriendOnFilter(): List<FriendListItem>{
        // A blank filter, whether empty or only whitespace, shows everyone. Otherwise the match is
        // a case-insensitive substring of uid, so "tan" matches "Tank".
        if (filter.isBlank()) return friends
        return friends.filter {
            it.uid.contains(filter, true)
        }
    }

    fun updateList() {
        adapter.listItems = getFriendOnFilter()
        adapter.notifyDataSetChanged()
        // Both views depend on the full friends list, not the filtered one. A filter that matches
        // nobody gives an empty list while the search field stays visible.
        val isEmptyFriendsList = friends.isEmpty()
        emptyListMessage?.visible(isEmptyFriendsList)
        findContainer?.visibleOrGone(!isEmptyFriendsList)
    }

    open fun getFriendListItem(friend: RemoteUserData): FriendListItem {
        val uidStyle: Int
        val onlineStatus: String
        val onlineStatusColor: Int
        // Online friends take their status text and colour from their battle data. Offline friends
        // show the offline text, then " | ", then their last visit date.
        if (RemoteUserDataStorage.isOnline(friend)) {
            uidStyle = R.style.friend_online_uid
            val battleData = friend.battle?.battleData
            onlineStatus = getOnlineStatusDescription(battleData)
            onlineStatusColor = getOnlineStatusStyle(battleData)
        } else {
            uidStyle = R.style.friend_offline_uid
            onlineStatus = localeService.getText(R.string.user_offline) +
                    " | " + getLastVisitDateString(friend)
            onlineStatusColor = R.style.friend_offline_status
        }
        return FriendListItem(
            friend.userId,
            friend.rank?:0,
            friend.uid?:localeService.getText(R.string.user_data_is_loading),
            uidStyle,
            isNew(friend.userId),
            onlineStatus,
            onlineStatusColor,
            getListItemButtons(friend)
        )
    }

    abstract fun isNew(userId : Long) : Boolean

    abstract fun getListItemButtons(user: RemoteUserData? = null) : FriendListItemButtons

    private fun getLastVisitDateString(friend: RemoteUserData): String {
        // Last visit is now minus the reported seconds. A missing value counts as 0 seconds, which
        // gives today's date.
        val lastVisitTime = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(friend.onlineStatus?.timeSinceLastVisitInSec?:0)
        return DateFormat.getDateFormat(requireContext()).format(Date(lastVisitTime))
    }

    private fun getOnlineStatusDescription(battleData: BattleInfoData?): String {
        battleData?.let {
            if (it.inGroup) return localeService.getText(R.string.user_in_group)
            // Being in a group wins over being in a battle, and a battleId of 0 counts as no
            // battle.
            if (it.battleId != 0L) return localeService.getText(R.string.user_in_battle) + " | ${it.mapName}"
        }
        return  localeService.getText(R.string.user_online)
    }

    /**
     * compareBy sorts false before true. New users come first, then online users, then users whose
     * battleId is non-null, and then users by uid.
     */
    val userComparator: Comparator<RemoteUserData> = compareBy(
        {!isNew(it.userId)},
        { !RemoteUserDataStorage.isOnline(it) },
        { it.battle?.battleData?.battleId == null },
        { it.uid }
    )
    
    private fun getOnlineStatusStyle(battleData: BattleInfoData?): Int {
        battleData?.let {
            // Group members and battle players share one status style.
            if (it.battleId != 0L || it.inGroup) return R.style.friend_in_battle_status
        }
        return  R.style.friend_online_status
    }

    // Keeps the current order, drops users that are gone and appends the new ones.
    fun updateSortedList(
        sortedList: List<RemoteUserData>,
        updatedList: Set<RemoteUserData>
    ): List<RemoteUserData> {
        // Example: sorted [A,B,C] and updated {B,C,D} give removed {A}, added {D} and result
        // [B,C,D]. The records are taken from updatedList, so fresh data replaces the old entries.
        // getValue cannot miss, because every kept or added id comes from updatedList.
        val oldIds = sortedList.map { it.userId }
        val newIds = updatedList.map { it.userId }
        val removedIds = oldIds.subtract(newIds)
        val addedIds = newIds.subtract(oldIds)
        val updatedIds = oldIds.minus(removedIds).plus(addedIds)
        // If updatedList holds two records with the same userId, the later one wins.
        val index = HashMap<Long, RemoteUserData>(updatedList.size).apply {
            updatedList.forEach { put(it.userId, it) }
        }
        return mutableListOf<RemoteUserData>().apply {
            updatedIds.forEach {
                add(index.getValue(it))
            }
        }
    }
    
    override fun onDestroy() {
        val state = store.state
        adapter.boundItems.forEach { userId ->
            if (userId in state.friends.newIncoming || userId in state.friends.newAccepted)
                store.dispatch(FriendsUIActions.RemoveNew(userId, section))
        }
        // Done before super.onDestroy while the input view is still held.
        filterInput?.hideKeyboard()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
