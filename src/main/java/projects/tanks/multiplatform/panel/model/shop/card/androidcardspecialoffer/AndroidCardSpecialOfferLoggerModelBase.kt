/*
 * Base for the special offer logger model, which carries no constructor data. Construction builds
 * the server, whose log method sends card actions, and then sets the fixed model id. Incoming
 * methods are ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidCardSpecialOfferLoggerModelBase : Model<Unit>() {

    lateinit var server: AndroidCardSpecialOfferLoggerModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 4608768445147409110L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    /**
     * No constructor codec is registered here, matching the Unit data type.
     */
    fun initCodecs() {
        server = AndroidCardSpecialOfferLoggerModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
