package tanks.material.paint

import kotlin.math.cos
import kotlin.math.sin

class ColorMatrix : DynamicMatrix(5,5)
{
    // Luminance weights used by SetSaturationMatrix
    companion object
    {
        const val LUMINANCER = 0.3086f
        const val LUMINANCEG = 0.6094f
        const val LUMINANCEB = 0.0820f
    }


    // Constructors
    /**
     * Creates DynamicMatrix of 5x5 size
     */
    init
    {
        LoadIdentity()
    }



    // Color Transform Methods
    /**
     * Sets BrightnessMatrix with the specified value.
     * @param value Value of changing brightness
     */
    fun SetBrightnessMatrix(value: Float)
    {
        // Only the R, G and B offsets change; other cells keep their current values, so this
        // layers on the existing matrix.
        m_matrix[0][4] = value
        m_matrix[1][4] = value
        m_matrix[2][4] = value
    }

    /**
     * Sets ContrastMatrix with the specified value.
     * @param value Value of changing contrast
     */
    fun SetContrastMatrix(value: Float)
    {
        // Example: value 127 gives c = 1 and t = 0, which changes nothing; value 0 gives c = 0 and
        // t = 63.5.
        val t = (127f - value) * 0.5f
        val c = value / 127f

        m_matrix[0][0] = c
        m_matrix[1][1] = c
        m_matrix[2][2] = c
        m_matrix[0][4] = t
        m_matrix[1][4] = t
        m_matrix[2][4] = t
    }

    /**
     * Sets SaturationMatrix with the specified value.
     * @param value Value of changing saturation
     */
    fun SetSaturationMatrix(value: Float)
    {
        // Value 1 keeps the RGB block as identity; value 0 makes every row the luminance weights,
        // which sum to 1.0, giving grey.
        val a = (1.0f - value)

        val ar = a * LUMINANCER
        m_matrix[0][0] = ar + value
        m_matrix[1][0] = ar
        m_matrix[2][0] = ar

        val ag = a * LUMINANCEG
        m_matrix[0][1] = ag
        m_matrix[1][1] = ag + value
        m_matrix[2][1] = ag

        val ab = a * LUMINANCEB
        m_matrix[0][2] = ab
        m_matrix[1][2] = ab
        m_matrix[2][2] = ab + value
    }

    /**
     * Sets HueMatrix with the specified value. The value is an angle in radians.
     * @param angle Value of changing hue
     */
    fun SetHueMatrix(angle:Float)
    {
        // Unlike the other setters, this resets the whole matrix first, so earlier brightness,
        // contrast or saturation is discarded.
        LoadIdentity()
        val A = DynamicMatrix(3,3)
        val C = DynamicMatrix(3,3)
        val D = DynamicMatrix(3,3)

        val cosr = cos(angle)
        val sinr = sin(angle)

        val A00 = 0.213f
        val A10 = 0.213f
        val A20 = 0.213f
        val A01 = 0.715f
        val A11 = 0.715f
        val A21 = 0.715f
        val A02 = 0.072f
        val A12 = 0.072f
        val A22 = 0.072f

        val C00 = 1 - 0.213f
        val C10 = -0.213f
        val C20 = -0.213f
        val C01 = -0.715f
        val C11 = 1 - 0.715f
        val C21 = -0.715f
        val C02 = -0.072f
        val C12 = -0.072f
        val C22 = 1 - 0.072f

        A.SetValue(0,0,A00);A.SetValue(1,0,A10);A.SetValue(2,0,A20)
        A.SetValue(0,1,A01);A.SetValue(1,1,A11);A.SetValue(2,1,A21)
        A.SetValue(0,2,A02);A.SetValue(1,2,A12);A.SetValue(2,2,A22)

        C.SetValue(0,0,C00);C.SetValue(1,0,C10);C.SetValue(2,0,C20)
        C.SetValue(0,1,C01);C.SetValue(1,1,C11);C.SetValue(2,1,C21)
        C.SetValue(0,2,C02);C.SetValue(1,2,C12);C.SetValue(2,2,C22)
        C.MultiplyNumber(cosr)

        D.SetValue(0,0,-0.213f)
        D.SetValue(1,0,0.143f)
        D.SetValue(2,0,-C00)
        D.SetValue(0,1,-0.715f)
        D.SetValue(1,1,0.14f)
        D.SetValue(2,1,0.715f)
        D.SetValue(0,2,C22)
        D.SetValue(1,2,-0.283f)
        D.SetValue(2,2,0.072f)
        D.MultiplyNumber(sinr)
        // The result is A + cos·C + sin·D; at angle 0, A + C is the identity.
        A.Add(C)
        A.Add(D)

        for(x in 0..2)
        {
            for(y in 0..2)
                m_matrix[x][y] = A.GetValue(x,y)
        }
    }

    /**
     * Returns the first 4 rows of 5 values in row-major order, 20 floats in all; the last row is
     * dropped.
     */
    fun flatArray() : FloatArray
    {
        val range = 5
        val result = FloatArray(range * (range - 1))
        var cnt = 0
        for (y in 0 until (range - 1))
            for (x in 0 until range)
                result[cnt++] = m_matrix[y][x]
        return result
    }
}
