/*
 * Base for the device-properties model. Construction creates its server object and registers a
 * DevicePropertiesCC codec in the model registry, keyed by modelId.
 */
package projects.tanks.multiplatform.garage.models.item.device.property

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DevicePropertiesModelBase : Model<DevicePropertiesCC>() {
    lateinit var server: DevicePropertiesModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId: Long = 7640081207058999117L

    /**
     * Copied from modelId once, at construction. Assigning modelId later leaves id unchanged.
     */
    override var id = modelId

    
    fun initCodecs() {
		server = DevicePropertiesModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DevicePropertiesCC::class, false)))
	}
    
    /**
     * Kotlin runs initializers in declaration order, so modelId already holds its preset value
     * when the registration uses it.
     */
    init {
        initCodecs()
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
