package com.obraro.mobile.settings

import alternativa.client.connection.server.ServerConnector
import alternativa.osgi.OSGi
import android.app.Activity
import com.obraro.mobile.MainActivity
import java.security.Permission
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.device.Device
import standin.server.StandInServer

/**
 * The app's restart (ApplicationRestartUtils ends the process and the launch activity starts anew) as
 * far as one test process allows: the activity goes, a new one starts, and the app connects to its
 * server again, finding the storage it left.
 */
fun restart(device: Device, server: StandInServer): Device {
    val activity = Device::class.java.getDeclaredField("activity").apply { isAccessible = true }.get(device) as Activity
    shadowOf(activity).nextStartedActivity
    activity.finish()
    val restarted = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get(), server)
    thread(name = "Restart") { OSGi.instance.getService(ServerConnector::class).connect(1) }
    return restarted
}

/** Runs the block with the process's exit trapped; tells whether the app ended its process. */
fun endsProcess(block: () -> Unit): Boolean {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    return try {
        block()
        false
    } catch (_: SecurityException) {
        true
    } finally {
        System.setSecurityManager(null)
    }
}
