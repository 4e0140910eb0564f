package alternativa.geom

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Mutable point. add and subtract return new Points, while offset and normalize change this one.
 * equals(Point) is an overload, so == and collections still use Any.equals, which is identity.
 */
class Point(
    var x: Float = 0f,
    var y: Float = 0f,
) {
    /**
     * Recomputed from the current x and y on every read.
     */
    val length: Float get() = diagonalLength(x, y)

    /**
     * Добавляет координаты осей созданному отрезку
     *
     * @param v объект класса Point, его координаты
     * @return созданный отрезок с изменёнными координатами
     */
    fun add(v: Point) = Point(this.x + v.x, this.y + v.y)

    /**
     * Clone
     */
    fun clone() = Point(this.x, this.y)

    /**
     * Проверка на равность для отрезков
     *
     * @param toCompare сравниваемый отрезок
     * @return возвращает true, когда проверяемый отрезок совпадает с данным
     */
    fun equals(toCompare: Point) = this.x == toCompare.x && this.y == toCompare.y

    /**
     * Если значения осей равны 0 - метод безеффективен;
     * Масштабирует отрезок до заданной длины, При отрицательном значении переданной величины,
     * метод меняет значение осей на противоположное
     *
     * @param thickness длина масштабированного отрезка
     */
    fun normalize(thickness: Float) {
        // A zero vector is left unchanged, so there is no division by a zero length. A negative
        // thickness flips the direction. Example: (3, 4) with thickness 10 has length 5 and factor
        // 2, giving (6, 8).
        if(this.x != 0f || this.y != 0f) {
            val norm = thickness / this.length
            this.x *= norm
            this.y *= norm
        }
    }

    /**
     * Прибавляет указанные величины смещений к величине текущего значения координат,
     * для получения новой точки.
     *
     * @param dx величина смещения по оси X
     * @param dy величина смещения по оси Y
     */
    fun offset(dx: Float, dy: Float) {
        this.x += dx
        this.y += dy
    }

    /**
     * Отнимает координаты осей от созданного отрезка
     *
     * @param v объект Point, заданные координаты осей которого необходимо отнять от опорного отрезка
     *
     * @return возвращает новый отрезок - результат разницы
     */
    fun subtract(v: Point) = Point(this.x - v.x, this.y - v.y)

    override fun toString() = "Point(x=$x, y=$y)"

    companion object {
        /**
         * Calculates diagonal length for given x and y.
         */
        private fun diagonalLength(x: Float, y: Float) = when {
            // Axis-aligned cases return the exact abs without squaring. Otherwise, components
            // above about 1.8e19 overflow Float to Infinity when squared.
            x == 0f -> abs(y)
            y == 0f -> abs(x)
            else -> sqrt(x * x + y * y)
        }

        /**
         * Статический метод получения расстояния между точками
         *
         * @param pt1 первая исходная точка
         * @param pt2 вторая исходная точка
         * @return возвращает Float индикатор искомой дистанции
         */
        fun distance(pt1: Point, pt2: Point) = diagonalLength(pt2.x - pt1.x, pt2.y - pt1.y)

        /**
         * Определяет точку, находящуюся между заданными точками.
         * При f = 1 возвращается pt1, при f = 0 — pt2.
         *
         * @param pt1 интерполируемая первая точка
         * @param pt2 вторая исходная точка
         * @param f уровень интерполяции между двумя точками
         */
        fun interpolate(pt1: Point, pt2: Point, f: Float): alternativa.geom.Point {
            // f weights pt1, not pt2: pt1.x 0, pt2.x 8 and f 0.25 give 6. Values of f outside 0..1
            // extrapolate.
            val f1 = 1 - f
            return Point(pt1.x * f + pt2.x * f1, pt1.y * f + pt2.y * f1);
        }

        /**
         * Преобразует точку из полярных в декартовы координаты.
         *
         * @param len радиус точки в полярных координатах
         * @param angle угол (в радианах) в полярных координатах
         * @return точка в декартовых координатах
         */
        fun polar(len: Float, angle: Float): Point {
            // Angle 0 gives (len, 0), and a negative len points the opposite way.
            val angleD =  angle.toDouble();
            return Point(
                cos(angleD).toFloat() * len,
                len * sin(angleD).toFloat()
            );
        }
    }
}
