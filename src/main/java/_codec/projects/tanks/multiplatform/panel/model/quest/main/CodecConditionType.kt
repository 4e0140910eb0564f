/*
 * Maps ConditionType to and from a single int code on the wire. decode reads the int and picks the
 * constant from a fixed table of codes 0 through 57, throwing when the code falls outside it.
 * encode writes the constant's ordinal. The two directions round-trip only while the table lists
 * the constants in their declaration order, so every new ConditionType needs a branch here at its
 * ordinal. init is empty because there are no nested codecs to fetch.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

class CodecConditionType : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The code is read as a signed 32-bit int. A negative value, or anything above 57 such as
        // 58, falls through to the exception.
        val code = protocolBuffer.buffer.readInt()
        val result = when(code) {
            // Each branch must keep its code equal to the constant's ordinal, for example
            // WIN_BATTLE at 0, so a value encoded here decodes to the same constant.
            0 -> ConditionType.WIN_BATTLE
            1 -> ConditionType.END_BATTLE
            2 -> ConditionType.EARN_CRYSTALS
            3 -> ConditionType.LINK_EMAIL
            4 -> ConditionType.CONFIRM_EMAIL
            5 -> ConditionType.ENTER_BATTLE
            6 -> ConditionType.FLAG_DELIVERED
            7 -> ConditionType.POINT_CAPTURE
            8 -> ConditionType.TAKE_BONUS
            9 -> ConditionType.ACTIVATE_INVENTORY
            10 -> ConditionType.KILL
            11 -> ConditionType.DAMAGE
            12 -> ConditionType.SCORE
            13 -> ConditionType.ULTIMATE_ACTIVATED
            14 -> ConditionType.RANK_UP
            15 -> ConditionType.BUY_GARAGE_ITEM
            16 -> ConditionType.XP
            17 -> ConditionType.ACTIVATE_OR_TAKE_INVENTORY
            18 -> ConditionType.KILL_BOSS
            19 -> ConditionType.KILL_FROM_MINE
            20 -> ConditionType.KILL_FROM_LONG_RANGE_WEAPON
            21 -> ConditionType.COMPLETE_QUEST
            22 -> ConditionType.KILL_TARGET_IN_PAINT
            23 -> ConditionType.TOP3_IN_TEAM
            24 -> ConditionType.KILL_FROM_ISIS
            25 -> ConditionType.WIN_WITH_TEAM
            26 -> ConditionType.KILL_FROM_MELEE_RANGE_WEAPON
            27 -> ConditionType.KILL_FROM_CLOSE_RANGE_WEAPON
            28 -> ConditionType.KILL_FROM_MAMMOTH_OVERDRIVE
            29 -> ConditionType.KILL_FROM_MEDIUM_RANGE_WEAPON
            30 -> ConditionType.TAKE_OR_ACTIVATE_SUPPLIES
            31 -> ConditionType.USE_BATTERY
            32 -> ConditionType.KILL_WITH_PASSIVE_DRONE
            33 -> ConditionType.KILL_WITH_ASSAULT_DRONE
            34 -> ConditionType.KILL_WITH_DEFENSIVE_DRONE
            35 -> ConditionType.KILL_WITH_SUPPORT_DRONE
            36 -> ConditionType.COMPLETE_QUEST_N_TIMES
            37 -> ConditionType.KILL_LIGHT_HULL
            38 -> ConditionType.KILL_MEDIUM_HULL
            39 -> ConditionType.KILL_HEAVY_HULL
            40 -> ConditionType.KILL_ULTIMATE_ARES
            41 -> ConditionType.KILL_WITH_WEAPON
            42 -> ConditionType.KILL_WITH_HULL
            43 -> ConditionType.ACTIVATE_MINE
            44 -> ConditionType.KILL_WITH_LIGHT_HULL
            45 -> ConditionType.KILL_WITH_MEDIUM_HULL
            46 -> ConditionType.KILL_WITH_HEAVY_HULL
            47 -> ConditionType.KILL_WITH_CRITICAL
            48 -> ConditionType.CRITICAL_HIT_OR_HEAL
            49 -> ConditionType.ENABLE_PUSH_NOTIFICATIONS
            50 -> ConditionType.MOUNT_ITEM_CLASS
            51 -> ConditionType.COMPLETE_DAILY_QUEST
            52 -> ConditionType.COMPLETE_WEEKLY_QUEST
            53 -> ConditionType.OPEN_CONTAINER
            54 -> ConditionType.BUY_ITEM_IN_SHOP
            55 -> ConditionType.EARN_STARS
            56 -> ConditionType.HAVE_ANY_ITEM_WITH_NEED_TUTORIAL_UPGRADE
            57 -> ConditionType.EARN_GEAR_SCORE
            else -> throw Exception("Enum item not found for code $code")
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Null is refused outright. The message points callers to the optional annotation for
        // nullable fields.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
            // The ordinal is the constant's position in the enum declaration. For example, KILL is
            // written as 10 only if it is the eleventh constant, which the table above assumes.
            val code = (`object` as ConditionType).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

}
