package com.obraro.mobile.entrance

import org.junit.Assert.assertTrue
import standin.device.Device
import standin.device.startAfterTutorial
import standin.server.StandInServer

/** Starts the stand-in server (set up first) and the app, waits for its entrance screen (the view `shown`), runs the job, stops the server. */
fun atEntrance(shown: String, setUp: (StandInServer) -> Unit = {}, job: (StandInServer, Device) -> Unit) {
    val server = StandInServer().start()
    try {
        setUp(server)
        val device = Device(startAfterTutorial(), server)
        assertTrue("entrance screen", device.waitUntil(30_000) { device.isShown(shown) })
        job(server, device)
    } finally {
        server.stop()
    }
}
