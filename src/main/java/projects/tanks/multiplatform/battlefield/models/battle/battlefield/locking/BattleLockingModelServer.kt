/*
 * Holds the model passed in by BattleLockingModelBase.initCodecs, the protocol service and the
 * Model.modelProtocolBuffer reference read once at construction.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleLockingModelServer(private var model:IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer


}
