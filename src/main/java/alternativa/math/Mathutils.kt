/*
 * Provides float helpers for clamping, angle wrapping, interpolation, easing, rounding and random
 * values as top-level functions that share the constants declared below. The angle functions wrap
 * results into (-π, π]. interpolateAngleDelta builds on clampAngleDelta so that a blend takes the
 * short way round. Every random helper draws from frandom, which uses Kotlin's default Random. The
 * Float extensions at the end forward to the plain functions, and their JvmName annotations keep
 * their JVM names apart from those functions.
 */
package alternativa.math

import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

//Basic
const val PIf: Float = 3.1415927f;
const val HALF_PI = 1.5707964f;
const val TWO_PI = 6.2831855f;
const val DEG_AS_RAD: Float = 17.453292E-3f;
const val RAD_AS_DEG = 57.295776f;
val SQRT2f = sqrt(2.0).toFloat();

fun clamp01(value: Float): Float {
    return clamp(value, 0f, 1f)
}

fun clamp(value: Float, lowerBound: Float, higherBound: Float): Float {
    var result = value;
    if(value > higherBound)
    {
        result = higherBound;   
    } else
    {
        if(value < lowerBound)
        {
            result = lowerBound;
        };
    };
    return result;
}

//Angles
fun clampAngle(radians: Float): Float{
    // Kotlin's % keeps the sign of radians, so the remainder lies in (-2π, 2π) and one shift of 2π
    // brings it into (-π, π]; for example, 4 becomes 4 - 2π ≈ -2.28.
    var result = (radians % TWO_PI);
    if(result <= -PIf)
    {
        result = (result + TWO_PI);
    } else
    {
        if(result > PIf)
        {
            result = (result - TWO_PI);
        };
    };
    return result;
}

fun clampAngleDelta(targetAngle: Float, currentAngle: Float):Float
{
    // Only one 2π shift is applied, so both angles should already be wrapped; target 3 and current
    // -3 give 6, which becomes about -0.28.
    var result = (targetAngle - currentAngle);
    if(result <= -PIf)
    {
        result = (result + TWO_PI);
    } else
    {
        if(result > PIf)
        {
            result = (result - TWO_PI);
        };
    };
    return result;
}

val Float.asDegrees:Float
    get()=this * RAD_AS_DEG
val Float.asRadians:Float
    get()=DEG_AS_RAD * this

fun interpolate(a: Float, b: Float, t: Float)= a + ((b - a) * t)

fun mapValue(value: Float, aMin: Float, aMax: Float, b1: Float, b2: Float): Float{
    // Clamping first keeps the result between b1 and b2, and coerceIn throws if aMin exceeds aMax.
    var v = value.coerceIn(aMin, aMax);
    return (b1 + (((v - aMin) / (aMax - aMin)) * (b2 - b1)));
}

fun moveValueTowards(value: Float, targetValue: Float, delta: Float):Float
{
    var result: Float = value;
    // Moves by delta without overshooting: value 0.9, target 1 and delta 0.25 give 1, not 1.15,
    // and equal values come back unchanged.
    if(value < targetValue)
    {
        result = (value + delta);
        if(result > targetValue)
        {
            result = targetValue;
        };
    } else
    {
        if(value > targetValue)
        {
            result = (value - delta);
            if(result < targetValue)
            {
                result = targetValue;
            };
        };
    };
    return result;
}
//Utils
fun bezier(t: Float, p0: Float, p1: Float, p2: Float, p3: Float):Float
{
    // Cubic Bézier in expanded power form: t=0 gives p0, and at t=1 the terms sum to p3.
    return (p0 + (((3 * t) * (p1 - p0)) + (((t * t) * (((3 * p0) - (6 * p1)) + (3 * p2))) + ((((t * t) * t) * (((-(p0) + (3 * p1)) - (3 * p2)) + p3))))));
}

fun interpolateAngleDelta(startAngle: Float, endAngle: Float, t: Float):Float
{
    return (startAngle + (t * clampAngleDelta(endAngle, startAngle)));
}

fun snap(value:Float, snapValue:Float, epsilon:Float):Float
{
    var v:Float = kotlin.math.abs((value - snapValue));
    return (if (v <= epsilon)
            snapValue else
            value);
}

fun equal(a: Float, b: Float, eps: Float): Boolean{
    return (kotlin.math.abs((a - b)) <= eps);
}

fun sign(value:Float, eps:Float):Float
{
    var result:Float;
    // Values within eps of zero count as zero.
    if(value < -(eps))
    {
        result = -1f;
    } else
    {
        result = if (value > eps) 1f else 0f;
    };
    return result;
}

//Random
fun smoothstep(t: Float):Float
{
    return (((t * t) * (3 - (2 * t))));
}

fun frandom():Float
{
    return Random.nextFloat();
}
fun frandom(min:Float, max:Float):Float
{
    return (min + (frandom() * (max - min)));
}
fun random(max: Float): Float{
    return (frandom() * max);
}
fun random(min: Float, max: Float): Float
{
    return (min + (frandom() * (max - min)));
}
fun choose(a: Float, b: Float, aProbability: Float = 0.5f): Float
{
    return (if (frandom() < aProbability) a else b);
}
fun  round(value: Double, precision: Int):Double
{
    // Precision is a count of decimal places: with 2, k is 100, so 1.237 becomes rint(123.7)=124,
    // giving 1.24; rint rounds exact halves to even.
    val k:Double = 10.0f.pow(precision).toDouble();
    return (Math.rint((value * k)) / k);
}
fun round(value: Float, precision: Int):Float
{
    var p:Float = 10.0f.pow(precision);
    return (Math.rint((value * p).toDouble()).toFloat() / p);
}

@JvmName("roundTo")
fun Float.round(precision: Int): Float = round(this, precision)

@JvmName("equalTo")
fun Float.equal(b: Float, eps: Float): Boolean = equal(this, b, eps)
