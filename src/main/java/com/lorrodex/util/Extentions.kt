/*
 * Small helpers for file copying, number and card formatting, string checks and CameraX setup,
 * plus one-line wrappers that delegate between extension and plain-call forms of the same names.
 * The number formatters go through DecimalFormat and then strip commas with handleComa.
 */
package com.lorrodex.util

import android.content.Context
import android.text.method.DigitsKeyListener
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.lorrodex.model.response.tradeFee.TradeFee
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Overwrites this file with the stream's remaining bytes; only the file's output stream is closed
 * here, and the input stream is left to the caller.
 */
fun File.copyInputStreamToFile(inputStream: InputStream) {
    this.outputStream().use { outputStream ->
        inputStream.copyTo(outputStream)
    }
}

/**
 * Both streams are closed by use even when the copy throws, and any existing content in the target
 * is replaced.
 */
fun File.copyTo(file: File) {
    FileInputStream(this).use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
    }
}
/**
 * Always prints two fraction digits, rounding up: 1234.561 becomes "1,234.57", then the commas are
 * removed and BigDecimal returns "1234.57".
 */
fun decimalFormatInRial(number: Double): String {
    val formatter = DecimalFormat(",###,###.00")
    formatter.roundingMode = RoundingMode.CEILING

    val formattedValue = BigDecimal(formatter.format(number).handleComa())
    return formattedValue.toPlainString()
}
/**
 * Allows at most significantDecimalPlaces fraction digits, drops trailing zeros and rounds with
 * FLOOR, so 1234.5678 gives "1,234.56"; any formatting exception yields an empty string.
 */
fun Number.toFormattedNumber(significantDecimalPlaces: Int = 2): String {
    val formatter = DecimalFormat("#,###." + "#".repeat(significantDecimalPlaces))
    formatter.roundingMode = RoundingMode.FLOOR
    return try {
        formatter.format(toDouble())
    } catch (error: Exception) {
        ""
    }
}



fun String.toFormattedNumber(significantDecimalPlaces: Int = 2): String {
    val formatter = DecimalFormat("#,###." + "#".repeat(significantDecimalPlaces))
    formatter.roundingMode = RoundingMode.FLOOR
    return try {
        formatter.format(this.toDouble())
    } catch (error: Exception) {
        ""
    }
}


fun String.decimalFormatInRial(): String {
    val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator.toString()
    DigitsKeyListener.getInstance("$this$decimalSeparator").apply {
        inputType.toString()
    }
    // Unlike the Double version, fraction digits are capped at two but not padded, so "5" gives
    // "5" and "1234.561" rounds up to "1234.57".
    val formatter = DecimalFormat()
    val symbols = DecimalFormatSymbols()
    formatter.decimalFormatSymbols = symbols
    formatter.groupingSize = 3
    formatter.maximumFractionDigits = 2
    formatter.roundingMode = RoundingMode.CEILING
    val formattedValue = BigDecimal(formatter.format(this.toDouble()).handleComa())
    return formattedValue.toPlainString()

}

/**
 * The regex matches each four characters that do not end the string and appends a space, so
 * "1234567812345678" becomes "1234 5678 1234 5678"; null stays null.
 */
fun formatCard(card: String?): String? {
    return if (card != null) {
        card.replace(Regex(".{4}(?!$)"), "$0 ")
    } else {
        null
    }
}
fun String.formatToBankCard(): String {
    // Uses the same grouping as formatCard, but puts two spaces between groups and does no null
    // handling.
    return this.replace(Regex(".{4}(?!$)"), "$0  ")
}

/**
 * Keeps only the text before the first dash, so "BTC-USDT" gives "BTC"; strings without a dash
 * come back unchanged.
 */
fun String.handleDashInCoins() =
    when {
        this.contains("-") -> {
            this.split("-").first()
        }
        else -> this
    }

fun String.handleComa()=this.replace(",","")


/**
 * Suspends until the ProcessCameraProvider future completes, then resumes with its result from a
 * listener run on the main executor.
 */
suspend fun Context.getCameraProvider(): ProcessCameraProvider = suspendCoroutine { continuation ->
    ProcessCameraProvider.getInstance(this).also { cameraProvider ->
        cameraProvider.addListener({
            continuation.resume(cameraProvider.get())
        }, ContextCompat.getMainExecutor(this))
    }
}

fun String.doesContainNumeric() : Boolean =
    Regex("\\d")
        .containsMatchIn(this)

fun String.doesContainAtSign(): Boolean = this.contains("@")

// Extension forms of Helper.kt functions, kept in this file so both forms can share a name.
fun String.convertNumberToEnglish() = convertNumberToEnglish(this)
fun String.convertNumberToPersian() = convertNumberToPersian(this)
fun String.getImageLink() = getImageLink(this)
fun Double.handleDecimal() = handleDecimal(this)
fun extractFirstPartOfTheSymbolName(symbol: String) = symbol.extractFirstPartOfTheSymbolName()
fun HistoryState.getTitleDependsOnState() = getTitleDependsOnState(this)
fun HistoryState.getColorDependsOnState() = getColorDependsOnState(this)
fun Context.showErrorToast(message: String?) = showErrorToast(this, message)
fun NavController.navigateToTrade(symbolNameKey: String, symbolNameValue: String?, isBuyKey: String, isBuyValue: Boolean) =
    navigateToTrade(this, symbolNameKey, symbolNameValue, isBuyKey, isBuyValue)
fun NavController.navigateToHistory(state: OrderHistoryType) = navigateToHistory(this, state)
fun TradeFee.getTradeFee(fullPrice: String, tradeItemValue: String?, coinItemSelectedValue: String) =
    getTradeFee(this, fullPrice, tradeItemValue, coinItemSelectedValue)
