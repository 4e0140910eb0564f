/*
 * Decodes incoming garage method calls and passes them to abstract handlers that a subclass
 * supplies. Construction builds the server object and looks up one codec per decoded parameter.
 * invoke then matches the method id, decodes parameters from the protocol buffer in order and
 * calls the matching handler. Some handlers also take an Int read straight from the underlying
 * buffer after the codec-decoded value. Outgoing calls go through server.
 */
package projects.tanks.multiplatform.garage.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

abstract class GarageModelBase : Model<Unit>() {
    /**
     * One codec per decoded parameter, named method_parameter; all are assigned in initCodecs, and
     * reading one before that throws UninitializedPropertyAccessException.
     */
    lateinit var _initDepot_itemsOnDepotCodec : ICodec
    lateinit var _initMarket_itemsOnMarketCodec : ICodec
    lateinit var _initMounted_mountedItemsCodec : ICodec
    lateinit var _reloadGarage_messageCodec : ICodec
    lateinit var _removeDepotItem_itemCodec : ICodec
    lateinit var _select_itemToSelectCodec : ICodec
    lateinit var _showCategory_viewCategoryCodec : ICodec
    lateinit var _updateDepotItem_itemCodec : ICodec
    lateinit var _updateMountedItems_mountedItemsCodec : ICodec
    lateinit var _updateTemporaryItem_itemCodec : ICodec

    lateinit var server: GarageModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0L
    var modelId: Long = 7381961590546665610

    /**
     * Initializers run in declaration order, so the codecs are ready after this block but the
     * method id values declared below are not yet set; invoke must not be reached during
     * construction.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = GarageModelServer(this)
        _initDepot_itemsOnDepotCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _initMarket_itemsOnMarketCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _initMounted_mountedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _reloadGarage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _removeDepotItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _select_itemToSelectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _showCategory_viewCategoryCodec = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
        _updateDepotItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _updateMountedItems_mountedItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _updateTemporaryItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    /**
     * Method ids are plain vals, not constants, so when compares them by value at run time. An id
     * matching none of them falls through, and the call is dropped without error.
     */
    val _initDepotId = 3996477900528000389
    val _initMarketId = 5236393599344825589
    val _initMountedId = 3692495084100053385
    val _reloadGarageId = 4008258395901188095
    val _removeDepotItemId = 5056382137818666244
    val _selectId = 7185392055235128859
    val _selectFirstItemInDepotId = 1936068342294351641
    val _showCategoryId = 4036211072904074490
    val _unmountDroneId = 4091887481184252855
    val _updateDepotItemId = 8615808087035604385
    val _updateMountedItemsId = 5304675338465343952
    val _updateTemporaryItemId = 6828807833188447228
    /**
     * Each branch consumes the bytes of its parameters from protocolBuffer. A non-generic cast
     * throws ClassCastException on a value of another type, while list casts check only that the
     * value is a List.
     */
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _initDepotId -> {
                initDepot(_initDepot_itemsOnDepotCodec.decode(protocolBuffer) as List<IGameObject>)
            }
            _initMarketId -> {
                initMarket(_initMarket_itemsOnMarketCodec.decode(protocolBuffer) as List<IGameObject>)
            }
            _initMountedId -> {
                initMounted(_initMounted_mountedItemsCodec.decode(protocolBuffer) as List<IGameObject>)
            }
            _reloadGarageId -> {
                // Arguments evaluate left to right, so the string is decoded before readInt takes
                // the next Int as totalCrystals; swapping the reads would misparse both.
                reloadGarage(_reloadGarage_messageCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readInt())
            }
            _removeDepotItemId -> {
                removeDepotItem(_removeDepotItem_itemCodec.decode(protocolBuffer) as IGameObject)
            }
            _selectId -> {
                select(_select_itemToSelectCodec.decode(protocolBuffer) as IGameObject)
            }
            // selectFirstItemInDepot and unmountDrone take no parameters, so nothing is read from
            // the buffer.
            _selectFirstItemInDepotId -> {
                selectFirstItemInDepot()
            }
            _showCategoryId -> {
                showCategory(_showCategory_viewCategoryCodec.decode(protocolBuffer) as ItemViewCategoryEnum)
            }
            _unmountDroneId -> {
                unmountDrone()
            }
            _updateDepotItemId -> {
                // Same order as reloadGarage: the item is decoded first, then count is read as a
                // raw Int; updateTemporaryItem reads remainingTimeSeconds the same way.
                updateDepotItem(_updateDepotItem_itemCodec.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readInt())
            }
            _updateMountedItemsId -> {
                updateMountedItems(_updateMountedItems_mountedItemsCodec.decode(protocolBuffer) as List<IGameObject>)
            }
            _updateTemporaryItemId -> {
                updateTemporaryItem(_updateTemporaryItem_itemCodec.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readInt())
            }
        }
    }

    /**
     * Handlers a subclass implements; here each is called from invoke with its parameters already
     * decoded.
     */
    abstract fun initDepot(itemsOnDepot: List<IGameObject>)
    abstract fun initMarket(itemsOnMarket: List<IGameObject>)
    abstract fun initMounted(mountedItems: List<IGameObject>)
    abstract fun reloadGarage(message: String, totalCrystals: Int)
    abstract fun removeDepotItem(item: IGameObject)
    abstract fun select(itemToSelect: IGameObject)
    abstract fun selectFirstItemInDepot()
    abstract fun showCategory(viewCategory: ItemViewCategoryEnum)
    abstract fun unmountDrone()
    abstract fun updateDepotItem(item: IGameObject, count: Int)
    abstract fun updateMountedItems(mountedItems: List<IGameObject>)
    abstract fun updateTemporaryItem(item: IGameObject, remainingTimeSeconds: Int)
}
