/*
 * Implements the object load and unload listener callbacks and sendStatistics, all with empty
 * bodies. Loading or unloading the object therefore does nothing here.
 */
package alternativa.tanks.models.battle.statistics

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import projects.tanks.multiplatform.battlefield.models.statistics.MemoryStatisticsModelBase

class MemoryStatisticsModel : MemoryStatisticsModelBase(),
		ObjectLoadPostListener,
		ObjectUnloadListener {

	private var intervalId = 0

	override fun objectLoadedPost() {
	}

	override fun objectUnloaded() {
	}

	fun sendStatistics() {
	}

}
