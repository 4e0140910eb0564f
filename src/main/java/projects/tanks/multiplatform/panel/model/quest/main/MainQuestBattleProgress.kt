/*
 * Mutable data holder for one main quest's progress, the element type the collector model's list
 * codec decodes. It carries a completion flag, an optional icon, quest and category ids, a name
 * and ProgressInfo entries. name and progressInfo are lateinit, so after the empty constructor
 * they must be set before toString.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.resources.types.AbstractImageResource

public class MainQuestBattleProgress {
    public var completed: Boolean = false
    public var icon: AbstractImageResource? = null
    public var id: Long = 0L
    public var idCategory: Long = 0L
    public lateinit var name: String
    public lateinit var progressInfo: List<ProgressInfo>

    public constructor() {}

    public constructor(
        completed: Boolean,
        icon: AbstractImageResource?,
        id: Long,
        idCategory: Long,
        name: String,
        progressInfo: List<ProgressInfo>
    ) {
        this.completed = completed
        this.icon = icon
        this.id = id
        this.idCategory = idCategory
        this.name = name
        this.progressInfo = progressInfo
    }

    /**
     * progressInfo is printed with the list's own toString, so entries appear in square brackets
     * separated by commas.
     */
    public override fun toString(): String {
        var res: String = "MainQuestBattleProgress "
        res += "["
        res += "completed = ${ completed } "
        res += "icon = ${ icon } "
        res += "id = ${ id } "
        res += "idCategory = ${ idCategory } "
        res += "name = ${ name } "
        res += "progressInfo = ${ progressInfo } "
        res += "]"
        return res
    }

}
