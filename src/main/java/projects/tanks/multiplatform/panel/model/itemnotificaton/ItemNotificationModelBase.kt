/*
 * Base for the item notification model, which has no constructor data. Creation resolves three
 * codecs and sets id to modelId. Then invoke routes the method id _addedId to the abstract added,
 * decoding its arguments from the buffer, and ignores every other id.
 */
package projects.tanks.multiplatform.panel.model.itemnotificaton

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

abstract class ItemNotificationModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var server: ItemNotificationModelServer
    private var modelId: Long = 7779868709845115611L

    val _addedId: Long = 5449788061323726662L

    private lateinit var _added_categoryCodec: ICodec
    private lateinit var _added_parentIdCodec: ICodec
    private lateinit var _added_parentCategoryCodec: ICodec

    override var id: Long = 0

    fun initCodecs() {
        server = ItemNotificationModelServer(this)

        _added_categoryCodec = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
        // Both parent codecs are nullable, so parentId and parentCategory may decode as null,
        // matching the nullable casts in invoke.
        _added_parentIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true)) // nullable? [true]
        _added_parentCategoryCodec = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, true)) // nullable? [true]
    }


    /**
     * Kept after modelId and _addedId because initializers run in source order; placed higher, id
     * would copy modelId's default zero.
     */
    init {
        initCodecs()
        id = modelId
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _addedId -> {
                // Reads follow the buffer's order: itemBaseId as a raw long with no codec, then
                // category, parentId and parentCategory through their codecs; reordering would
                // misalign every later field.
                added(
                        protocolBuffer.buffer.readLong(),
                        _added_categoryCodec.decode(protocolBuffer) as ItemCategoryEnum,
                        _added_parentIdCodec.decode(protocolBuffer) as Long?,
                        _added_parentCategoryCodec.decode(protocolBuffer) as ItemCategoryEnum?
                )
            }
        }
    }

    abstract fun added(itemBaseId: Long, category: ItemCategoryEnum, parentId: Long?, parentCategory: ItemCategoryEnum?)
}
