package com.obraro.mobile.battle

import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.getSharedPreferences
import alternativa.tanks.World
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.modes.gameModeEntity
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.entity.send
import com.minofen.redux.model.ReduxToModelGateway
import com.obraro.mobile.MainActivity
import com.obraro.mobile.store
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.CallableReference
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.battlefield.R
import standin.device.Device
import standin.server.StandInServer
import tanks.client.lobby.redux.battle.BattleTutorialActions

/**
 * The tutorial battle (job 48) on a fresh device, passed by touches as a player passes it: the stick drives to
 * the point and to the first-aid box, swipes turn the camera onto the target and the bots, the fire button shoots.
 * Its end stores the flag and goes on to the entrance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FreshDeviceTutorialTest {

    @Test
    fun aFreshDevicePlaysTheTutorialBattleAndReachesTheEntrance() {
        val server = StandInServer().start()
        try {
            val device = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get(), server)
            val tutorial = { store().state.battleTutorialState }
            fun shows(message: Int) = tutorial().message == device.current.getString(message)
            assertTrue("the chassis hint", device.waitUntil(60_000) { shows(R.string.tutorial_chassis_control) })
            assertTrue("the point reached: the camera hint", device.waitUntil(30_000) {
                device.execute("press chassis_stick_background 1000 0 -40")
                shows(R.string.tutorial_camera_control)
            })
            assertTrue("the target locked: the shooting hint", device.waitUntil(30_000) {
                device.aimAt(onWorld { bots().single() })
                shows(R.string.tutorial_shooting)
            })
            assertTrue("the target destroyed: the first-aid hint", device.waitUntil(30_000) {
                device.execute("press manual_shot_button 300")
                shows(R.string.tutorial_bonus_pickup)
            })
            assertTrue("the box picked up: the battle", device.waitUntil(60_000) {
                onWorld { gameModeEntity.getComponent<BonusesTrackerComponent>().positions.values.firstOrNull() }?.let { device.drive(it) }
                tutorial().maxFragsCount > 0
            })
            // The count is read first: the world goes a few seconds after the third kill (and the count with it).
            assertTrue("three bots destroyed", device.waitUntil(300_000) {
                tutorial().fragsCount >= 3 || run {
                    val bot = onWorld { bots().minByOrNull { it.distance(tank()) } }
                    if (bot != null && device.aimAt(bot)) device.execute("press manual_shot_button 300")
                    false
                }
            })
            assertTrue("the entrance", device.waitUntil(60_000) { device.isShown("entrance_choose_login_by_password_button") })
            assertTrue("the flag stored", device.current.application.getSharedPreferences().getBoolean(BattleTutorialActions.COMPLETE_KEY, false))
        } finally {
            server.stop()
        }
    }

    /** The stick pushed towards the point for a second (the hover tank drives where it points, seen from the camera), unless the tank is there. */
    private fun Device.drive(to: Vector3) {
        if (onWorld { tank().distanceXY(to) } < 100) return
        val turn = onWorld { turnTo(to) }
        execute("press chassis_stick_background 1000 ${-40 * sin(turn)} ${-40 * cos(turn)}")
    }

    /** A swipe across the battle view (about 90 dp a radian) that turns the camera towards the point; true when it looks at it. */
    private fun Device.aimAt(at: Vector3): Boolean {
        val turn = onWorld { turnTo(at) }
        if (abs(turn) < 0.05) return true
        execute("press pointer_events_source 300 ${-turn * 90} 0")
        return false
    }

    private fun World.tank() = GetPosition().send(findEntityByTag("LocalTank")!!).position

    private fun World.bots() = baseGameMode.tanksOnField.tanks.filter { it.tag != "LocalTank" }.map { GetPosition().send(it).position }

    /** The angle from the camera's heading to the point, seen from the tank (anticlockwise, -PI to PI). */
    private fun World.turnTo(at: Vector3): Double {
        val turn = atan2((at.y - tank().y).toDouble(), (at.x - tank().x).toDouble()) - camera.rotationZ - PI / 2
        return atan2(sin(turn), cos(turn))
    }

    /** Runs the block on the tutorial's world (held by the game that its end's listener is bound to), on the world's thread. */
    private fun <T> onWorld(block: World.() -> T): T {
        val listeners = OSGi.instance.getService(ReduxToModelGateway::class).read("listeners") as Map<*, Set<*>>
        val world = listeners[BattleTutorialActions.DeactivateTutorial::class]!!.firstNotNullOf { (it as? CallableReference)?.boundReceiver }.read("world") as World
        return FutureTask { world.block() }.also { OSGi.instance.getService(PlatformHandler::class, "spaces").handler.post(it) }.get(10, TimeUnit.SECONDS)
    }

    private fun Any.read(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
}
