/*
 * Receives server calls for the mobile payment model. invoke compares the incoming method id with
 * the two fixed ids and calls the matching abstract handler, error or proceed, which a subclass
 * supplies. Neither handler reads anything from the buffer. The init block creates the outgoing
 * server proxy and then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.leogaming.mobile

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LeogamingPaymentMobileModelBase : Model<Unit>() {

  lateinit var server:LeogamingPaymentMobileModelServer

  private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class)

  override var id: Long = 4092879158789522838L

  private var modelId:Long = 4092879158789522838L

  val _errorId:Long = 2191976827314248489L

  val _proceedId:Long = 3560906655863316879L

  fun initCodecs() {
    server = LeogamingPaymentMobileModelServer(this)
  }

  abstract fun error()

  abstract fun proceed()

  // Dispatches incoming server calls by method id
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
            // An unmatched method id falls through both branches and is ignored.
            if (methodId == _errorId) { error()  }
            else  if (methodId == _proceedId) { proceed()  }
  }

  /**
   * Runs after every property initializer above it, so modelId is already set when it is copied
   * into id.
   */
  init {
    initCodecs()
    id = modelId
  }
}
