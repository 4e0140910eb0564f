/*
 * Receives the move message and passes it to a subclass through an abstract callback. invoke
 * compares the method id with _moveId, reads one Int server number from the buffer and calls move.
 * Any other id is ignored.
 */
package projects.tanks.multiplatform.commons.models.moveusertoclient

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MoveUserToServerModelBase : Model<Unit>() {
  
  
  lateinit var server: MoveUserToServerModelServer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  /**
   * id below copies this value, so it must stay declared before id.
   */
  private var modelId: Long = 6847548337746045159
  val _moveId: Long = 6804704577056023949
  
  override var id: Long = modelId
  
  init {
    initCodecs()
  }
  
  fun initCodecs() {
    server = MoveUserToServerModelServer(this)
  }
  
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _moveId -> {
        move(protocolBuffer.buffer.readInt())
      }
    }
  }
  abstract fun move(serverNumber: Int)
}
