package alternativa.physics

import com.carrotsearch.hppc.IntArrayList

/**
 * Квик-юнион (quick-union find)
 */
class QuickUnionFind {

    // Массив, в котором могут быть указатели на корень дерева, либо на другой элемент той же структуры
    // По сути, здесь лежат деревья, корни которых лежат в items[i] == i
    val items = IntArrayList(1024)
    // Нужно для более сбалансированного квик-юниона
    // Содержит размер дерева, утолщение которого начинается из этого узла
    // Изначально заполнено единицами
    val size = IntArrayList(1024)

    /**
     * Each element 0..count-1 starts as its own root with size 1. Must be called before union;
     * indices outside the range throw.
     */
    fun init(count: Int) {
        items.clear()
        size.clear()
        for (i in 0..count - 1) {
            items.add(i)
            size.add(1)
        }
    }

    /**
     * The smaller tree is always hung under the larger root, so depth stays logarithmic. On equal
     * sizes, p's root goes under q's.
     */
    fun union(p: Int, q: Int) {
        if (!connected(p, q)) {
            val rootP = root(p)
            val rootQ = root(q)
            val sizeP = size[rootP]
            val sizeQ = size[rootQ]
            if (sizeP > sizeQ) {
                // Привязываем q корень к р корню
                items[rootQ] = rootP
                size[rootP] += sizeQ
            } else {
                // Привязываем p корень к q корню
                items[rootP] = rootQ
                size[rootQ] += sizeP
            }
        }
    }

    fun connected(p: Int, q: Int): Boolean {
        return root(p) == root(q)
    }

    /**
     * There is no path compression, so this walks the full chain every time.
     */
    fun root(p: Int): Int {
        var rootP = p
        while (items[rootP] != rootP) {
            rootP = items[rootP]
        }
        return rootP
    }

}
