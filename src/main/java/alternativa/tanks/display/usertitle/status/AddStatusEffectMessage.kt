package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение-команда добавления нового эффекта в коллекцию эффектов
 * influencePercent - информация о влиянии эффекта на базовую характеристику (в процентах повышение
 * или понижение)
 * Например: -33 означает, что базовая характеристика понижена на 33%,
 * 33 означает, что базовая характеристика повышена на 33%
 * Если отображение цифровой информации об эффекте можно опустить или же
 * нет информации об успешном или неудачном влиянии эффекта на базовую
 * характеристику, то influencePercent=0
 */
class AddStatusEffectMessage(var statusEffectEnum: StatusEffectEnum,
                             val duration: Int = 0,
                             val influencePercent: Int = 0,
                             val withText: Boolean = false) : EntityMessage
