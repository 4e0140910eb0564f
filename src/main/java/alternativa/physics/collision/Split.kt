package alternativa.physics.collision

/** Split of a node's space along a coordinate axis. */
internal class Split(val axis:Int, val position:Float, val side:SplitSide, val cost:Float)
