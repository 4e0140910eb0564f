/*
 * Routes two incoming calls for a clan container model to a subclass, each carrying one long clan
 * id, and registers the model with the protocol. invoke selects onAdding or onRemoved by method
 * id; construction builds the matching server, whose removeNotification sends a call back, and
 * registers the ContainerCC constructor codec under modelId.
 */
package projects.tanks.multiplatform.clans.user.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserAcceptedNotificatorModelBase : Model<ContainerCC>() {
  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  lateinit var server: ClanUserAcceptedNotificatorModelServer

  var modelId: Long = 5297988375509642470L

  override var id: Long = 0

  val _onAddingId: Long = 8283979377870649371L

  val _onRemovedId: Long = 1451056302818902234L

  /**
   * Any other method id is ignored and nothing is read from the buffer.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
      _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
    }
  }

  abstract fun onAdding(clanId: Long): Unit

  abstract fun onRemoved(clanId: Long): Unit

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs(): Unit {
    server = ClanUserAcceptedNotificatorModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class,
        false)))
  }
}
