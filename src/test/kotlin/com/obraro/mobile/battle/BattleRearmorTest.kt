package com.obraro.mobile.battle

import android.view.View
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleMenuArea
import standin.server.GarageArea

/** An item mounted in the garage over a running battle: the server re-arms the tank, whose countdown shows, destroys it after the countdown, and the tank comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleRearmorTest {

    @Test
    fun mountingInTheInBattleGarageReArmsTheTank() = withTankInBattle { server, device, _ ->
        val store = store()
        val menu = server.areas.filterIsInstance<BattleMenuArea>().single()

        device.execute("tap battle_menu_button")
        assertTrue("the menu", device.waitUntil(5_000) { device.isShown("go_to_garage") })
        device.execute("tap go_to_garage")
        // As a person sees it before choosing: the first item's info, laid out (its first layout scrolls to the item's modification).
        val activity = device.current
        val mount = activity.resources.getIdentifier("mount_button", "id", activity.packageName)
        assertTrue("the garage over the battle", device.waitUntil(30_000) {
            device.isShown("Paints") && activity.findViewById<View>(mount)?.run { isShown && isLaidOut } == true
        })
        device.execute("tap Paints")
        device.execute("tap Desert")
        assertTrue("Desert's info", device.waitUntil(10_000) {
            store.state.garage.currentItemId == GarageArea.PAINT_DESERT && device.isShown("mount_button")
        })
        device.execute("tap mount_button")
        assertTrue("the re-armor countdown shows", device.waitUntil(10_000) { device.isShown("rearmorMainLayout") })
        assertTrue("the server re-arms the tank", "tester: re-armor in ${BattleMenuArea.REARMOR_DELAY_MS} ms" in menu.record)

        assertTrue("the server destroys the tank after the countdown", device.waitUntil(10_000) {
            !store.state.localBattleUserState.localTankIsActive && "tester: re-armored" in menu.record
        })
        device.execute("tap background_left_panel")
        assertTrue("the tank comes back", device.waitUntil(30_000) { store.state.localBattleUserState.localTankIsActive })
    }
}
