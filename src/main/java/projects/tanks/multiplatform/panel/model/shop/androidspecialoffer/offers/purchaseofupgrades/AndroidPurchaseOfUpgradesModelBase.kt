/*
 * Base for a model with no constructor data (Unit). Construction only creates its server and sets
 * id to modelId; it registers no constructor codec, and invoke handles no method ids.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidPurchaseOfUpgradesModelBase : Model<Unit>() {


    lateinit var server: AndroidPurchaseOfUpgradesModelServer

    var modelId: Long = 2811227871157229446L

    override var id: Long = 0

    /**
     * Neither protocol nor modelRegistry is read anywhere in this class.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    init {
        initCodecs()
            id = modelId
    }

    fun initCodecs() {
        server = AndroidPurchaseOfUpgradesModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
