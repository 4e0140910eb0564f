/*
 * Lists the supported languages; id() returns the lowercase name, except that UK and HY reuse RU's
 * and EN's ids and PT and ZH return fixed codes.
 */
package alternativa.osgi.service.locale

enum class Lang {
    EN, RU, DE, ES, PL, UK {
        override fun id(): String = RU.id()
    },
    HY {
        override fun id(): String = EN.id()
    },
    PT {
        override fun id(): String = "pt_br"
    },
    ZH {
        override fun id(): String = "cn"
    };

    open fun id(): String = name.lowercase()

}
