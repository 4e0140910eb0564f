package tanks.material.paint

/**
 * Width is the column count and height is the row count; storage is m_matrix[row][column].
 */
open class DynamicMatrix(width:Int, height:Int)
{
    // Fields
    /**
     * Matrix for storing values
     */
    var m_matrix: Array<FloatArray>
    /**
     * Keeps the height of the matrix
     */
    var m_height = 0
    /**
     * Keeps the width of the matrix
     */
    var m_width = 0



    //  Constants
    companion object
    {
        /**
         * Constant for prepending matrix order
         */        val MATRIX_ORDER_PREPEND = 0
        /**
         * Constant for appending matrix order
         */        val MATRIX_ORDER_APPEND = 1
    }

    // Constructors
    /**
     * Creates the instance of the dynamic matrix with specified size.
     * @param width Number of columns of the matrix
     * @param height Number of rows of the matrix
     */
    init
    {
        // Create also sets m_width and m_height, and it throws a RuntimeException when either size
        // is zero or negative.
        m_matrix = Create(width, height)
    }

    /**
     * Allocates memory for the matrix
     * @param width Number of columns of the matrix
     * @param height Number of rows of the matrix
     * @return Two dimensional array with specified size
     */
    private fun Create(width: Int, height: Int):Array<FloatArray>
    {
        if (width <= 0 || height <= 0)
            throw RuntimeException("Wrong dimensions $width, $height")
        m_width = width
        m_height = height
        return Array(height, { FloatArray(width) })
    }



    // Methods

    /**
     * Returns the number of the matrix's columns
     * @return The number of the matrix's columns
     */
    fun GetWidth():Int
    {
        return m_width
    }

    /**
     * Returns the number of the matrix's rows
     * @return The number of the matrix's rows
     */
    fun GetHeight():Int
    {
        return m_height
    }

    /**
     * Returns the element of the matrix
     * @param row Row of value
     * @param col Column of value
     * @return Value if row and col point to element in matrix range, otherwise 0
     */
    fun GetValue(row: Int, col: Int):Float
    {
        // Out-of-range reads return 0 instead of throwing.
        return if (row in 0 until m_height && col in 0 until m_width)
            m_matrix[row][col]
        else
            0f
    }

    /**
     * Sets the element of the matrix in cells specified by row and column with value
     * @param row Row of setting value
     * @param col Column of setting value
     * @param value The value of element in cell
     */
    fun SetValue(row: Int, col: Int, value: Float)
    {
        // Out-of-range writes are ignored.
        if (row in 0 until m_height && col in 0 until m_width)
            m_matrix[row][col] = value
    }

    /**
     * Assign matrix to a identity matrix
     */
    fun LoadIdentity()
    {
        // For a non-square matrix, ones go only where the row equals the column.
        for (diagonal in 0 until m_height)
        {
            for (column in 0 until m_width)
            {
                m_matrix[diagonal][column] = if (diagonal == column) 1f else 0f
            }
        }
    }

    /**
     * Assign matrix to a zero matrix
     */
    fun LoadZeros()
    {
        for (row in 0 until m_height)
            for (column in 0 until m_width)
                m_matrix[row][column] = 0f
    }

    /**
     * Multiplies this matrix by inMatrix: with MATRIX_ORDER_APPEND inMatrix is the right operand,
     * otherwise the left one. The product replaces this matrix.
     * @return Returns false if the sizes of the matrices don't fit, otherwise true
     */
    open fun Multiply(inMatrix: DynamicMatrix, order: Int = MATRIX_ORDER_PREPEND): Boolean
    {
        val inRows = inMatrix.GetHeight()
        val inColumns = inMatrix.GetWidth()

        // APPEND computes this (h×w) times inMatrix (w×n), giving an h×n result. It returns false
        // and leaves the matrix unchanged when this width differs from the inMatrix row count.
        if (order == MATRIX_ORDER_APPEND)
        {
            if (m_width != inRows)
                return false

            val result = DynamicMatrix(inColumns, m_height)

            var sum = 0f
            for (row in 0 until m_height)
            {
                for (column in 0 until inColumns)
                {
                    sum = 0f

                    var r = 0
                    var c = 0

                    while (r < inRows
                        && c < m_width)
                    {
                        sum += inMatrix.GetValue(r, column) * (m_matrix[row])[c]
                        r++
                        c++
                    }
                    result.SetValue(row, column, sum)
                }
            }

            // Create replaces the storage and updates m_width, so the copy loop below uses the new
            // column count.
            m_matrix = Create(inColumns, m_height)
            for (row in 0 until m_height)
            for (column in 0 until m_width)
                m_matrix[row][column] = result.GetValue(row, column)

            return true
        }
        else
        {
            // PREPEND computes inMatrix (m×h) times this (h×w), giving an m×w result. It returns
            // false unchanged when the inMatrix column count differs from this height.
            if (m_height != inColumns)
                return false

            val result = DynamicMatrix(m_width, inRows)

            var sum = 0f
            for (row in 0 until inRows)
            {
                for (column in 0 until m_width)
                {
                    sum = 0f
                    var r = 0
                    var c = 0

                    while (r < m_height
                        && c < inColumns)
                    {
                        sum += (m_matrix[r])[column] * inMatrix.GetValue(row, c)
                        r++
                        c++
                    }

                    result.SetValue(row, column, sum)
                }
            }

            // Create updates m_height to inRows before the copy.
            m_matrix = Create(m_width, inRows)
            for (row in 0 until inRows)
                for (column in 0 until m_width)
                    m_matrix[row][column] = result.GetValue(row, column)

            return true
        }
    }

    /**
     * Multiply this matrix by specified number
     * @param value Multiplier for all values in matrix
     * @return Returns true
     */

    fun MultiplyNumber(value:Float):Boolean
    {
        // Always returns true.
        for(y in 0 until m_height)
            for(x in 0 until m_width)
                m_matrix[y][x] = m_matrix[y][x] * value

        return true
    }

    /**
     * Adds specified matrix to this matrix.
     * @param inMatrix Matrix to be added
     * @return Returns true if sizes of two matrices are equal, otherwise false
     */
    fun Add(inMatrix: DynamicMatrix): Boolean
    {
        val inRows = inMatrix.GetHeight()
        val inColumns = inMatrix.GetWidth()

        // A size mismatch returns false and leaves this matrix unchanged.
        if (m_width != inColumns)
            return false
        if (m_height != inRows)
            return false

        for (row in 0 until m_height)
        {
            for (column in 0 until m_width)
            {
                m_matrix[row][column] = m_matrix[row][column] + inMatrix.GetValue(row, column)
            }
        }
        return true
    }
}
