/*
 * Measures frame rate during a battle and sends one summary to the server. Each BEGIN_FRAME tick
 * counts a frame. When a window reaches one second, the window's fps goes to a small state
 * machine. The machine stays IDLE until 30 s after start. In RUNNING it collects per-second
 * samples. At least 60 s later, once there are more than 30 samples, it sends median, best and
 * worst fps, load time, GPU string and graphics quality, then stays STOPPED. init must run before
 * the first send, because both fields it sets are lateinit.
 */
package alternativa.tanks.models.battle.statistics

import alternativa.engine3d.gles.GLCapabilities
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.getTimer
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.statistics.PerformanceData
import tanks.client.lobby.redux.TOState

class PerformanceCollectorComponent : EntityComponent(), TickFunction {

	private enum class CollectorState {
		IDLE, RUNNING, STOPPED
	}

	private lateinit var gateway: ReduxToModelGateway<TOState>
	private lateinit var sendToServerFunction: (PerformanceData) -> Unit

	override val tickGroup: TickGroup get() = TickGroup.BEGIN_FRAME
	private var state: CollectorState = CollectorState.IDLE
	private var intervalStartTime = 0
	private var battleLoadTime = 0
	private var collectStartTime = 0
	private var frames = 0
	private val START_AFTER = 30000
	private val SEND_INTERVAL = 60000
	private var timeToSend = 0
	private val samples = mutableListOf<Int>()

	fun init(gateway: ReduxToModelGateway<TOState>, sendToServerFunction: (PerformanceData) -> Unit) {
		this.gateway = gateway
		this.sendToServerFunction = sendToServerFunction
	}

	override fun initComponent() {
		world.addTickFunction(this)
	}

	override fun startComponent() {
		state = CollectorState.IDLE
		intervalStartTime = getTimer()
		// Load time is counted from loadingStartTime, which must be set on the companion before
		// this component starts.
		battleLoadTime = intervalStartTime - loadingStartTime
		collectStartTime = intervalStartTime + START_AFTER
	}

	override fun tick(time: Int, deltaMillis: Int) {
		if (state == CollectorState.STOPPED) {
			return
		}
		frames++
		val currentFlowTime = time - intervalStartTime
		if (currentFlowTime >= 1000) {
			// For example, 75 frames over 1250 ms gives 75*1000/1250 = 60 fps. Integer division
			// truncates the result.
			processFps(frames * 1000 / currentFlowTime)
			frames = 0
			intervalStartTime = time
		}
	}

	private fun processFps(instantFps: Int) {
		if (state == CollectorState.STOPPED) {
			return
		}
		val now = getTimer()
		updateState(now)
		if (state == CollectorState.RUNNING) {
			collectAndSendToServer(instantFps, now)
		}
	}

	private fun updateState(now: Int) {
		// IDLE ends only at the first per-second sample taken after the 30 s delay.
		if (now > collectStartTime && state == CollectorState.IDLE) {
			timeToSend = now + SEND_INTERVAL
			state = CollectorState.RUNNING
		}
	}

	override fun destroyComponent() {
		super.destroyComponent()
		samples.clear()
	}

	private fun collectAndSendToServer(instantFps: Int, now: Int) {
		samples.add(instantFps)
		if (now >= timeToSend) {
			// With 30 or fewer samples at the deadline, collection continues and the check repeats
			// every second.
			if (samples.size > 30) {
				sendToServer()
				samples.clear()
				state = CollectorState.STOPPED
			}
		}
	}

	private fun sendToServer() {
		samples.sort()
		val count = samples.size
		// For example, sorted [58, 60, 61, 63] gives (60+61)/2 = 60.
		var median = (if (count % 2 == 0) {
			(samples[count / 2] + samples[count / 2 - 1]) / 2
		} else {
			samples[count / 2]
		})
		val maxFps = samples[count - 1]
		val minFps = samples[0]

		val performanceData = PerformanceData(
			bestFps = maxFps,
			gpu = GLCapabilities.rendererString,
			loadTime = battleLoadTime,
			medianFps = median,
			worstFps = minFps,
			samples = count,
			settings = gateway.store.state.settings.graphicsSettings.quality.toString()
		)


		sendToServerFunction(performanceData)
	}

	companion object {
		/**
		 * This value is shared by all instances.
		 */
		var loadingStartTime = 0
	}
}
