/*
 * Converts ContextTutorialElement values to and from a single int in the protocol buffer. decode
 * reads the int and picks the constant from a fixed table of codes 0 to 43. encode writes the
 * constant's ordinal, so a value survives encode then decode unchanged only when its ordinal
 * equals the code listed for it here.
 */
package _codec.projects.tanks.multiplatform.commons.models.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement

/**
 * There are no nested codecs, so the class keeps no state between calls and init has nothing to
 * set up.
 */
class CodecContextTutorialElement : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes outside 0..43, such as 44 or a negative number, reach the else branch and throw
        // instead of falling back to a default. For example, reading 2 yields GARAGE_PAINT and
        // reading 43 yields MISSION_BUY_IN_SHOP.
        return when (code) {
            0 -> ContextTutorialElement.GARAGE
            1 -> ContextTutorialElement.GARAGE_DRONE
            2 -> ContextTutorialElement.GARAGE_PAINT
            3 -> ContextTutorialElement.GARAGE_WEAPON
            4 -> ContextTutorialElement.GARAGE_WEAPON_ALTERATIONS
            5 -> ContextTutorialElement.GARAGE_WEAPON_SHOT_SKIN
            6 -> ContextTutorialElement.GARAGE_HULL
            7 -> ContextTutorialElement.GARAGE_HULL_ALTERATIONS
            8 -> ContextTutorialElement.GARAGE_SKIN
            9 -> ContextTutorialElement.GARAGE_RESISTANCE
            10 -> ContextTutorialElement.GARAGE_SUPPLY
            11 -> ContextTutorialElement.MISSIONS
            12 -> ContextTutorialElement.MISSION_MAIN
            13 -> ContextTutorialElement.MISSION_DAILY
            14 -> ContextTutorialElement.MISSION_WEEKLY
            15 -> ContextTutorialElement.MISSION_CHALLENGES
            16 -> ContextTutorialElement.CONTAINERS
            17 -> ContextTutorialElement.PRO_BATTLE
            18 -> ContextTutorialElement.MISSION_SUPER
            19 -> ContextTutorialElement.MISSION_XP
            20 -> ContextTutorialElement.MISSION_PLAY_TDM
            21 -> ContextTutorialElement.MISSION_CRYSTAL
            22 -> ContextTutorialElement.MISSION_UPGRADE
            23 -> ContextTutorialElement.MISSION_PLAY_CP
            24 -> ContextTutorialElement.MISSION_BONUS_FIRST_AID
            25 -> ContextTutorialElement.MISSION_CONTAINER
            26 -> ContextTutorialElement.MISSION_EQUIP_WEAPON
            27 -> ContextTutorialElement.MISSION_PLAY_SGE
            28 -> ContextTutorialElement.MISSION_BONUS_MINE
            29 -> ContextTutorialElement.MISSION_EQUIP_ARMOR
            30 -> ContextTutorialElement.MISSION_PLAY_CTF
            31 -> ContextTutorialElement.MISSION_BONUS_NITRO
            32 -> ContextTutorialElement.MISSION_EQUIP_DRONE
            33 -> ContextTutorialElement.MISSION_COMPLETE_DAILY_MISSION
            34 -> ContextTutorialElement.MISSION_PLAY_RUGBY
            35 -> ContextTutorialElement.MISSION_BONUS_ARMOR_UP
            36 -> ContextTutorialElement.MISSION_USE_OVERDRIVE
            37 -> ContextTutorialElement.MISSION_EARN_GEAR_SCORE
            38 -> ContextTutorialElement.MISSION_COMPLETE_WEEKLY_MISSION
            39 -> ContextTutorialElement.MISSION_PLAY_TJR
            40 -> ContextTutorialElement.MISSION_BONUS_DAMAGE_UP
            41 -> ContextTutorialElement.MISSION_EARN_STAR
            42 -> ContextTutorialElement.MISSION_PLAY_AS
            43 -> ContextTutorialElement.MISSION_BUY_IN_SHOP
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    /**
     * Encoding does not consult the table in decode. A new enum constant therefore also needs its
     * code added there, or decoding its ordinal will hit the else branch and throw.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value throws here, because the bare int format has no way to mark a value as
        // absent.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A value that is not a ContextTutorialElement fails this cast with ClassCastException
        // before anything is written to the buffer.
        protocolBuffer.buffer.writeInt((value as ContextTutorialElement).ordinal)
    }

    override fun init(protocol: IProtocol) {}
}
