/*
 * Defines a model that, while its constructor runs, creates its server helper and then copies a
 * fixed modelId into id.
 */
package projects.tanks.multiplatform.partners.impl.china.partner4399

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class Partner4399ModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  lateinit var server: Partner4399ModelServer

  var modelId: Long = 65368515560656253L

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId;
  }

  fun initCodecs() {
    // This passes this before construction finishes; the server only stores the reference, so no
    // uninitialized field is read.
    server = Partner4399ModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
