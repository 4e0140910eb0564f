/*
 * Takes the server's list of available devices for an item and passes it to a subclass. On
 * construction, initCodecs creates an AvailableDevicesModelServer and fetches two codecs, one for
 * a list of game objects and one for a single game object. Unlike GaragePreviewModelBase, it
 * registers no constructor codec, and its model type is Unit. invoke decodes the device list and
 * then the mounted device, and calls devicesLoaded.
 */
package projects.tanks.multiplatform.garage.models.item.availabledevices

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableDevicesModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var _devicesLoaded_devicesCodec: ICodec
    lateinit var _devicesLoaded_mountedDeviceCodec: ICodec
    lateinit var server: AvailableDevicesModelServer

    var modelId: Long = 448165915400495481

    val _devicesLoadedId: Long = 7615142300796401818

    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        server = AvailableDevicesModelServer(this)
        _devicesLoaded_devicesCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false),false))
        // This codec is built with the flag true, unlike the list element codec, and its result is
        // cast to IGameObject?, so mountedDevice can be null.
        _devicesLoaded_mountedDeviceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
    }

    abstract fun devicesLoaded(devices : List<IGameObject>, mountedDevice : IGameObject?)
    
    // Decodes the arguments of a server call and dispatches it by method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            7615142300796401818 ->{
                // Arguments are read from the buffer in sequence, so devices must be decoded
                // before mountedDevice.
                val devices = _devicesLoaded_devicesCodec.decode(protocolBuffer) as List<IGameObject>
                val mountedDevice = _devicesLoaded_mountedDeviceCodec.decode(protocolBuffer) as IGameObject?
                devicesLoaded(devices, mountedDevice)
            }
        }
    }
}
