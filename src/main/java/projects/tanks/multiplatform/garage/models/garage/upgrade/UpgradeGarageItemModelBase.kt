/*
 * Base model that turns incoming method calls into calls to its abstract handler. Construction
 * creates the UpgradeGarageItemModelServer used for outgoing upgrade requests and sets id to
 * modelId. For each known method id, invoke decodes the arguments before dispatching.
 */
package projects.tanks.multiplatform.garage.models.garage.upgrade

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class UpgradeGarageItemModelBase : Model<Unit>() {

    lateinit var server: UpgradeGarageItemModelServer 

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 1259328549938381181

    /**
     * <p>Вызывается на клиенте, если обновление уже выполнено.</p>
     */
    val _itemAlreadyUpgradedId: Long = 9132918208061119259

    override var id: Long = 0
        
     /**
      * Placed after modelId and id so that id ends up holding modelId instead of being reset to 0.
      */
     init {
        this.initCodecs()
        
        this.id = modelId
    }

    fun initCodecs() {

        server = UpgradeGarageItemModelServer(this)
        
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Only _itemAlreadyUpgradedId is handled, by reading one Int from the buffer as
        // expectedPrice; any other id returns without reading anything.
        when (methodId) {
            _itemAlreadyUpgradedId -> itemAlreadyUpgraded(protocolBuffer.buffer.readInt())
            else -> return
        }
    }
    /** Вызывается на клиенте, если обновление уже выполнено.
 * @param expectedPrice ожидаемая цена улучшения
 */ 
    abstract fun itemAlreadyUpgraded( expectedPrice: Int)}
