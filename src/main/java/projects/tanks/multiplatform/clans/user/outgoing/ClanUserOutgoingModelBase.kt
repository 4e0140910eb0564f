/*
 * Receives server calls for an outgoing clan-user model. invoke compares the method id with two
 * fixed ids, reads one long user id directly from the buffer, and passes it to the abstract
 * onAdding or onRemoved. Construction runs initCodecs first, which creates the server helper and
 * registers the ContainerCC constructor codec under modelId, and only then assigns id.
 */
package projects.tanks.multiplatform.clans.user.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserOutgoingModelBase : Model<ContainerCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  lateinit var server: ClanUserOutgoingModelServer

  private var modelId: Long = 881620222948704326L

  val _onAddingId: Long = 991279107648199953L

  val _onRemovedId: Long = 6163835825449594578L

  override var id: Long = 0

  /**
   * modelId is declared above this block, so it already holds its value when initCodecs registers
   * the codec.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = ClanUserOutgoingModelServer(this)

    modelRegistry.registerModelConstructorCodec(
        modelId,
        protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
  }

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

  abstract fun onAdding(userId: Long)

  abstract fun onRemoved(userId: Long)
}
