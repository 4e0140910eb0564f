/*
 * Resizes a list of table rows and the table in step, so both hold exactly one row per item:
 * missing rows come from createFun and are appended, extra rows are popped from the list and
 * removed from the table.
 */
package tanks.client.html5.mobile.hud.battlestat

import alternativa.tanks.pop

import android.widget.TableLayout
import android.widget.TableRow

import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

fun <T : TableRow> fitRowsCount(
        table: TableLayout,
        rows: MutableList<T>,
        items: List<UserStat>,
        createFun: () -> T) {
    // At most one of add and remove is positive, and a range like 1..-2 is empty; with 3 rows and
    // 5 items only the first loop runs, twice.
    val add = items.size - rows.size
    val remove = rows.size - items.size
    for (i in 1..add) {
        val item = createFun()
        rows.add(item)
        table.addView(item)
    }
    for (i in 1..remove) {
        table.removeView(rows.pop())
    }
}

/**
 * JvmName is needed because the extension compiles to the same JVM signature as the top-level
 * function above.
 */
@JvmName("fitTableRowsCount")
fun <T : TableRow> TableLayout.fitRowsCount(rows: MutableList<T>, items: List<UserStat>, createFun: () -> T) =
        fitRowsCount(this, rows, items, createFun)
