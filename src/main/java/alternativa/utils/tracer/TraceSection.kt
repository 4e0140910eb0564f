/*
 * Marker type for a span of work handed to the tracer.
 */
package alternativa.utils.tracer

interface TraceSection { }
