/*
 * Base for a per-user upgrade model with no constructor data. Construction builds its server and
 * sets id to modelId. invoke turns the one known incoming method into a call to the abstract
 * changeLevel.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidPurchaseOfUpgradesUserModelBase : Model<Unit>() {

    val _changeLevelId: Long = 8870422540813282532L

    lateinit var server: AndroidPurchaseOfUpgradesUserModelServer

    var modelId: Long = 3679616099605124101L

    override var id: Long = 0

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    init {
        initCodecs()
            id = modelId
    }

    fun initCodecs() {
        server = AndroidPurchaseOfUpgradesUserModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _changeLevelId -> {
                // The arguments are read straight from the buffer, a Long and then an Int, in
                // argument order. The sender must write them in that same order and with those
                // widths.
                changeLevel(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
            }

        }
    }

    abstract fun changeLevel(itemId: Long, newLevel: Int)

}
