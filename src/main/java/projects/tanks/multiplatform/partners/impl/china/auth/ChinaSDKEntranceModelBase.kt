/*
 * Dispatches incoming calls for one client model to two abstract handlers that take no arguments.
 * When the object is constructed, it also builds the server-side sender for outgoing calls.
 */
package projects.tanks.multiplatform.partners.impl.china.auth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ChinaSDKEntranceModelBase() : Model<Unit>() {
  lateinit var server: ChinaSDKEntranceModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  var modelId:
      Long =
      4862526161024984254L

  val _expiredTokenId:
      Long =
      8545424887360280089L

  val `_setUnknownUserIdId`:
      Long =
      1572719348146855807L

  override var id: Long = 0L

  /**
   * modelId is declared above this block, so it already holds its value here; if it were declared
   * below, id would get zero.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = ChinaSDKEntranceModelServer(this)
  }

  /**
   * Any other method id is ignored, and since neither handler takes arguments, the buffer is never
   * read.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when {
      methodId == _expiredTokenId -> expiredToken()
      methodId == `_setUnknownUserIdId` -> setUnknownUserId()
    }
  }

  abstract fun expiredToken()

  abstract fun setUnknownUserId()
}
