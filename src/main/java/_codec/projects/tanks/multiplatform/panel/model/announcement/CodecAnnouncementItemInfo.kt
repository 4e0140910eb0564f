/*
 * Serializes an AnnouncementItemInfo to and from the protocol buffer one field at a time, in a
 * fixed order. init must run first because it fills the lateinit sub-codec fields, and encode and
 * decode call those codecs. decode reads the fields in exactly the sequence encode writes them, so
 * moving, adding or removing a field on one side only shifts every later read. The id field is the
 * one value that bypasses sub-codecs and goes straight to the buffer as a long.
 */
package _codec.projects.tanks.multiplatform.panel.model.announcement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.AbstractImageResource
import java.util.Date
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

class CodecAnnouncementItemInfo() : ICodec {

    /**
     * Like every codec_ field here, this stays unset until init assigns it. Calling encode or
     * decode earlier throws UninitializedPropertyAccessException.
     */
    lateinit var codec_announceDescription: ICodec

    lateinit var codec_announceDescriptionImage: ICodec

    lateinit var codec_announceIcon: ICodec

    lateinit var codec_announceTitle: ICodec

    lateinit var codec_announcementClientAction: ICodec

    lateinit var codec_battleMode: ICodec

    lateinit var codec_endDate: ICodec

    lateinit var codec_footerDescription: ICodec

    lateinit var codec_footerIcon: ICodec

    lateinit var codec_footerTitle: ICodec

    lateinit var codec_maxRank: ICodec

    lateinit var codec_minRank: ICodec

    lateinit var codec_shopCategory: ICodec

    lateinit var codec_shopItemId: ICodec

    lateinit var codec_showTimerInFooterTitle: ICodec

    lateinit var codec_startDate: ICodec

    lateinit var codec_url: ICodec

    /**
     * Looks up one codec per field from the protocol. The three enum-typed fields use
     * EnumCodecInfo and the rest use TypeCodecInfo. Every request passes true except
     * showTimerInFooterTitle, and that pattern matches decode: the true-flagged fields are cast to
     * nullable types, while the flag field is cast to a non-null Boolean.
     */
    public override fun init(protocol: IProtocol) {
        codec_announceDescription = protocol.getCodec(
                TypeCodecInfo(String::class, true)
        )
        codec_announceDescriptionImage = protocol.getCodec(
                TypeCodecInfo(AbstractImageResource::class, true)
        )
        codec_announceIcon = protocol.getCodec(
                TypeCodecInfo(AbstractImageResource::class, true)
        )
        codec_announceTitle = protocol.getCodec(
                TypeCodecInfo(String::class, true)
        )
        codec_announcementClientAction = protocol.getCodec(
                EnumCodecInfo(AnnouncementClientAction::class, true)
        )
        codec_battleMode = protocol.getCodec(
                EnumCodecInfo(BattleMode::class, true)
        )
        codec_endDate = protocol.getCodec(
                TypeCodecInfo(Date::class, true)
        )
        codec_footerDescription = protocol.getCodec(
                TypeCodecInfo(String::class, true)
        )
        codec_footerIcon = protocol.getCodec(
                TypeCodecInfo(AbstractImageResource::class, true)
        )
        codec_footerTitle = protocol.getCodec(
                TypeCodecInfo(String::class, true)
        )
        codec_maxRank = protocol.getCodec(
                TypeCodecInfo(Int::class, true)
        )
        codec_minRank = protocol.getCodec(
                TypeCodecInfo(Int::class, true)
        )
        codec_shopCategory = protocol.getCodec(
                EnumCodecInfo(ShopCategoryEnum::class, true)
        )
        codec_shopItemId = protocol.getCodec(
                TypeCodecInfo(Long::class, true)
        )
        // This is the only field requested with false, paired with the non-null cast in decode.
        codec_showTimerInFooterTitle = protocol.getCodec(
                TypeCodecInfo(Boolean::class, false)
        )
        codec_startDate = protocol.getCodec(
                TypeCodecInfo(Date::class, true)
        )
        codec_url = protocol.getCodec(
                TypeCodecInfo(String::class, true)
        )
    }

    /**
     * A fresh AnnouncementItemInfo is filled field by field as each value is read. If any
     * sub-codec throws or a cast fails, the exception propagates and no partly filled object is
     * returned. The buffer is then left positioned mid-record.
     */
    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj: AnnouncementItemInfo = AnnouncementItemInfo()
        val announceDescriptionRead: String? = codec_announceDescription.decode(protocolBuffer) as String?
        obj.announceDescription = announceDescriptionRead

        val announceDescriptionImageRead: AbstractImageResource? =
        codec_announceDescriptionImage.decode(protocolBuffer) as AbstractImageResource?
        obj.announceDescriptionImage = announceDescriptionImageRead

        val announceIconRead: AbstractImageResource? =
        codec_announceIcon.decode(protocolBuffer) as AbstractImageResource?
        obj.announceIcon = announceIconRead

        val announceTitleRead: String? = codec_announceTitle.decode(protocolBuffer) as String?
        obj.announceTitle = announceTitleRead

        val announcementClientActionRead: AnnouncementClientAction? =
        codec_announcementClientAction.decode(protocolBuffer) as AnnouncementClientAction?
        obj.announcementClientAction = announcementClientActionRead

        val battleModeRead: BattleMode? = codec_battleMode.decode(protocolBuffer) as BattleMode?
        obj.battleMode = battleModeRead

        val endDateRead: Date? = codec_endDate.decode(protocolBuffer) as Date?
        obj.endDate = endDateRead

        val footerDescriptionRead: String? =
        codec_footerDescription.decode(protocolBuffer) as String?
        obj.footerDescription = footerDescriptionRead

        val footerIconRead: AbstractImageResource? =
        codec_footerIcon.decode(protocolBuffer) as AbstractImageResource?
        obj.footerIcon = footerIconRead

        val footerTitleRead: String? = codec_footerTitle.decode(protocolBuffer) as String?
        obj.footerTitle = footerTitleRead

        // The id is read as a raw 8-byte long with no sub-codec, so it carries no null marker. It
        // must stay between footerTitle and maxRank to mirror the writeLong in encode.
        val idRead: Long = protocolBuffer.buffer.readLong()
        obj.id = idRead

        val maxRankRead: Int? = codec_maxRank.decode(protocolBuffer) as Int?
        obj.maxRank = maxRankRead

        val minRankRead: Int? = codec_minRank.decode(protocolBuffer) as Int?
        obj.minRank = minRankRead

        val shopCategoryRead: ShopCategoryEnum? =
        codec_shopCategory.decode(protocolBuffer) as ShopCategoryEnum?
        obj.shopCategory = shopCategoryRead

        val shopItemIdRead: Long? = codec_shopItemId.decode(protocolBuffer) as Long?
        obj.shopItemId = shopItemIdRead

        // The cast is to non-null Boolean, so a null from the codec would throw here instead of
        // being stored.
        val showTimerInFooterTitleRead: Boolean =
        codec_showTimerInFooterTitle.decode(protocolBuffer) as Boolean
        obj.showTimerInFooterTitle = showTimerInFooterTitleRead

        val startDateRead: Date? = codec_startDate.decode(protocolBuffer) as Date?
        obj.startDate = startDateRead

        val urlRead: String? = codec_url.decode(protocolBuffer) as String?
        obj.url = urlRead

        return obj
    }

    /**
     * A null object is rejected up front, and an object of any other type fails the cast with
     * ClassCastException. Each property is then handed to its codec in the same order decode reads
     * them. Nullable properties are passed through as-is, so representing absent values is left to
     * the sub-codecs obtained with the true flag.
     */
    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") 
        val objTyped: AnnouncementItemInfo = obj as AnnouncementItemInfo

        codec_announceDescription.encode(
                protocolBuffer, objTyped.announceDescription
        )
        codec_announceDescriptionImage.encode(
                protocolBuffer, objTyped.announceDescriptionImage
        )
        codec_announceIcon.encode(
                protocolBuffer, objTyped.announceIcon
        )
        codec_announceTitle.encode(
                protocolBuffer, objTyped.announceTitle
        )
        codec_announcementClientAction.encode(
                protocolBuffer, objTyped.announcementClientAction
        )
        codec_battleMode.encode(
                protocolBuffer, objTyped.battleMode
        )
        codec_endDate.encode(
                protocolBuffer, objTyped.endDate
        )
        codec_footerDescription.encode(
                protocolBuffer, objTyped.footerDescription
        )
        codec_footerIcon.encode(
                protocolBuffer, objTyped.footerIcon
        )
        codec_footerTitle.encode(
                protocolBuffer, objTyped.footerTitle
        )
        // The id is written directly between footerTitle and maxRank, matching the readLong
        // position in decode.
        protocolBuffer.buffer.writeLong(objTyped.id)
        codec_maxRank.encode(
                protocolBuffer, objTyped.maxRank
        )
        codec_minRank.encode(
                protocolBuffer, objTyped.minRank
        )
        codec_shopCategory.encode(
                protocolBuffer, objTyped.shopCategory
        )
        codec_shopItemId.encode(
                protocolBuffer, objTyped.shopItemId
        )
        // This value goes to the codec obtained with the false flag, the counterpart of the
        // non-null Boolean cast in decode.
        codec_showTimerInFooterTitle.encode(
                protocolBuffer, objTyped.showTimerInFooterTitle
        )
        codec_startDate.encode(
                protocolBuffer, objTyped.startDate
        )
        // The url is the last field on both sides. Any new field appended after it must be added
        // at the end of decode as well.
        codec_url.encode(
                protocolBuffer, objTyped.url
        )
    }
}
