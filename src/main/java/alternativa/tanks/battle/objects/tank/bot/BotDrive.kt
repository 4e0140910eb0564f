package alternativa.tanks.battle.objects.tank.bot

import alternativa.tanks.entity.IEntityComponent

/**
 * Интерфейс управления ботом.
 */
interface BotDrive : IEntityComponent {

    /**
     * Проверяет наличие активной навигации у бота.
     */
	fun hasActiveNavigation(): Boolean
}
