/*
 * Builds the words three digits at a time, from the lowest group up, adding each group's scale
 * word.
 */
package com.lorrodex.util

/**
 * Spells a whole number in English words: 1250 gives "one thousand two hundred fifty".
 */
object EnglishNumberToWords {
    /**
     * Words for 0 to 19; index 0 is empty so a zero part adds nothing.
     */
    private val ones = listOf(
        "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve",
        "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"
    )
    private val tens = listOf("", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety")
    private val scales = listOf("", " thousand", " million", " billion", " trillion", " quadrillion", " quintillion")

    /**
     * For 250: "two hundred", then tens[5] and ones[0] give "fifty ", trimmed to "fifty"; empty
     * parts are dropped before joining.
     */
    private fun belowThousand(n: Int): String = listOf(
        if (n >= 100) ones[n / 100] + " hundred" else "",
        if (n % 100 < 20) ones[n % 100] else (tens[n % 100 / 10] + " " + ones[n % 10]).trim()
    ).filter { it.isNotEmpty() }.joinToString(" ")

    fun convert(number: Long): String {
        if (number == 0L) return "zero"
        val groups = mutableListOf<String>()
        var rest = number
        var scale = 0
        while (rest > 0) {
            val group = (rest % 1000).toInt()
            // All-zero groups are skipped and each kept group goes in front, so 1000000 gives just
            // "one million".
            if (group > 0) groups.add(0, belowThousand(group) + scales[scale])
            rest /= 1000
            scale++
        }
        return groups.joinToString(" ")
    }
}
