/*
 * Base model whose construction builds a ModificationModelServer bound to itself and registers a
 * codec for ModificationCC under a fixed model id. That same id then becomes the model's own id.
 */
package projects.tanks.multiplatform.garage.models.item.modification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Модификация.
 */
abstract class ModificationModelBase(
) : Model<ModificationCC>() {

  lateinit var server: ModificationModelServer

  private val protocol: IProtocol  by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Declared above init, so it is already set when init runs; if moved below, initCodecs would
   * register under 0 and id would become 0.
   */
  private var modelId: Long = 2494628067134376039

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {

    server = ModificationModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ModificationCC::class, false)))              
  }


  /* EXTERNAL METHODS */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
