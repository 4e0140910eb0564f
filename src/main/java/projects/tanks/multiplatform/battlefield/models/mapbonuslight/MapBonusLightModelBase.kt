/*
 * Base for the bonus light model. Construction creates its server companion, registers a
 * MapBonusLightCC codec under a fixed model id and then adopts that id as its own.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MapBonusLightModelBase : Model<MapBonusLightCC>() {
  private val protocol: IProtocol by ServiceDelegate()
  
  private val modelRegistry: ModelRegistry by ServiceDelegate()
  
  private var modelId: Long = 1688856467034284073L
  
  override var id: Long
    get() {
        return this.idField
    }
    set(`value`) {
    idField = `value`
    }
  
  private var idField: Long = 0L
  
  lateinit var server: MapBonusLightModelServer
  
  /**
   * initCodecs runs before idField is assigned, so id still reads 0 inside it.
   */
  init {
    initCodecs()
    idField = modelId
  }
  
  fun initCodecs() {
    server = MapBonusLightModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MapBonusLightCC::class, false)))
  }
  
  /**
   * The body is empty, so every received method id is dropped without reading the buffer.
   */
  override fun `invoke`(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
