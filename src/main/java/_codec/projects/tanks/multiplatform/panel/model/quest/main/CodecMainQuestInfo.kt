/*
 * Serializes and deserializes MainQuestInfo objects for the alternativa protocol by handing each
 * field to a sub-codec obtained from the protocol. init must run before decode or encode, because
 * it fills the lateinit codec fields; using either method first throws
 * UninitializedPropertyAccessException. decode and encode walk the same fixed field order, which
 * is alphabetical by field name. The id is the one field written without a sub-codec, as a raw
 * long between icon and minRank. Both methods must keep this exact order, or the bytes of one
 * field will be read as another.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestClientActionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

/**
 * Holds one sub-codec per MainQuestInfo field, except id, which goes straight to the underlying
 * buffer.
 */
class CodecMainQuestInfo : ICodec {
    /**
     * Each codec field is set once in init and then shared by every decode and encode call on this
     * instance.
     */
    lateinit var codec_action: ICodec
    lateinit var codec_actionParams: ICodec
    lateinit var codec_activateTime: ICodec
    lateinit var codec_active: ICodec
    lateinit var codec_battlePass: ICodec
    lateinit var codec_completed: ICodec
    lateinit var codec_completedCount: ICodec
    lateinit var codec_conditions: ICodec
    lateinit var codec_description: ICodec
    lateinit var codec_durationInMinutes: ICodec
    lateinit var codec_eventPass: ICodec
    lateinit var codec_extendedPeriodicalEndTime: ICodec
    lateinit var codec_extendedPeriodicalStartTime: ICodec
    lateinit var codec_icon: ICodec
    lateinit var codec_minRank: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_oneTime: ICodec
    lateinit var codec_premium: ICodec
    lateinit var codec_progress: ICodec
    lateinit var codec_rewardExpireTime: ICodec
    lateinit var codec_rewards: ICodec
    lateinit var codec_skipNewNotification: ICodec
    lateinit var codec_startTime: ICodec
    lateinit var codec_tutorial: ICodec

    /**
     * Looks up each field's codec by type description. The boolean on TypeCodecInfo lines up with
     * nullability: fields built with true are the ones decode casts to nullable types such as
     * Long?, String? or Int?.
     */
    override fun init(protocol: IProtocol) {
        // The quest action is a non-optional enum, so decode casts it to MainQuestClientActionType
        // without a null case.
        codec_action = protocol.getCodec(EnumCodecInfo(MainQuestClientActionType::class, false))
        codec_actionParams = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_activateTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_battlePass = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_completed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_completedCount = protocol.getCodec(TypeCodecInfo(Int::class, true))
        // A list of ConditionInfo where neither the list nor its elements are marked optional.
        codec_conditions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ConditionInfo::class, false), false))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_durationInMinutes = protocol.getCodec(TypeCodecInfo(Int::class, true))
        codec_eventPass = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_extendedPeriodicalEndTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_extendedPeriodicalStartTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_icon = protocol.getCodec(TypeCodecInfo(AbstractImageResource::class, true))
        codec_minRank = protocol.getCodec(TypeCodecInfo(Int::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_oneTime = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_premium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Progress is a map from the ConditionType enum to a non-optional Int count, and the map
        // itself is not optional either.
        codec_progress = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ConditionType::class, false), TypeCodecInfo(Int::class, false), false))
        codec_rewardExpireTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_rewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false), false))
        codec_skipNewNotification = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_startTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_tutorial = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Builds a fresh MainQuestInfo and fills it field by field in encode's order. Each value is
     * cast to the field's type, so a sub-codec that returns the wrong type fails with
     * ClassCastException.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val instance = MainQuestInfo()
        instance.action = codec_action.decode(protocolBuffer) as MainQuestClientActionType
        instance.actionParams = codec_actionParams.decode(protocolBuffer) as String?
        instance.activateTime = codec_activateTime.decode(protocolBuffer) as Long?
        instance.active = codec_active.decode(protocolBuffer) as Boolean
        instance.battlePass = codec_battlePass.decode(protocolBuffer) as Boolean
        instance.completed = codec_completed.decode(protocolBuffer) as Boolean
        instance.completedCount = codec_completedCount.decode(protocolBuffer) as Int?
        instance.conditions = codec_conditions.decode(protocolBuffer) as List<ConditionInfo>
        instance.description = codec_description.decode(protocolBuffer) as String
        instance.durationInMinutes = codec_durationInMinutes.decode(protocolBuffer) as Int?
        instance.eventPass = codec_eventPass.decode(protocolBuffer) as Boolean
        instance.extendedPeriodicalEndTime = codec_extendedPeriodicalEndTime.decode(protocolBuffer) as Long?
        instance.extendedPeriodicalStartTime = codec_extendedPeriodicalStartTime.decode(protocolBuffer) as Long?
        instance.icon = codec_icon.decode(protocolBuffer) as AbstractImageResource?
        instance.id = protocolBuffer.buffer.readLong()
        // The id is read just before this line by a bare readLong with no optional marker, so it
        // must stay between icon and minRank here and in encode.
        instance.minRank = codec_minRank.decode(protocolBuffer) as Int
        instance.name = codec_name.decode(protocolBuffer) as String
        instance.oneTime = codec_oneTime.decode(protocolBuffer) as Boolean
        instance.premium = codec_premium.decode(protocolBuffer) as Boolean
        // Progress entries come back as a plain Map, and nothing here checks their keys against
        // the decoded conditions.
        instance.progress = codec_progress.decode(protocolBuffer) as Map<ConditionType, Int>
        instance.rewardExpireTime = codec_rewardExpireTime.decode(protocolBuffer) as Long?
        instance.rewards = codec_rewards.decode(protocolBuffer) as List<GoodsInfoData>
        instance.skipNewNotification = codec_skipNewNotification.decode(protocolBuffer) as Boolean
        instance.startTime = codec_startTime.decode(protocolBuffer) as Long?
        instance.tutorial = codec_tutorial.decode(protocolBuffer) as Boolean
        return instance
    }

    /**
     * Writes the fields in the same order decode reads them, so any field added to one method
     * needs the same position in the other.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null top-level value is rejected with a plain Exception instead of being written,
        // because this codec writes no null marker of its own.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            // Any non-null value that is not a MainQuestInfo fails here with ClassCastException
            // before any bytes are written.
            val castedValue = value as MainQuestInfo
            codec_action.encode(protocolBuffer, castedValue.action)
            codec_actionParams.encode(protocolBuffer, castedValue.actionParams)
            codec_activateTime.encode(protocolBuffer, castedValue.activateTime)
            codec_active.encode(protocolBuffer, castedValue.active)
            codec_battlePass.encode(protocolBuffer, castedValue.battlePass)
            codec_completed.encode(protocolBuffer, castedValue.completed)
            codec_completedCount.encode(protocolBuffer, castedValue.completedCount)
            codec_conditions.encode(protocolBuffer, castedValue.conditions)
            codec_description.encode(protocolBuffer, castedValue.description)
            codec_durationInMinutes.encode(protocolBuffer, castedValue.durationInMinutes)
            codec_eventPass.encode(protocolBuffer, castedValue.eventPass)
            codec_extendedPeriodicalEndTime.encode(protocolBuffer, castedValue.extendedPeriodicalEndTime)
            codec_extendedPeriodicalStartTime.encode(protocolBuffer, castedValue.extendedPeriodicalStartTime)
            codec_icon.encode(protocolBuffer, castedValue.icon)
            // The id bypasses the sub-codecs and goes straight to the buffer as a long, matching
            // the readLong in decode.
            protocolBuffer.buffer.writeLong(castedValue.id)
            codec_minRank.encode(protocolBuffer, castedValue.minRank)
            codec_name.encode(protocolBuffer, castedValue.name)
            codec_oneTime.encode(protocolBuffer, castedValue.oneTime)
            codec_premium.encode(protocolBuffer, castedValue.premium)
            codec_progress.encode(protocolBuffer, castedValue.progress)
            codec_rewardExpireTime.encode(protocolBuffer, castedValue.rewardExpireTime)
            codec_rewards.encode(protocolBuffer, castedValue.rewards)
            codec_skipNewNotification.encode(protocolBuffer, castedValue.skipNewNotification)
            codec_startTime.encode(protocolBuffer, castedValue.startTime)
            // Tutorial is written last, and decode also reads it last, so the stream ends after
            // this field.
            codec_tutorial.encode(protocolBuffer, castedValue.tutorial)
        }
    }
}
