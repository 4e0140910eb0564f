/*
 * Receives clan notifier data from the server and discards it; sendData has an empty body.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.clans.notifier.ClanNotifierData
import projects.tanks.multiplatform.clans.notifier.ClanNotifierModelBase

class ClanNotifierModel: ClanNotifierModelBase() {
    override fun sendData(userData: List<ClanNotifierData>) {
    }

}
