/*
 * Takes a garage-preview call from the server, decodes its single list argument and passes it to a
 * subclass. The init block builds a GaragePreviewModelServer, registers a GaragePreviewModelCC
 * codec under modelId with the model registry, and fetches a codec for a list of MountItemProperty
 * values. invoke matches the method id, decodes the list with that codec and calls the abstract
 * initMountedItemsProperties.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class GaragePreviewModelBase : Model<GaragePreviewModelCC>() {

    /**
     * These delegated properties must stay above the init block, because Kotlin creates delegates
     * in declaration order and initCodecs reads them.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var _initMountedItemsProperties_propertiesCodec: ICodec
    lateinit var server: GaragePreviewModelServer

    var modelId: Long = 3730185794267514852

    val _initMountedItemsPropertiesId: Long = 8836555743203700004

    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        server = GaragePreviewModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
                protocol.getCodec(TypeCodecInfo(GaragePreviewModelCC::class, false)))
        _initMountedItemsProperties_propertiesCodec = protocol.getCodec(ListCodecInfo(EnumCodecInfo(MountItemProperty::class, false),false))
    }

    abstract fun initMountedItemsProperties(properties : List<MountItemProperty>)
    
    // Decodes the arguments of a server call and dispatches it by method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored, and this literal must stay equal to
        // _initMountedItemsPropertiesId.
        when (methodId) {
            8836555743203700004 ->{
                val properties = _initMountedItemsProperties_propertiesCodec.decode(protocolBuffer) as List<MountItemProperty>
                initMountedItemsProperties(properties)
            }
        }
    }
}
