package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.server.BattleArea
import standin.server.GarageArea
import standin.server.StandInTank
import standin.server.StandInTanks
import standin.server.StandInWeapons
import tanks.client.lobby.redux.battle.Weapon
import kotlin.math.abs

/**
 * Each weapon family fights with the turret mounted in the garage: its own client code aims and fires (auto fire,
 * the setting's default) and its hits reach the server, which takes the weapon's damage from the bot's health:
 * mounts the turret (bought in the garage's state unless [bought]), starts a battle and waits for the bot to take the weapon's hit.
 * With [press] (a weapon that aims no auto fire), auto fire is off and the fire button is held for that many ms.
 * With [toggled] the weapon's client aims no auto fire at a target (the machine gun): auto fire makes its fire button a
 * toggle, tapped on once the tank is on the field. With [closeIn] (a weapon that reaches only a tank just ahead) the tank first drives up to the bot.
 * Then [check] looks at the tank's events on the server.
 */
fun hitWith(item: Long, weapon: Weapon, bought: Boolean = false, press: Int? = null, toggled: Boolean = false, closeIn: Boolean = false, check: (StandInTank) -> Unit = {}) {
    val (server, device) = logInToLobby()
    try {
        val user = server.state.findUser("tester")!!
        val garage = server.areas.filterIsInstance<GarageArea>().single()
        if (!bought) garage.garageOf(user).run { owned[item] = 1; mounted[ItemViewCategoryEnum.WEAPON] = item }
        else {
            // Bought for coins and mounted through the garage's own screens.
            listOf("mm_garage" to "Turrets", "Turrets" to "Twin Gun", "Twin Gun" to "purchase_button", "purchase_button" to "rightButton").forEach { (tap, next) ->
                device.execute("tap $tap")
                assertTrue(next, device.waitUntil(10_000) { device.isShown(next) })
            }
            device.execute("tap rightButton")
            assertTrue("the turret is bought", device.waitUntil(10_000) { item in garage.garageOf(user).owned && device.isShown("mount_button") })
            device.execute("tap mount_button")
            assertTrue("and mounted", device.waitUntil(10_000) { garage.garageOf(user).mounted[ItemViewCategoryEnum.WEAPON] == item })
            device.execute("back")
        }
        if (press != null) autoFireOff(device)
        queueFor(server, device, "bb_mode_dm")
        device.execute("server battle-found")
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val tanks = { battles.battleOf(user)?.let { battles.tanks.tanksOf(it.spaceId) }.orEmpty() }
        assertTrue("the tank is on the field", device.waitUntil(60_000) { tanks().any { it.user === user && it.active } })
        assertEquals("the client arms the tank with the mounted weapon", weapon, store().state.tankState.currentWeapon)
        val tank = tanks().single { it.user === user }
        val bot = tanks().single { it.user !== user }
        assertEquals(item, battles.weapons.weaponOf(tank)?.item)
        // The stick is held forward until the server sees the tank within 8 m of the bot (their hulls 6 m long).
        if (closeIn) assertTrue("the tank drives up to the bot", device.waitUntil(30_000) {
            StandInTanks.distance(tank.position, bot.position) < 800f || device.execute("press chassis_stick_background 1000 0 -12").let { false }
        })
        // A press before the weapon is ready does nothing: pressed again until the server hears the charge.
        if (press != null) assertTrue("the charge reaches the server", device.waitUntil(20_000) {
            "charges" in tank.events || device.execute("press manual_shot_button $press").let { false }
        })
        // The toggle does not turn on within 0.5 s of the spawn: it is tapped again until the server hears fire start.
        if (toggled) assertTrue("fire toggled on", (1..5).any { device.execute("press right_shot_button 100"); device.waitUntil(2_000) { "starts firing" in tank.events } })
        assertTrue("a hit of the weapon reaches the server", device.waitUntil(40_000) { tank.events.any { it.startsWith("hits ${bot.user.uid}") } })
        assertTrue("and takes the bot's health", bot.health < StandInTanks.MAX_HEALTH || bot.deaths > 0)
        check(tank)
    } finally {
        server.stop()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class DiscreteShotWeaponTest {
    @Test
    fun twinsBoughtInTheGarageHitsTheBot() = hitWith(GarageArea.WEAPON_TWIN, Weapon.Twins, bought = true)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class StreamWeaponTest {
    @Test
    fun flamethrowerHitsTheBot() = hitWith(GarageArea.WEAPON_FLAMETHROWER, Weapon.Flamethrower)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FreezeWeaponTest {
    /** Each hit's point on the bot's hull reaches the server in the bot's own frame: within 5 m of its centre, not 12 m off as in the world's. */
    @Test
    fun freezeSendsItsHitPointsInTheTargetsFrame() = hitWith(GarageArea.WEAPON_FREEZE, Weapon.Freeze) { tank ->
        val point = tank.events.last { it.startsWith("streams at") }.substringAfter("(").substringBefore(")").split(", ").map { it.toFloat() }
        assertTrue("$point lies on the bot's hull", point.all { abs(it) < 500f })
    }
}

/** The machine gun's bullets: spun up while fire is toggled on, each hit reported on its own. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MachineGunWeaponTest {
    @Test
    fun machineGunToggledOnHitsTheBot() = hitWith(GarageArea.WEAPON_MACHINE_GUN, Weapon.MachineGun, toggled = true)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ChargedWeaponTest {
    @Test
    fun railgunHitsTheBot() = hitWith(GarageArea.WEAPON_RAILGUN, Weapon.Railgun)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SplashWeaponTest {
    @Test
    fun thunderHitsTheBot() = hitWith(GarageArea.WEAPON_THUNDER, Weapon.Thunder)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ArtilleryWeaponTest {
    @Test
    fun artilleryFiredWithTheFireButtonHitsTheBot() = hitWith(GarageArea.WEAPON_ARTILLERY, Weapon.Artillery, press = 1000)
}

/** Bonk's hammer: the tank drives up to the bot, and a press of the fire button (auto fire off) brings the hammer down on it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BonkWeaponTest {
    @Test
    fun bonkSwungAtTheBotAheadHitsIt() = hitWith(GarageArea.WEAPON_BONK, Weapon.Bonk, press = 300, closeIn = true)
}
