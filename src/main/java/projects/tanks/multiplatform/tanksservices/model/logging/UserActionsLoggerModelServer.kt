/*
 * Reports user actions to the server as logging events. At construction, the class asks the
 * protocol service for a codec for every argument of its four events. Each event method encodes
 * its arguments in a fixed order into one shared model protocol buffer. It then wraps that buffer
 * in a SpaceCommand addressed to Model.currentObject with the event's id, and sends it through
 * that object's space. Because the buffer is shared and only reset after sending, one event call
 * must finish before the next begins.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction

class UserActionsLoggerModelServer(var model: IModel) {

    /**
     * The init block reads this delegated property, so the protocol service has to be resolvable
     * when the class is constructed.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Each event's command carries one of these ids to select the receiving server method, so
     * changing a value changes where that event is delivered.
     */
    val _battleSelectActionId: Long = 5081115369331919301L
    val _changeScreenActionId: Long = 861194913719010141L
    val _garageActionId: Long = 5070685500007473138L
    val _paymentActionId: Long = 2522279596878141909L

    /**
     * Taken from Model.modelProtocolBuffer in init and reused by every event call; it holds only
     * one event's bytes at a time.
     */
    lateinit var protocolBuffer: ProtocolBuffer

    /**
     * Each event has one codec per argument, looked up once in init instead of on every call.
     */
    lateinit var _battleSelectAction_actionCodec: ICodec
    lateinit var _battleSelectAction_modeCodec: ICodec
    lateinit var _battleSelectAction_additionalInfoCodec: ICodec

    lateinit var _changeScreenAction_previousScreenCodec: ICodec
    lateinit var _changeScreenAction_previousSubScreenCodec: ICodec
    lateinit var _changeScreenAction_currentScreenCodec: ICodec
    lateinit var _changeScreenAction_currentSubScreenCodec: ICodec

    lateinit var _garageAction_actionCodec: ICodec
    lateinit var _garageAction_itemCodec: ICodec

    lateinit var _paymentAction_paymentActionCodec: ICodec
    lateinit var _paymentAction_layoutNameCodec: ICodec
    lateinit var _paymentAction_countryCodeCodec: ICodec
    lateinit var _paymentAction_payModeIdCodec: ICodec
    lateinit var _paymentAction_shopCategoryCodec: ICodec
    lateinit var _paymentAction_shopItemIdCodec: ICodec

    /**
     * Each codec's nullability flag matches its parameter, so the encoders accept exactly the
     * values the method signatures allow.
     */
    init {
        protocolBuffer = Model.modelProtocolBuffer
        // The false flag marks the value as non-null, matching the non-null action, mode and
        // additionalInfo parameters.
        _battleSelectAction_actionCodec = protocol.getCodec(EnumCodecInfo(BattleSelectAction::class, false))
        _battleSelectAction_modeCodec = protocol.getCodec(EnumCodecInfo(BattleMode::class, false))
        _battleSelectAction_additionalInfoCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        // All four screen codecs use the true flag, because every changeScreenAction parameter may
        // be null.
        _changeScreenAction_previousScreenCodec = protocol.getCodec(EnumCodecInfo(GameScreen::class, true))
        _changeScreenAction_previousSubScreenCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        _changeScreenAction_currentScreenCodec = protocol.getCodec(EnumCodecInfo(GameScreen::class, true))
        _changeScreenAction_currentSubScreenCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        _garageAction_actionCodec = protocol.getCodec(EnumCodecInfo(GarageAction::class, false))
        // The garage item is a game object reference, not a plain value, and it must not be null.
        _garageAction_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _paymentAction_paymentActionCodec = protocol.getCodec(EnumCodecInfo(PaymentAction::class, false))
        // In paymentAction only the action itself is required, so these five codecs are built with
        // the nullable flag.
        _paymentAction_layoutNameCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        _paymentAction_countryCodeCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        _paymentAction_payModeIdCodec =  protocol.getCodec(TypeCodecInfo(String::class, true))
        _paymentAction_shopCategoryCodec = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, true))
        _paymentAction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    fun battleSelectAction(action: BattleSelectAction, mode: BattleMode, additionalInfo: String) {
        // The argument order is the wire layout the server reads, so reordering these calls
        // changes the message.
        _battleSelectAction_actionCodec.encode(protocolBuffer, action)
        _battleSelectAction_modeCodec.encode(protocolBuffer, mode)
        _battleSelectAction_additionalInfoCodec.encode(protocolBuffer, additionalInfo)
        // The command refers to the buffer itself. flip runs between encoding and sending, and
        // clear runs after sending, which resets the buffer for the next event.
        val command = SpaceCommand(Model.currentObject.id, _battleSelectActionId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Any of the four values may be null; for example, previousScreen can be null when there is no
     * earlier screen to report.
     */
    fun changeScreenAction(previousScreen: GameScreen?, previousSubScreen: String?, currentScreen: GameScreen?, currentSubScreen: String?) {
        _changeScreenAction_previousScreenCodec.encode(protocolBuffer, previousScreen)
        _changeScreenAction_previousSubScreenCodec.encode(protocolBuffer, previousSubScreen)
        _changeScreenAction_currentScreenCodec.encode(protocolBuffer, currentScreen)
        _changeScreenAction_currentSubScreenCodec.encode(protocolBuffer, currentSubScreen)
        val command = SpaceCommand(Model.currentObject.id, _changeScreenActionId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends the action together with the affected item, both required.
     */
    fun garageAction(action: GarageAction, item: IGameObject) {
        _garageAction_actionCodec.encode(protocolBuffer, action)
        _garageAction_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _garageActionId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * The six arguments are encoded in parameter order, from paymentAction through shopItemId.
     */
    fun paymentAction(paymentAction: PaymentAction, layoutName: String?, countryCode: String?, payModeId: String?, shopCategory: ShopCategoryEnum?, shopItemId: String?) {
        _paymentAction_paymentActionCodec.encode(protocolBuffer, paymentAction)
        _paymentAction_layoutNameCodec.encode(protocolBuffer, layoutName)
        _paymentAction_countryCodeCodec.encode(protocolBuffer, countryCode)
        _paymentAction_payModeIdCodec.encode(protocolBuffer, payModeId)
        _paymentAction_shopCategoryCodec.encode(protocolBuffer, shopCategory)
        _paymentAction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _paymentActionId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
