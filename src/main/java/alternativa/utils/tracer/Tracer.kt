/*
 * Keeps one stack of open trace sections and reports each begin and end, with System.nanoTime
 * timestamps, to the optional listener.
 */
package alternativa.utils.tracer

import java.util.Stack

object Tracer {

    var listener: TracerListener? = null

    private var sectionStack = Stack<TraceSection>()

    fun beginSection(section: TraceSection){
        sectionStack.push(section)
        listener?.onSectionStart(section, System.nanoTime())
    }

    fun endSection() {
        // An end call with no open section is ignored and never reaches the listener.
        if(!sectionStack.isEmpty()) {
            val section = sectionStack.pop()
            listener?.onSectionEnd(section, System.nanoTime())
        }
    }


}
