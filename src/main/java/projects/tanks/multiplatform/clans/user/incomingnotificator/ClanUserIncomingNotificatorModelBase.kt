/*
 * Receives server calls for a clan-user model and passes them to subclasses. invoke compares the
 * method id against two fixed ids, reads one long clan id straight from the buffer, and calls the
 * abstract onAdding or onRemoved. Construction runs initCodecs, which builds the server-call
 * helper and registers the ContainerCC constructor codec under the model id, and then sets id.
 */
package projects.tanks.multiplatform.clans.user.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserIncomingNotificatorModelBase :
    Model<ContainerCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by
      ServiceDelegate(ModelRegistry::class, null)

  lateinit var server: ClanUserIncomingNotificatorModelServer

  private var modelId: Long = 649690707811173020L

  val _onAddingId: Long = 7036579732984679577L

  val _onRemovedId: Long = 3226957146864862616L

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = ClanUserIncomingNotificatorModelServer(this)

    modelRegistry.registerModelConstructorCodec(
        modelId,
        protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
  }

  /**
   * A method id matching neither constant is ignored, and the buffer is left unread.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _onAddingId -> {
        onAdding(protocolBuffer.buffer.readLong())
      }
      _onRemovedId -> {
        onRemoved(protocolBuffer.buffer.readLong())
      }
    }
  }

  abstract fun onAdding(clanId: Long)

  abstract fun onRemoved(clanId: Long)
}
