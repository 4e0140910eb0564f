/*
 * Routes two incoming calls for a clan container model to a subclass and sets the model up for the
 * protocol. invoke picks the handler by method id and reads one long user id from the buffer;
 * construction builds the server object and registers the ContainerCC constructor codec under
 * modelId.
 */
package projects.tanks.multiplatform.clans.user.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserAcceptedModelBase : Model<ContainerCC>() {
  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  lateinit var server: ClanUserAcceptedModelServer

  var modelId: Long = 2023935033691193766L

  override var id: Long = 0

  val _onAddingId: Long = 5431051470628560497L

  val _onRemovedId: Long = 2341898910974720974L

  /**
   * An unmatched method id does nothing and leaves the buffer unread.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
      _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
    }
  }

  abstract fun onAdding(userId: Long): Unit

  abstract fun onRemoved(userId: Long): Unit

  /**
   * This block runs after modelId is initialized above, so registration uses the real id rather
   * than zero; moving it above that field would register under zero.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs(): Unit {
    server = ClanUserAcceptedModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class,
        false)))
  }
}
