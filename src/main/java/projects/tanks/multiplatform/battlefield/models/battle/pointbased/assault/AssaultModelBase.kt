/*
 * Sets up the assault model: when built, it creates its server object and registers the AssaultCC
 * codec under its fixed model id, then takes that id as its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AssaultModelBase : Model<AssaultCC> {
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  override var id: Long = 0


  lateinit var server: AssaultModelServer

  var modelId: Long = 6169263949965533624

  /**
   * Property initializers run before this body, so modelId already holds its value when initCodecs
   * registers the codec and when id is copied from it.
   */
  constructor() {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = AssaultModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AssaultCC::class, false)))
  }

  /**
   * Every incoming method id is ignored; the buffer is not read.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
