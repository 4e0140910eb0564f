/*
 * Sends this model's four client-to-server calls. Each method encodes its arguments into one
 * buffer, using codecs fetched once at construction. It then wraps the buffer in a SpaceCommand
 * addressed to Model.currentObject with that method's id, flips the buffer, sends the command
 * through the object's space and clears the buffer. Because all four methods share the buffer,
 * each call must finish that sequence before the next one starts, and Model.currentObject must be
 * set whenever a method is called.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ExternalEntranceModelServer {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var model: IModel
	val _createLinkForExistingUserId: Long = 2514902517359425284L
	val _login2FAId: Long = 7426911423170140521L
	val _registerNewUserId: Long = 2591755794327958333L
	val _setLoginDataId: Long = 3559444790692169462L
	/**
	 * Taken from Model.modelProtocolBuffer when the instance is built; all four send methods write
	 * into and clear this one buffer.
	 */
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	var _createLinkForExistingUser_uidOrEmailCodec: ICodec =
		this.protocol.getCodec(TypeCodecInfo(String::class, false))
	var _createLinkForExistingUser_passwordCodec: ICodec =
		this.protocol.getCodec(TypeCodecInfo(String::class, false))
	var _login2FA_codeCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
	var _registerNewUser_uidCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
	/**
	 * This is the only codec built with the flag true, matching the one nullable parameter, so
	 * registerNewUser accepts a null referralHash.
	 */
	var _registerNewUser_referralHashCodec: ICodec =
		this.protocol.getCodec(TypeCodecInfo(String::class, true))
	var _setLoginData_rememberMeCodec: ICodec =
		this.protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	var _setLoginData_domainCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))

	fun createLinkForExistingUser(uidOrEmail: String, password: String) {
		// Encoding order fixes the field layout of the command: uidOrEmail is written first, then
		// password.
		this._createLinkForExistingUser_uidOrEmailCodec.encode(this.protocolBuffer, uidOrEmail)
		this._createLinkForExistingUser_passwordCodec.encode(this.protocolBuffer, password)
		val command: SpaceCommand = SpaceCommand(
			Model.currentObject.id, this._createLinkForExistingUserId,
			this.protocolBuffer
		)
		val space: ISpace = Model.currentObject.space
		// flip switches the buffer from writing to reading before the send, and clear afterwards
		// resets it, so the next call starts from an empty buffer.
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	fun login2FA(code: String) {
		this._login2FA_codeCodec.encode(this.protocolBuffer, code)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, this._login2FAId, this.protocolBuffer)
		val space: ISpace = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	fun registerNewUser(uid: String, referralHash: String?) {
		this._registerNewUser_uidCodec.encode(this.protocolBuffer, uid)
		this._registerNewUser_referralHashCodec.encode(this.protocolBuffer, referralHash)
		val command: SpaceCommand = SpaceCommand(
			Model.currentObject.id, this._registerNewUserId,
			this.protocolBuffer
		)
		val space: ISpace = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	fun setLoginData(rememberMe: Boolean, domain: String) {
		this._setLoginData_rememberMeCodec.encode(this.protocolBuffer, rememberMe)
		this._setLoginData_domainCodec.encode(this.protocolBuffer, domain)
		val command: SpaceCommand = SpaceCommand(
			Model.currentObject.id, this._setLoginDataId,
			this.protocolBuffer
		)
		val space: ISpace = Model.currentObject.space
		this.protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		this.protocolBuffer.clear()
	}

	constructor(model: IModel) {
		this.model = model
	}
}
