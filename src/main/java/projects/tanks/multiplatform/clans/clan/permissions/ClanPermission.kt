package projects.tanks.multiplatform.clans.clan.permissions

/**
 * Sent to the server through an enum codec in setPermissionForUser.
 */
enum class ClanPermission {
    SUPREME_COMMANDER, // Верховный Командующий
    COMMANDER, // Командующий
    OFFICER, // Офицер
    SERGEANT, // Сержант
    VETERAN, // Ветеран
    PRIVATE, // Рядовой
    NOVICE // Новичок
}
