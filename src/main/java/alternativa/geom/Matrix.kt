package alternativa.geom

import kotlin.math.cos
import kotlin.math.sin

class Matrix (
    var a: Float = 1f,
    var b: Float = 0f,
    var c: Float = 0f,
    var d: Float = 1f,
    var tx: Float = 0f,
    var ty: Float = 0f
) {
    /**
     * Устанавливает значения матрицы таким образом,
     * чтобы результат преобразования координат
     * был эквивалентен применению только матриц масштабирования,
     * поворота и переноса, переданных в метод.
     * Эти преобразования применяются в порядке
     * масштабирование – поворот – перенос
     *
     * @param scaleX масштаб по оси X
     * @param scaleY масштаб по оси Y
     * @param rotation угол поворота в радианах
     * @param tx сдвиг по оси X
     * @param ty сдвиг по оси Y
     */
    fun createBox(scaleX: Float, scaleY: Float, rotation: Float = 0f, tx: Float = 0f, ty: Float = 0f) {
        // A zero angle writes the identity values directly, without calling cos and sin.
        if(rotation == 0f) {
            this.a = 1f
            this.d = 1f
            this.b = 0f
            this.c = 0f
        } else {
            val rotationD = rotation.toDouble()
            val cos = cos(rotationD).toFloat()
            val sin = sin(rotationD).toFloat()
            this.a = cos
            this.b = sin;
            this.c = -sin;
            this.d = cos;
        }
        // scaleX multiplies a and c, the terms that produce x, and scaleY multiplies b and d. With
        // rotation 0 and scaleX 2 this gives a = 2 and c = 0. A factor of 1 is skipped because it
        // changes nothing.
        if(scaleX != 1f) {
            this.a *= scaleX;
            this.c *= scaleX;
        }
        if(scaleY != 1f) {
            this.b *= scaleY;
            this.d *= scaleY;
        }
        // tx and ty replace the old values and are not scaled, so the shift is in output units.
        this.tx = tx;
        this.ty = ty;
    }

    /**
     * Устанавливает значения матрицы таким образом,
     * чтобы результат преобразования координат
     * был эквивалентен масштабированию на width / 1638.4 и height / 1638.4,
     * повороту на угол rotation
     * с последующим переносом в точку (tx + width / 2, ty + height / 2)
     *
     * @param width нужная ширина
     * @param height нужная высота
     * @param rotation угол поворота в радианах
     * @param tx сдвиг по оси X
     * @param ty сдвиг по оси Y
     */
    fun createGradientBox(width: Float, height: Float, rotation: Float = 0f, tx: Float = 0f, ty: Float = 0f) {
        // Example: width 819.2, height 409.6 and tx 0 give scaleX 0.5, scaleY 0.25 and tx 409.6,
        // so the box is centred at half its size.
        this.createBox(width / 1638.4f, height / 1638.4f, rotation, tx + width / 2, ty + height / 2)
    }

    /**
     * Возвращает в виде преобразованного отрезка (Point), заданный переданным отрезком.
     * Этот метод не учитывает эффектов перемещения и
     * преобразует координаты только с учетом поворота и scalling (масштабирования).
     *
     * @param point отрезок, представленный в невращенной системе координат
     * @return возвращает преобразованный передаваемый отрезок
     */
    fun deltaTransformPoint(point: Point): Point {
        // Leaves out tx and ty and returns a new Point, so the argument is not changed.
        return Point(
            x = this.a * point.x + this.c * point.y,
            y = this.b * point.x + this.d * point.y
        )
    }

    /**
     * Преобразует матрицу в обратную.
     */
    fun invert() {
        // The old values are cached because each new field reads several of the originals.
        val a = this.a
        val b = this.b
        val c = this.c
        val d = this.d
        val tx = this.tx
        val ty = this.ty
        // With a zero determinant the Float divisions give infinite or NaN fields, and no
        // exception is thrown.
        val determinant = a * d - c * b
        this.a = d / determinant
        this.b = -b / determinant
        this.c = -c / determinant
        this.d = a / determinant
        // tx and ty use the already inverted a, b, c and d, so they must be assigned after them.
        // Example: a = d = 2 with tx 10 inverts to a = 0.5 and tx = -5.
        this.tx = -(this.a * tx + this.c * ty)
        this.ty = -(this.b * tx + this.d * ty)
    }

    /**
     * Вращает матрицу на заданный угол.
     * Вращение изменит параметры a, b, c, d, tx и ty
     *
     * @param angle радианы
     */
    fun rotate(angle: Float) {
        // Rotation is about the origin and comes after the current transform, so tx and ty turn
        // too. Angle 0 skips the trig calls.
        if(angle != 0f) {
            val cos = cos(angle.toDouble()).toFloat()
            val sin = sin(angle.toDouble()).toFloat()
            val a = this.a
            val b = this.b
            val c = this.c
            val d = this.d
            val tx = this.tx
            val ty = this.ty
            this.a = a * cos - b* sin
            this.b = a * sin + b * cos
            this.c = c * cos - d * sin
            this.d = c * sin + d * cos
            this.tx = tx * cos - ty * sin
            this.ty = tx * sin + ty * cos
        }
    }

    /**
     * Метод масштабирования
     *
     * @param sx масштаба на оси X
     * @param sy масштаба на оси Y
     */
    fun scale(sx: Float, sy: Float) {
        // tx and ty are scaled as well, so scaling comes after the current transform and is about
        // the origin. A factor of 1 is skipped as a no-op.
        if(sx != 1f) {
            a *= sx
            c *= sx
            tx *= sx
        }
        if(sy != 1f) {
            b *= sy
            d *= sy
            ty *= sy
        }
    }

    /**
     * Возвращает преобразованный отрезок, заданный переданным отрезком
     *
     * @param point отрезок, представленный в невращенной системе координат
     *
     * @return возвращает преобразованный передаваемый отрезок
     */
    fun transformPoint(point: Point): Point {
        return Point(
            x = this.a * point.x + this.c * point.y + this.tx,
            y = this.b * point.x + this.d * point.y + this.ty,
        )
    }

    /**
     * Метод переноса
     *
     * @param dx величина переноса на оси X в единицах длины текущей системы координат
     * @param dy величина переноса на оси Y в единицах длины текущей системы координат
     */
    fun translate(dx: Float, dy: Float) {
        // The shift is added in output space, and a, b, c and d do not affect it.
        tx += dx
        ty += dy
    }

    /**
     * Этот метод позволяет произвольно задавать все шесть параметров
     * объекта matrix, позволяя, таким образом,
     * осуществлять трансформацию объектов любым необходимым образом
     *
     * @param a множитель распределения при трансформации
     * @param b параметр b матрицы
     * @param c параметр c матрицы
     * @param d множитель распределения при трансформации
     * @param tx сдвиг по оси X
     * @param ty сдвиг по оси Y
     */
    fun setTo(a: Float, b: Float, c: Float, d: Float, tx: Float, ty: Float) {
        this.a = a
        this.b = b
        this.c = c
        this.d = d
        this.tx = tx
        this.ty = ty
    }

    /**
     * Копирует в текущую матрицу значения copyMatrix
     * и добавляет к результату матрицу concatMatrix (как concat).
     *
     * @param copyMatrix копируемая как оригинал матрица
     * @param concatMatrix копируемая как конкатенация матрица
     */
    fun copyFromAndConcat(copyMatrix: Matrix, concatMatrix: alternativa.geom.Matrix) {
        // All inputs are read into locals before any field is written, so this may be passed as
        // either argument.
        val a = copyMatrix.a
        val b = copyMatrix.b
        val c = copyMatrix.c
        val d = copyMatrix.d
        val tx = copyMatrix.tx
        val ty = copyMatrix.ty

        val a1 = concatMatrix.a
        val b1 = concatMatrix.b
        val c1 = concatMatrix.c
        val d1 = concatMatrix.d
        val tx1 = concatMatrix.tx
        val ty1 = concatMatrix.ty

        // The result maps a point through copyMatrix first and then concatMatrix, the same as
        // copying and then calling concat.
        this.a = a * a1 + b * c1
        this.b = a * b1 + b * d1
        this.c = c * a1 + d * c1
        this.d = c * b1 + d * d1
        this.tx = a1 * tx + c1 * ty + tx1
        this.ty = b1 * tx + d1 * ty + ty1
    }

    /**
     * Добавляет указанную матрицу к текущей матрице,
     * используя для этого матричное умножение.
     *
     * @param matrix добавляемый параметр
     */
    fun concat(matrix: alternativa.geom.Matrix) {
        // The result applies this matrix first and the argument second: transformPoint on the
        // result equals matrix.transformPoint(this.transformPoint(p)). The locals keep this right
        // when the argument is this.
        val a = this.a
        val b = this.b
        val c = this.c
        val d = this.d
        val tx = this.tx
        val ty = this.ty

        this.a = matrix.a * a + matrix.c * b
        this.b = matrix.b * a + matrix.d * b
        this.c = matrix.a * c + matrix.c * d
        this.d = matrix.b * c + matrix.d * d
        this.tx = matrix.a * tx + matrix.c * ty + matrix.tx
        this.ty = matrix.b * tx + matrix.d * ty + matrix.ty
    }

    /**
     * Возвращает новую матрицу — идентичную оригинальной.
     *
     * @return новая идентичная матрица
     */
    fun clone() = Matrix(this.a, this.b, this.c, this.d, this.tx, this.ty)

    /**
     * Устанавливает для текущей матрицы значения единичной матрицы,
     * таким образом, точка, уже трансформированная
     * с помощью этой матрицы, не будет отличаться от своего оригинала.
     *
     * @see clone
     */
    fun identity() {
        this.a = 1f
        this.b = 0f
        this.c = 0f
        this.d = 1f
        this.tx = 0f
        this.ty = 0f
    }

    override fun toString(): String {
        return "(a=$a, b=$b, c=$c, d=$d, tx=$tx, ty=$ty)"
    }
}
