package projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Encodes outgoing calls into the shared Model.modelProtocolBuffer and sends them as commands on
 * the current object's space.
 */
open class DailyQuestShowingModelServer(private var model: IModel) {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _givePrizeId: Long = 6477618410146422133L
    
    val _openWindowId: Long = 2107797068586120346L
    
    val _skipQuestForCrystalsId: Long = 3200492954591007439L
    
    val _skipQuestForFreeId: Long = 7815013099669683774L
    
    val _skipQuestForShowedAdsId: Long = 6981574586129605154L
    
    /**
     * This buffer is shared, so every call must leave it cleared; otherwise the next command would
     * carry leftover bytes.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    private var _givePrize_questClassIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    private var _skipQuestForCrystals_questClassIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    private var _skipQuestForCrystals_skipPriceCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    
    private var _skipQuestForFree_questClassIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    private var _skipQuestForShowedAds_questClassIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    public fun givePrize(questClassId: Long) {
        _givePrize_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(Model.currentObject.id, _givePrizeId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip after encoding so the written bytes become readable for sending, then clear
        // afterwards so the next call starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    public fun openWindow() {
        // openWindow has no arguments, so this command carries an empty buffer.
        val command = SpaceCommand(Model.currentObject.id, _openWindowId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    public fun skipQuestForCrystals(questClassId: Long, skipPrice: Int) {
        // Arguments go into the buffer in encode order: questClassId first, then skipPrice.
        _skipQuestForCrystals_questClassIdCodec.encode(protocolBuffer, questClassId)
        _skipQuestForCrystals_skipPriceCodec.encode(protocolBuffer, skipPrice)
        val command = SpaceCommand(Model.currentObject.id, _skipQuestForCrystalsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    public fun skipQuestForFree(questClassId: Long) {
        _skipQuestForFree_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(Model.currentObject.id, _skipQuestForFreeId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    public fun skipQuestForShowedAds(questClassId: Long) {
        _skipQuestForShowedAds_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(Model.currentObject.id, _skipQuestForShowedAdsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
