package app.url

import java.util.regex.Pattern

object UrlPath {

    /**
     * 取 URL 中 '/' 之后、'?' 之前的部分；为空时返回当前时间戳。
     */
    fun fileName(url: String?): String {
        if (url.isNullOrEmpty()) {
            return System.currentTimeMillis().toString()
        }
        var name = url
        // The last '/' splits, so "a/b/c?x=1" gives "c"; a URL without '/' keeps the whole string.
        var k = name.lastIndexOf('/')
        if (k != -1) {
            name = name.substring(k + 1)
        }
        k = name.indexOf('?')
        if (k != -1) {
            name = name.substring(0, k)
        }
        return name
    }

    // 匹配以 P 开头、可带天数（D）的时长，如 P3D
    val DAYS_PATTERN = Pattern.compile("P(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE)


}
