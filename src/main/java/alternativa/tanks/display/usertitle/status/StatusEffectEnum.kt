/*
 * Lists the status effects a user title can show, each tied to a numeric id and a color. The
 * companion resolves a constant from its id through a map built once from all constants.
 */
package alternativa.tanks.display.usertitle.status

/**
 * color defaults to -1 when a constant omits it, though every constant here passes one. Literals
 * above 0x7FFFFFFF need toInt() to fit a signed Int.
 */
enum class StatusEffectEnum(val statusEffectId: Long, val color: Int = -1) {
    OVERDRIVE_READY(920009665272L, 0xFFFFBC09.toInt()),
    OVERDRIVE_ACTIVE(920009670465L, 0xFF33E0FF.toInt()),
    IMMORTALITY(920009664879, 0xFF22DFC7.toInt()),
    FIRST_AID(920009664878, 0xFFBFE704.toInt()),
    DOUBLE_ARMOR(920009664876, 0xFFEADC99.toInt()),
    DOUBLE_DAMAGE(920009664877, 0xFFFF3131.toInt()),
    NITRO(920009664880, 0xFFFFFF00.toInt()),
    BOOSTER_ARMOR(920009664874, 0xFFEADC99.toInt()),
    BOOSTER_DAMAGE(920009664875, 0xFFFF3131.toInt()),
    BOOSTER_SPEED(920009672854, 0xFFFFFF00.toInt()),
    MINE(921009703729L, 0xFF39B54A.toInt()),
    /**
     * Literals starting with 0x7F already fit in a signed Int, so unlike the 0xFF ones they need
     * no toInt().
     */
    POLARIZATION_PALADIN(921009755329L, 0x7F22DFC7),
    POLARIZATION_FIRST_AID(931009769838, 0x7F22DFC7),
    OVERHEAT(920009664500, 0xFFFF3600.toInt()),
    FREEZING(920009664501L, 0xFF0096FF.toInt()),
    EMP(920009665482L, 0xFFFFBC09.toInt()),
    STUN(920009665068, 0xFFFFFF00.toInt()),
    JAMMING(921009738601, 0xFFFF3D9A.toInt()),
    JAMMING_PALADIN(921009754142, 0x7FFF3D9A),
    SUPERCHARGE(921009728119, 0xFFFF0004.toInt()),
    PIERCE(921009693860, 0xFFC181D8.toInt()),
    PIERCE_PALADIN(921009754141, 0x7FC181D8),
    FAIL(921009720278, 0xFF22DFC7.toInt()),
    SUICIDE(920009665273, 0xFFFF3350.toInt());

    companion object {
        /**
         * If two constants shared an id, toMap would keep only the later one.
         */
        private val map = StatusEffectEnum.values().map { it.statusEffectId to it }.toMap()

        fun byId(statusEffectId: Long): StatusEffectEnum {
            // getValue throws NoSuchElementException for an unknown id instead of returning null.
            return map.getValue(statusEffectId)
        }
    }
}
