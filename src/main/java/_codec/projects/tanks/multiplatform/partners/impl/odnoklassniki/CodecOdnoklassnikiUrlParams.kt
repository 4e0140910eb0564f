/*
 * Maps the OdnoklassnikiUrlParams enum to and from a single Int code in the buffer. It needs no
 * sub-codecs, so init is empty. Encode writes the constant's ordinal, and decode turns the number
 * back through a fixed table of codes 0 to 14. The two directions agree only while the enum's
 * declaration order matches that table. For example, SESSION_KEY is decoded from 12, so it must
 * also be declared thirteenth. Reordering or inserting constants would make the encoded values
 * mean different constants on decode.
 */
package _codec.projects.tanks.multiplatform.partners.impl.odnoklassniki

class CodecOdnoklassnikiUrlParams : alternativa.protocol.ICodec
{

	override fun init(protocol : alternativa.protocol.IProtocol) {
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		// Reads one Int straight from the underlying buffer, with no length or type prefix.
		val code : kotlin.Int = protocolBuffer.buffer.readInt()
		when (code)
		{
			0 ->
			{
				// Each branch returns the enum constant directly, so decode never allocates an
				// object.
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.API_SERVER
			}
			1 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.APICONNECTION
			}
			2 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.APPLICATION_KEY
			}
			3 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.AUTH_SIG
			}
			4 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.AUTHORIZED
			}
			5 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.CONTAINER
			}
			6 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.CUSTOM_ARGS
			}
			7 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.FIRST_START
			}
			8 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.HEADER_WIDGET
			}
			9 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.LOGGED_USER_ID
			}
			10 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.REFERER
			}
			11 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.REFPLACE
			}
			12 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.SESSION_KEY
			}
			13 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.SESSION_SECRET_KEY
			}
			14 ->
			{
				return projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams.SIG
			}
			else ->
			{
				throw Exception("Enum item not found for code $code")
			}
		}
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val e : projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams = obj as projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams
		// Writes the ordinal, the zero-based position in the enum declaration, so this line
		// depends on the declaration order that the decode table assumes.
		protocolBuffer.buffer.writeInt(e.ordinal)
	}
}
