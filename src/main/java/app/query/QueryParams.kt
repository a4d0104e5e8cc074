package app.query

import java.net.URLDecoder

/**
 * The query of a link, read by parameter name. A name may repeat, with or without `[]` (as
 * `allowed_id[]`); single reads take its first value and give null when it is absent or does not
 * parse.
 */
class QueryParams(url: String) {
    private val values: List<Pair<String, String>> = url.substringAfter('?', "").split('&')
        .filter { it.isNotEmpty() }
        .map { part ->
            val name = URLDecoder.decode(part.substringBefore('='), "UTF-8").removeSuffix("[]")
            name to URLDecoder.decode(part.substringAfter('=', ""), "UTF-8")
        }

    fun getList(name: String): List<String> = values.filter { it.first == name }.map { it.second }

    fun getString(name: String): String? = getList(name).firstOrNull()

    fun getInt(name: String): Int? = getString(name)?.toIntOrNull()

    fun getDecimal(name: String): Float? = getString(name)?.toFloatOrNull()

    fun getBoolean(name: String): Boolean? = getString(name)?.toBooleanStrictOrNull()
}
