/*
 * Walks the garage screens against a server held in the test and checks both the server's
 * GarageArea records and the redux store after steps. Taps go through device text commands, and
 * steps wait, each with its own time limit, until the server side and the store agree. Crystal
 * totals carry from one step to the next, so the steps must keep their order. The last two tests
 * build a CornerButton and a GarageDevice directly, with no device.
 */
package com.obraro.mobile

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import alternativa.client.type.IGameObject
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.device.DeviceRunner
import standin.server.GarageArea
import standin.server.LobbyArea
import standin.server.ObjectRef
import standin.server.SystemArea
import tanks.client.analytics.firebase.FirebaseAnalytics
import tanks.client.android.ui.components.CornerButton
import tanks.client.analytics.yandex.YandexMetrica
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.garage.GarageSelectAlteration
import tanks.client.lobby.redux.garage.item.device.GarageDevice
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The garage from Lobby Home: browse, buy a kit, not enough crystals, mount a paint, upgrade a step, insert an alteration, mount a skin, buy protection modules into slots and unlock a slot (a module waiting for a slot goes into the one bought); a shot skin that only its turret offers. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class GarageTest {

    @Test
    fun browsesBuysMountsUpgradesAndAltersItems() {
        // store() is read once and reused; its state is read afresh in every wait.
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val garageArea = server.areas.filterIsInstance<GarageArea>().single()
            val user = server.state.findUser("tester")!!
            // This is the server's record of the logged-in user's garage: owned, mounted, levels,
            // inserted alterations, skins, slots and modules.
            val garage = garageArea.garageOf(user)

            // Lobby Home must show the hulls button before the garage can be opened from it.
            assertTrue("Home's hulls button", device.waitUntil(10_000) { device.isShown("hullsButton") })
            device.execute("tap hullsButton")
            // The first load is given 30 s; later waits get 5 to 10 s.
            assertTrue("garage with the server's hulls", device.waitUntil(30_000) { store.state.garage.isLoaded && device.isShown("Light Hull") })
            // Scrolling by 2000 brings the end of the list into view, where both larger hulls must
            // be shown.
            device.execute("scroll items_container 2000")
            assertTrue("the list's end", device.waitUntil(10_000) { device.isShown("Medium Hull") && device.isShown("Heavy Hull") })
            assertTrue("hull info", device.waitUntil(10_000) { device.isShown("item_name") })

            // A kit's confirmation buys its items at the kit's price; confirming the dialog's second button is what the
            // dialog host's "yes" does. (The garage lists a kit only while the hull in it is not owned.)
            device.execute("tap Kits")
            // The Kits tab selects the starter kit, and its buy button must be shown before it is
            // tapped.
            assertTrue("kit info", device.waitUntil(10_000) { store.state.garage.currentItemId == GarageArea.KIT_STARTER && device.isShown("buy_button") })
            device.execute("tap buy_button")
            assertTrue("confirm dialog", device.waitUntil(5_000) { store.state.dialogState.current == DialogType.TEXT })
            store.state.standardDialogState.onClickListener(StandardDialogButton.SECOND, View(RuntimeEnvironment.getApplication()))
            assertTrue("kit bought", device.waitUntil(10_000) {
                store.state.user.crystals == 3840 && GarageArea.PAINT_NIGHT in garage.owned
            })
            // The server's own balance matches the 3840 the store showed.
            assertEquals(3840, user.crystals)
            assertTrue("kit's items", garage.owned.keys.containsAll(listOf(GarageArea.HULL_MEDIUM, GarageArea.PAINT_NIGHT)))
            // Buying the kit also mounts its hull in the ARMOR slot.
            assertEquals(GarageArea.HULL_MEDIUM, garage.mounted[ItemViewCategoryEnum.ARMOR])
            // The server tells the garage of the kit's items at once: the hull and paint owned and mounted, one repair kit more.
            assertTrue("the kit's items in the garage", device.waitUntil(10_000) {
                val items = store.state.garage.items
                // Both kit items must be owned and mounted in the store, the light hull must no
                // longer be mounted, and there must be six repair kits.
                listOf(GarageArea.HULL_MEDIUM, GarageArea.PAINT_NIGHT).all { items.getItemById(it).let { item -> item.owned && item.mounted } } &&
                    !items.getItemById(GarageArea.HULL_LIGHT).mounted && items.getItemById(GarageArea.SUPPLY_REPAIR).count == 6
            })
            // The bought kit's info selects the kit again (reported to the server after the payment); hull info may not get it.
            val events = server.areas.filterIsInstance<SystemArea>().single().events.getValue(user.uid)
            assertTrue("the kit selected again", device.waitUntil(10_000) {
                // Only events after the last payment event count, so a SELECT_ITEM sent before the
                // payment does not satisfy the wait.
                events.takeLastWhile { !it.startsWith("payment") }.contains("garage SELECT_ITEM item ${GarageArea.KIT_STARTER}")
            })

            device.execute("tap Hulls")
            device.execute("tap Medium Hull")
            // An owned hull offers an upgrade and no purchase.
            assertTrue("Medium Hull owned, not for sale", device.waitUntil(5_000) {
                store.state.garage.currentItemId == GarageArea.HULL_MEDIUM && device.isShown("upgrade_button") && !device.isShown("purchase_button")
            })
            device.execute("tap Heavy Hull")
            device.execute("tap purchase_button")
            assertTrue("not-enough dialog", device.waitUntil(5_000) {
                store.state.dialogState.current == DialogType.TEXT && store.state.textDialogState.message.contains("Not enough crystals")
            })
            // The refused purchase leaves ownership and the 3840 crystals as they were.
            assertTrue("nothing bought", GarageArea.HULL_HEAVY !in garage.owned && user.crystals == 3840)

            device.execute("tap Paints")
            device.execute("tap Desert")
            // Desert's info must be current before mount is tapped.
            assertTrue("paint info", device.waitUntil(5_000) { store.state.garage.currentItemId == GarageArea.PAINT_DESERT })
            device.execute("tap mount_button")
            assertTrue("paint mount recorded", device.waitUntil(10_000) { garage.mounted[ItemViewCategoryEnum.PAINT] == GarageArea.PAINT_DESERT })
            // The start's statistics collector reports the mount to the Metrica and Firebase stand-ins.
            val install = "PAINT_${GarageArea.PAINT_DESERT}"
            // Both analytics records are copied with toList and searched for the same PAINT
            // install event.
            assertTrue("install event", YandexMetrica.reportedEvents.toList().any { it == "PAINT" to mapOf("install" to install) })
            assertTrue("install event", FirebaseAnalytics.loggedEvents.toList().any { it.first == "PAINT" && it.second.getString("install") == install })

            device.execute("tap Turrets")
            // The Turrets tab opens on the cannon.
            assertTrue("turret info", device.waitUntil(5_000) { store.state.garage.currentItemId == GarageArea.WEAPON_CANNON })
            // The first tap opens the upgrades screen; the second, on that screen, buys one step.
            device.execute("tap upgrade_button")
            assertTrue("upgrades", device.waitUntil(5_000) { store.state.screen.current is NavigationRoot.Garage.CompositeItemUpgrades })
            device.execute("tap upgrade_button")
            assertTrue("upgrade step recorded", device.waitUntil(10_000) { garage.levels[GarageArea.WEAPON_CANNON] == 1 })
            // One step cost 100: 3840 less 3740.
            assertEquals(3740, user.crystals)
            // Leaving for Hulls and coming back to Turrets shows the turret info again, with its
            // alterations button.
            device.execute("tap Hulls")
            device.execute("tap Turrets")

            assertTrue("turret info again", device.waitUntil(10_000) { device.isShown("garage_item_alterations_1") })
            device.execute("tap garage_item_alterations_1")
            // The tap asks the server for the cannon's alterations; mounting one waits for them to be in.
            val cannon = store.state.garage.items.getItemById(GarageArea.WEAPON_CANNON)
            // The wait also needs the heavy shells among the cannon's devices, because the
            // selection dispatched next names that device.
            assertTrue("alterations", device.waitUntil(10_000) {
                store.state.screen.current is NavigationRoot.Garage.WeaponAlterations && device.isShown("alteration_mount_button") &&
                    store.state.garage.devices.getDevicesForBaseItem(cannon.baseId).any { it.id == GarageArea.DEVICE_HEAVY_SHELLS }
            })
            // The alteration is selected by dispatching to the store, not by a tap.
            store.dispatch(GarageSelectAlteration(GarageArea.DEVICE_HEAVY_SHELLS))
            device.execute("tap alteration_mount_button")
            assertTrue("alteration inserted", device.waitUntil(10_000) { garage.inserted[GarageArea.WEAPON_CANNON] == GarageArea.DEVICE_HEAVY_SHELLS })

            device.execute("tap Hulls")
            device.execute("tap Light Hull")
            assertTrue("skins button", device.waitUntil(10_000) { store.state.garage.currentItemId == GarageArea.HULL_LIGHT })
            device.execute("tap garage_item_skin_1")
            assertTrue("skins", device.waitUntil(10_000) { device.isShown("skin_mount_button") })
            // The first entry of the skins container is tapped before mounting.
            device.execute("tap garage_item_skins_container[0]")
            device.execute("tap skin_mount_button")
            // The server must record the camo skin as mounted on the light hull.
            assertTrue("skin mounted", device.waitUntil(10_000) { garage.mountedSkins[GarageArea.HULL_LIGHT] == GarageArea.SKIN_CAMO })

            // A bought module goes into the free slot; the next slot is unlocked for its price, and the next module bought goes there.
            device.execute("tap Protection")
            assertTrue("modules listed", device.waitUntil(10_000) { device.isShown("Fire Module Mk1") })
            device.execute("tap Fire Module Mk1")
            assertTrue("module info", device.waitUntil(10_000) { store.state.garage.currentItemId == GarageArea.MODULE_FIRE && device.isShown("purchase_button") })
            device.execute("tap purchase_button")
            // The dialog's right button confirms the purchase.
            device.execute("tap rightButton")
            assertTrue("module bought into the first slot", device.waitUntil(10_000) {
                garage.resistances[0] == GarageArea.MODULE_FIRE && store.state.garage.items.getItemById(GarageArea.MODULE_FIRE).owned
            })
            // Tapping the locked second slot and confirming buys it.
            device.execute("tap locked_slot_2")
            device.execute("tap rightButton")
            assertTrue("second slot unlocked", device.waitUntil(10_000) { garage.unlockedSlots == 2 && store.state.garage.unlockedProtectionSlots == 2 })
            device.execute("tap Frost Module Mk1")
            device.execute("tap purchase_button")
            device.execute("tap rightButton")
            assertTrue("second module in the second slot", device.waitUntil(10_000) { garage.resistances[1] == GarageArea.MODULE_FROST })
            // The balance after the upgrade, 3740, less three payments: two modules and one slot.
            assertEquals(3740 - 700 - 500 - 700, user.crystals)

            // A filled slot takes touches: a double touch takes its module out.
            val slot = device.current.findViewById<View>(device.current.resources.getIdentifier("garage_protection_slot_1", "id", device.current.packageName))
            // Two down-up pairs, dispatched straight to the slot at its centre, make the double
            // touch.
            repeat(2) {
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slot.width / 2f, slot.height / 2f, 0))
                }
            }
            // The first slot, index 0, must be emptied on the server.
            assertTrue("module out of the first slot", device.waitUntil(10_000) { garage.resistances[0] == null })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aModuleWaitingForASlotGoesIntoTheLockedSlotBoughtForIt() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(server.state.findUser("tester")!!)
            device.execute("tap mm_garage")
            // This test opens the garage from the main menu rather than from Home.
            assertTrue("garage loaded", device.waitUntil(30_000) { store.state.garage.isLoaded && device.isShown("Cannon") })
            device.execute("tap Protection")
            // Each module is bought by the same steps; a wait for ownership on the server ends
            // each pass before the next tap.
            for ((name, id) in listOf("Fire Module Mk1" to GarageArea.MODULE_FIRE, "Frost Module Mk1" to GarageArea.MODULE_FROST)) {
                assertTrue(name, device.waitUntil(10_000) { device.isShown(name) })
                device.execute("tap $name")
                assertTrue("$name info", device.waitUntil(10_000) { store.state.garage.currentItemId == id && device.isShown("purchase_button") })
                device.execute("tap purchase_button")
                device.execute("tap rightButton")
                assertTrue("$name bought", device.waitUntil(10_000) { id in garage.owned })
            }
            // No slot is free: mounting asks for a slot, and the fourth (locked) buys the second, which takes the module.
            device.execute("tap mount_button")
            // resistanceReadyToMount in the store marks that a slot is being asked for.
            assertTrue("slot asked for", device.waitUntil(10_000) { store.state.garage.resistanceReadyToMount })
            device.execute("tap locked_slot_4")
            device.execute("tap rightButton")
            // unlockedSlots at 2 and the module at index 1 together show that the bought slot took
            // it.
            assertTrue("module in the bought slot", device.waitUntil(10_000) { garage.unlockedSlots == 2 && garage.resistances[1] == GarageArea.MODULE_FROST })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aShotSkinOfferedOnlyByItsTurretReachesTheGarage() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val garageArea = server.areas.filterIsInstance<GarageArea>().single()
            val user = server.state.findUser("tester")!!
            // A user without the shot skin, and a market that lists no skins: only the cannon offers its shot skin.
            garageArea.garageOf(user).owned.remove(GarageArea.SHOT_SKIN_TRACER)
            device.execute("tap mm_garage")
            assertTrue("garage loaded", device.waitUntil(30_000) { store.state.garage.isLoaded && device.isShown("Cannon") })
            // Everything in the catalogue except devices and skins.
            val forSale = garageArea.catalogue.values.filter { it.category != ItemCategoryEnum.DEVICE && it.category != ItemCategoryEnum.SKIN }
            // The current items object is kept so the wait below can tell when the garage has been
            // rebuilt.
            val items = store.state.garage.items
            val session = server.sessionOf(user)!!
            // INIT_MARKET gets the listed items as object references, and
            // SELECT_FIRST_ITEM_IN_DEPOT follows it.
            server.send(session, LobbyArea.LOBBY_SPACE, GarageArea.GARAGE_OBJECT, GarageArea.INIT_MARKET) { list(forSale.map { ObjectRef(it.id) }, IGameObject::class) }
            server.send(session, LobbyArea.LOBBY_SPACE, GarageArea.GARAGE_OBJECT, GarageArea.SELECT_FIRST_ITEM_IN_DEPOT)
            assertTrue("garage rebuilt", device.waitUntil(10_000) {
                // !== compares identity: a new items object means the market message was applied.
                store.state.garage.itemsOnMarket.none { it.id == GarageArea.SHOT_SKIN_TRACER } && store.state.garage.items !== items
            })

            val garage = store.state.garage.items
            // getShotSkins of the cannon must still yield the tracer, which is now reachable only
            // through the turret.
            assertTrue("the cannon's shot skin", garage.getShotSkins(garage.getItemById(GarageArea.WEAPON_CANNON)).any { it.id == GarageArea.SHOT_SKIN_TRACER })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDisabledButtonStaysUnclickableWhenItsListenerIsSetLater() {
        // As the skins screen does: the mount button is disabled, then its listener is set again.
        val button = CornerButton(RuntimeEnvironment.getApplication())
        button.enable = false
        button.setOnClickListener { }
        // Android's setOnClickListener makes a view clickable, so the disabled state must win over
        // that.
        assertFalse(button.isClickable)
    }

    @Test
    fun alterationShowsTheServersDiscountPercent() {
        // The server's 29 percent is stored as 0.29, and 0.29 * 100 is just below 29.
        val preview = ImageResource(ResourceInfo(type = 0, id = 1, version = 1), object : ResourceDataProvider {
            override fun getFileNames(): List<String> = emptyList()
            override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (data: FileData) -> T?): T? = null
            override fun <T : Any> getOptions(key: kotlin.reflect.KClass<T>): T? = null
        })
        val device = GarageDevice(
            id = 1, baseItemId = 2, installed = false, name = "Heavy Shells", category = ItemCategoryEnum.WEAPON,
            viewCategory = ItemViewCategoryEnum.WEAPON, priceWithoutDiscount = 1000, description = "", previewImage = preview,
            isPremium = false, position = 0, minRank = 1, maxRank = 30, discount = 29 / 100.0, timeDiscountEnd = 0,
            timeDiscountToStart = 0, infinityLifetimeItem = false, lifeTimeInSec = 0, property = "", properties = emptyList(),
            isSellingForCoin = false, isSellingForCrystal = true
        )
        // The expected 29 is not the 28 that a plain truncation of 28.99… would give.
        assertEquals(29, device.discountInPercent)
        // 1000 less 29 percent is 710.
        assertEquals(710, device.priceWithDiscount)
    }
}
