/*
 * Dispatches two incoming calls for a clan container model to a subclass and prepares the model
 * for the protocol. invoke chooses onAdding or onRemoved by method id and reads one long user id;
 * construction creates the server object, registers the ContainerCC constructor codec under
 * modelId, then sets id to modelId.
 */
package projects.tanks.multiplatform.clans.user.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanUserIncomingModelBase : Model<ContainerCC>() {
  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  lateinit var server: ClanUserIncomingModelServer

  var modelId: Long = 4813819753066546054L

  override var id: Long = 0

  val _onAddingId: Long = 2540739041638637649L

  val _onRemovedId: Long = 4975933980834870766L

  /**
   * Unknown method ids are dropped without touching the buffer.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
      _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
    }
  }

  abstract fun onAdding(userId: Long): Unit

  abstract fun onRemoved(userId: Long): Unit

  init {
    initCodecs()
    id = modelId
  }

  /**
   * server is lateinit, so it has to be assigned here before any code reads it.
   */
  fun initCodecs(): Unit {
    server = ClanUserIncomingModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class,
        false)))
  }
}
