/*
 * Receives server calls for the available-items model and routes them to handlers that subclasses
 * supply. At construction, initCodecs creates the AvailableItemsModelServer used to send calls
 * back and gets list codecs for GarageItemInfo and AvailableItemNotificationInfo from the protocol
 * service. invoke then picks a codec by the incoming method id, decodes the buffer into a list and
 * passes that list to showAvailableItems or showItemNotifications.
 */
package projects.tanks.multiplatform.panel.model.garage.availableitems

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

abstract class AvailableItemsModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: AvailableItemsModelServer
    private var modelId: Long = 5170995807812084033

    abstract fun showAvailableItems(
        items: List<GarageItemInfo>
    );
    val _showAvailableItemsId = 8422868402505316202


    abstract fun showItemNotifications(
        notificationsInfo: List<AvailableItemNotificationInfo>
    );
    val _showItemNotificationsId = 4807105157195686594

    lateinit var _showAvailableItems_itemsCodec : ICodec;
    lateinit var _showItemNotifications_notificationsInfoCodec : ICodec;
    override var id: Long = 0
    /**
     * initCodecs has to run here, before any invoke, because the codec fields are lateinit and
     * invoke reads them; id is set afterwards to this model's fixed modelId.
     */
    init
    {
        initCodecs();
        id = modelId;
    }

    /**
     * A method id that matches neither known id is ignored, and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showAvailableItemsId)
        {
            val items: List<GarageItemInfo> = _showAvailableItems_itemsCodec.decode(protocolBuffer) as List<GarageItemInfo>;
            showAvailableItems(items)
        }
        else if (methodId == _showItemNotificationsId)
        {
            val notificationsInfo: List<AvailableItemNotificationInfo> = _showItemNotifications_notificationsInfoCodec.decode(protocolBuffer) as List<AvailableItemNotificationInfo>;
            showItemNotifications(notificationsInfo)
        }
    }

    fun initCodecs() {
        // server is created here, so a subclass can call server.select only after construction.
        server = AvailableItemsModelServer(this)
        _showAvailableItems_itemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GarageItemInfo::class, false), false));
        _showItemNotifications_notificationsInfoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(AvailableItemNotificationInfo::class, false), false));
    }
}
