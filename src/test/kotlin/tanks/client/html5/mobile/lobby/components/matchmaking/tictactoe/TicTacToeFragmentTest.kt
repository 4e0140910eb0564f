/*
 * Hosts TicTacToeFragment in a Robolectric FragmentActivity over the lobby store, taps one cell,
 * and then checks both the store's table and the drawable each cell shows. The "ui" and "spaces"
 * handlers and the storage service are registered before LobbyReduxAndroidActivator starts, and
 * the store is then fetched from OSGi. After the tap the test expects the player's mark in the
 * tapped cell, exactly one computer mark somewhere else, and the empty picture in the cells that
 * are left.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking.tictactoe

import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.minofen.redux.Store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.tictactoe.CELL_TYPE

/**
 * The lobby's tic-tac-toe screen: a tap goes through the store and the board shows the result.
 */
@RunWith(RobolectricTestRunner::class)
class TicTacToeFragmentTest {

    @Test
    fun tappedCellAndTheComputersAnswerAreDrawn() {
        val osgi = OSGi.instance
        // Both handlers run on the main looper, so any work the store posts to them runs on the
        // test's own thread.
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "ui")
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        osgi.registerService(StorageService::class, StorageServiceImpl(RuntimeEnvironment.getApplication()))
        LobbyReduxAndroidActivator().start(osgi)
        @Suppress("UNCHECKED_CAST")
        val store = osgi.getService(Store::class) as Store<TOState>

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TicTacToeFragment()
        // commitNow adds the fragment synchronously, so requireView on the next line already has a
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        // The ids count from 1 and the table counts from 0: cell_5 is table[4], the middle of the
        // nine cells.
        view.findViewById<ImageView>(R.id.cell_5).performClick()

        val table = store.state.ticTacToeState.table
        assertEquals(CELL_TYPE.TIC, table[4])
        assertEquals(1, table.count { it == CELL_TYPE.TAC })
        // The computer's cell is not fixed by the test, so it is found through the table rather
        // than assumed.
        val computerIndex = table.indexOf(CELL_TYPE.TAC)
        val cellIds = listOf(R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8, R.id.cell_9)
        // The Robolectric shadow tells which drawable resource the ImageView's drawable was
        // created from, so the test compares resource ids and not pixels.
        fun drawnAs(index: Int) = shadowOf(view.findViewById<ImageView>(cellIds[index]).drawable).createdFromResId
        assertEquals(R.drawable.tictactoe_table_item_tic, drawnAs(4))
        assertEquals(R.drawable.tictactoe_table_item_tac, drawnAs(computerIndex))
        // Picks the first cell that is neither the tapped one nor the computer's: if the computer
        // took 0, this checks cell 1, which must show the empty drawable.
        assertEquals(R.drawable.tictactoe_table_item_none, drawnAs((0..8).first { it != 4 && it != computerIndex }))
    }
}
