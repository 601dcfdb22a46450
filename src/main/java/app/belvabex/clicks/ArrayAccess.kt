/*
 * Null list throws NullPointerException with the expression text as message; a bad index fails in
 * the list itself.
 */
package app.belvabex.clicks

/**
 * Index access on a list that may be null; the expression text names the read in the exception.
 */
object ArrayAccess {
    @JvmStatic
    fun getAt(list: List<*>?, index: Int, expression: String): Any? {
        if (list == null) throw NullPointerException(expression)
        return list[index]
    }
}
