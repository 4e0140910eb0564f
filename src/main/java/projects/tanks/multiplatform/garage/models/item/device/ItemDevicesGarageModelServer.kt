/*
 * Sends device actions on the current garage object to the server: buying a device for a currency,
 * inserting one, or removing one. Each call encodes its arguments into the shared model buffer and
 * wraps the buffer in a SpaceCommand with the current object's id and a fixed method id. It then
 * flips the buffer, sends the command through the object's space, and clears the buffer.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

open class ItemDevicesGarageModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  val _buyDeviceId = 3992138268563757275L

  val _insertDeviceId = 3804107380183105968L

  val _removeDeviceId = 4025257005583233851L

  /**
   * Shared through the Model companion, so each call must finish, clear included, before another
   * encodes into it.
   */
  private var protocolBuffer: ProtocolBuffer = Model.Companion.modelProtocolBuffer

  private var _buyDevice_deviceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  private var _buyDevice_currencyCodec =
      protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))

  private var _insertDevice_deviceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  fun buyDevice(device: IGameObject, currency: GameCurrencyEnum) {
    // The encode order sets the argument order in the buffer: device first, then currency.
    _buyDevice_deviceCodec.encode(this.protocolBuffer, device)

    _buyDevice_currencyCodec.encode(this.protocolBuffer, currency)
    val command = SpaceCommand(Model.currentObject.id, this._buyDeviceId,
        this.protocolBuffer)
    val space = Model.currentObject.space

    // The buffer is flipped only after encoding and just before sending; the command already holds
    // a reference to it.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun insertDevice(device: IGameObject) {
    _insertDevice_deviceCodec.encode(this.protocolBuffer, device)
    val command = SpaceCommand(Model.currentObject.id, this._insertDeviceId,
        this.protocolBuffer)
    val space = Model.currentObject.space

    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun removeDevice() {
    // Sends no arguments: the buffer is flipped while still empty.
    val command = SpaceCommand(Model.currentObject.id, this._removeDeviceId,
        this.protocolBuffer)
    val space = Model.currentObject.space

    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }
}
