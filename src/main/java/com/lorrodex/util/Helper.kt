/*
 * Top-level helpers for a Compose-based trading app. They supply fixed menu, filter and update
 * lists, convert digits between Persian and ASCII, and sort or filter coin lists. They also pick
 * decimal precision and rounding for prices, check bank card numbers, and copy picked content into
 * cache files. Coin lists are cached as JSON under the "coins" key of the default
 * SharedPreferences, and Lens caches a built vector in a file-level variable. Navigation helpers
 * write arguments into the current back stack entry's saved state before navigating, so that write
 * must come first.
 */
package com.lorrodex.util

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.icu.text.DateFormat
import android.icu.util.Calendar
import android.icu.util.ULocale
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.github.eloyzone.jalalicalendar.DateConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrodex.R
import com.lorrodex.model.response.BottomNavItem
import com.lorrodex.model.response.HomeFilter
import com.lorrodex.model.response.TradeDetail
import com.lorrodex.model.response.UpdateItems
import com.lorrodex.model.response.assetList.UserBalance
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.privateNotification.PrivateMessage
import com.lorrodex.model.response.versionCheck.VersionCheck
import com.lorrodex.ui.home.HomeFilterState
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greenTextColor
import com.lorrodex.ui.theme.purpleTextColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.yellowPrimary
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds a new five-entry list on each call; callers receive the entries in exactly this order.
 */
fun getListOfBottomNavigation(): List<BottomNavItem> = listOf(
    BottomNavigation.Home,
    BottomNavigation.Trade,
    BottomNavigation.Reports,
    BottomNavigation.Profile,
    BottomNavigation.Support
)

/**
 * The unqualified BottomSheetItems here is not imported, so it resolves to a declaration in this
 * package; its entries must be subtypes of the model.response BottomSheetItems named in the return
 * type.
 */
fun getListOfBottomSheet(): List<com.lorrodex.model.response.BottomSheetItems> = listOf(
    BottomSheetItems.Asset,
    BottomSheetItems.OrderHistory,
    BottomSheetItems.InternalHistory,
    BottomSheetItems.OrderTransferMoney,
    BottomSheetItems.OrderWithdrawMoney,
    BottomSheetItems.OrderTransferCurrency,
    BottomSheetItems.OrderWithdrawCurrency
)

/**
 * Same pattern as getListOfBottomSheet, with three profile entries.
 */
fun getListOfProfileBottomSheet(): List<com.lorrodex.model.response.BottomSheetItems> = listOf(
    BottomSheetProfileItems.Auth,
    BottomSheetProfileItems.Security,
    BottomSheetProfileItems.Profile,
)

@Composable
fun getHeightOfScreen(): Int {
    // Reading LocalConfiguration.current inside composition makes the caller recompose when the
    // configuration changes, such as on rotation.
    return LocalConfiguration.current.screenHeightDp
}

@Composable
fun getHeightOfScreenInDp(): Dp {
    // Same value as getHeightOfScreen, wrapped as a Dp.
    return LocalConfiguration.current.screenHeightDp.dp
}

@Composable
fun getWidthOfScreen(): Int {
    return LocalConfiguration.current.screenWidthDp
}

@Composable
fun getWidthOfScreenInDp(): Float {
    // Returns the width in dp as a plain Float, unlike the height variant, which returns a Dp.
    return LocalConfiguration.current.screenWidthDp.toFloat()
}

/**
 * Seven entries, one per HomeFilterState branch that handleCoinList handles; the list order is the
 * order callers receive.
 */
fun getHomeFilterList(): List<HomeFilter> = listOf(
    HomeFilter(
        name = "همه ارز ها",
        state = HomeFilterState.All
    ),
    HomeFilter(
        name = "پرسود ترین",
        state = HomeFilterState.Profitable
    ),
    HomeFilter(
        name = "پر ضرر ترین",
        state = HomeFilterState.Loss
    ),
    HomeFilter(
        name = "ارزان ترین",
        state = HomeFilterState.Cheapest
    ),
    HomeFilter(
        name = "گران ترین",
        state = HomeFilterState.Expensive
    ),
    HomeFilter(
        name = "لوریچ دار",
        state = HomeFilterState.Lorich
    ),
    HomeFilter(
        name = "مورد علاقه",
        state = HomeFilterState.Favorite
    ),
)

fun getHomeNotificationList(): ArrayList<String> {
    return arrayListOf(
        "Test notification number 1 ",
        "Test notification number 2 ",
        "Test notification number 3 ",
        "Test notification number 4 ",
    )
}

/**
 * Maps both the Extended Arabic-Indic (U+06F0–U+06F9) and the Arabic-Indic (U+0660–U+0669) digits
 * to ASCII. The Arabic comma becomes "," and the Arabic decimal separator ".". Null gives "".
 */
fun convertNumberToEnglish(num: String?): String {
    if (num == null) {
        return ""
    }
    return num.replace(oldValue = "\u06f0", newValue = "0")
        .replace(oldValue = "\u0660", newValue = "0")
        .replace(oldValue = "\u06f1", newValue = "1")
        .replace(oldValue = "\u0661", newValue = "1")
        .replace(oldValue = "\u06f2", newValue = "2")
        .replace(oldValue = "\u0662", newValue = "2")
        .replace(oldValue = "\u0663", newValue = "3")
        .replace(oldValue = "\u06f3", newValue = "3")
        .replace(oldValue = "\u0664", newValue = "4")
        .replace(oldValue = "\u06f4", newValue = "4")
        .replace(oldValue = "\u06f5", newValue = "5")
        .replace(oldValue = "\u0665", newValue = "5")
        .replace(oldValue = "\u0666", newValue = "6")
        .replace(oldValue = "\u06f6", newValue = "6")
        .replace(oldValue = "\u0667", newValue = "7")
        .replace(oldValue = "\u06f7", newValue = "7")
        .replace(oldValue = "\u06f8", newValue = "8")
        .replace(oldValue = "\u0668", newValue = "8")
        .replace(oldValue = "\u06f9", newValue = "9")
        .replace(oldValue = "\u0669", newValue = "9")
        .replace(oldValue = "\u060c", newValue = ",")
        .replace(oldValue = "\u066b", newValue = ".")
}

/**
 * Maps ASCII 0–9 to Extended Arabic-Indic digits U+06F0–U+06F9 and turns the Arabic decimal
 * separator U+066B into ",". Arabic-Indic digits U+0660–U+0669 pass through unchanged. Null gives
 * "".
 */
fun convertNumberToPersian(num: String?): String {
    if (num == null) {
        return ""
    }
    return num.replace(oldValue = "0", newValue = "\u06f0")
        .replace(oldValue = "1", newValue = "\u06f1")
        .replace(oldValue = "2", newValue = "\u06f2")
        .replace(oldValue = "3", newValue = "\u06f3")
        .replace(oldValue = "4", newValue = "\u06f4")
        .replace(oldValue = "5", newValue = "\u06f5")
        .replace(oldValue = "6", newValue = "\u06f6")
        .replace(oldValue = "7", newValue = "\u06f7")
        .replace(oldValue = "8", newValue = "\u06f8")
        .replace(oldValue = "9", newValue = "\u06f9")
        .replace(oldValue = ",", newValue = ",")
        .replace(oldValue = "\u066b", newValue = ",")
}

fun mayUseInFuture() {
    val locale = ULocale("fa_IR@calendar=persian")
    val persianCalendar: Calendar = Calendar.getInstance(locale)
    val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale)
}

fun handleCoinList(
    homeApi: Coins,
    state: HomeFilterState,
    toggleText: MutableState<String> = mutableStateOf(" تومان ")
): List<Pull> =
    when (state) {
        HomeFilterState.All -> {
            homeApi.pull ?: emptyList()
        }
        HomeFilterState.Profitable -> {
            (homeApi.pull ?: emptyList()).sortedByDescending {
                // sortedByDescending ranks null keys below all numbers, so coins without a
                // changeRate come last. Example: rates "5", "", "-2" sort as 5, 0, -2.
                it.changeRate?.ifEmpty { "0" }?.toFloat()
            }
        }
        HomeFilterState.Loss -> {
            (homeApi.pull ?: emptyList()).sortedBy {
                // In ascending order null keys come first, so coins without a changeRate lead the
                // loss list.
                it.changeRate?.ifEmpty { "0" }?.toFloat()
            }
        }
        HomeFilterState.Cheapest -> {
            (homeApi.pull ?: emptyList()).sortedBy {
                // Sorts by the sell string parsed as Float. A null sell comes first, and an empty
                // sell counts as 0.
                it.sell?.ifEmpty { "0" }?.toFloat()
            }

        }
        HomeFilterState.Expensive -> {
            (homeApi.pull ?: emptyList()).sortedByDescending {
                // With toggleText at its default value the key is buyIrt; otherwise it is sell
                // parsed as Double. Because the default argument is a fresh state holding that
                // value, callers that omit toggleText always sort by buyIrt.
                if (toggleText.value == " تومان ") it.buyIrt else it.sell?.ifEmpty { "0" }
                    ?.toDouble()
            }
        }
        HomeFilterState.Lorich -> {
            // leveraged coins first
            (homeApi.pull ?: emptyList()).sortedByDescending {
                // The key is whether type contains "leve", so true sorts before false. A null type
                // gives a null key and ends up last. An empty type becomes "all", which gives
                // false.
                it.type?.ifEmpty { "all" }?.contains("leve")
            }
        }
        HomeFilterState.Favorite -> {
            (homeApi.pull ?: emptyList()).filter { it.favorite }
        }
    }

/**
 * Only Favorite changes the list; All and every other state return the same list instance that was
 * passed in.
 */
fun handleCoinListVersion2(pull: List<Pull>, state: HomeFilterState): List<Pull> {
    return when (state) {
        HomeFilterState.All -> {
            pull
        }
        HomeFilterState.Favorite -> {
            pull.filter { it.favorite }
        }
        else -> pull
    }
}


/**
 * The pattern keeps at most 13 fraction digits and drops trailing zeros, with CEILING rounding any
 * excess upward. Passing the result through BigDecimal.toPlainString keeps it out of exponent
 * notation; for example, 2.5 gives "2.5".
 */
fun roundOffDecimal(number: Double): String {
    val df = DecimalFormat("#.#############")
    df.roundingMode = RoundingMode.CEILING
    return BigDecimal(df.format(number)).toPlainString()
}

fun roundOffDecimalToSixteen(number: Double): String {
    val df = DecimalFormat("#.################")
    df.roundingMode = RoundingMode.CEILING
    return BigDecimal(df.format(number)).toPlainString()
}

/**
 * Rounds up to a whole number, so 12.1 gives "13" and 12.0 gives "12". The input comes from
 * Double.toString, which already uses ASCII digits.
 */
fun roundCeilNumberWithoutDecimal(price: Double): String {
    val n = convertNumberToEnglish(price.toString()).toDouble()
    val df = DecimalFormat("#.")
    df.roundingMode = RoundingMode.CEILING
    return BigDecimal(df.format(n)).toPlainString()
}

/**
 * Rounds up to a whole number toward positive infinity, so 12.1 gives "13" and -12.9 gives "-12".
 */
fun roundCeilNumberWithoutDecimalV2(number: Double): String {
    val df = DecimalFormat("#")
    df.roundingMode = RoundingMode.CEILING
    return BigDecimal(df.format(number)).toPlainString()
}

/**
 * Keeps at most 8 fraction digits and rounds down, so 0.123456789 gives "0.12345678".
 */
fun roundFloorNumberWithDecimal(number: Double): String {
    val df = DecimalFormat("#.########")
    df.roundingMode = RoundingMode.FLOOR
    return BigDecimal(df.format(number)).toPlainString()
}

/**
 * A labelRes of 0 means the manifest label is a literal rather than a string resource, so
 * nonLocalizedLabel is used instead.
 */
fun getApplicationName(context: Context): String {
    val applicationInfo = context.applicationInfo
    val stringId = applicationInfo.labelRes
    return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
        stringId
    )
}

/**
 * Returns a display label and mipmap icon for the card's issuer, chosen by its first six digits.
 * The map is rebuilt on every call.
 */
fun bankName(cardNo: String): Pair<String, Int> {
    val bankCoden: MutableMap<String, Pair<String, Int>> = HashMap()
    bankCoden["603799"] = Pair("بانک ملی ایران", R.mipmap.bank_melli)
    bankCoden["636214"] = Pair("بانک آینده", R.mipmap.bank_ayande)
    bankCoden["589210"] = Pair("بانک سپه", R.mipmap.bank_sepah)
    bankCoden["207177"] = Pair("بانک توسعه صادرات", R.mipmap.bank_tosee_saderat)
    bankCoden["627648"] = Pair("بانک توسعه صادرات", R.mipmap.bank_tosee_saderat)
    bankCoden["636949"] = Pair("بانک حکمت ایرانیان", R.mipmap.bank_hekmat)
    bankCoden["627961"] = Pair("بانک صنعت و معدن", R.mipmap.bank_sanat_madan)
    bankCoden["603770"] = Pair("بانک کشاورزی", R.mipmap.bank_keshavarzi)
    bankCoden["639217"] = Pair("بانک کشاورزی", R.mipmap.bank_keshavarzi)
    bankCoden["628023"] = Pair("بانک مسکن", R.mipmap.bank_maskan)
    bankCoden["627760"] = Pair("پست بانک ایران", R.mipmap.bank_post)
    bankCoden["502908"] = Pair("بانک توسعه تعاون", R.mipmap.bank_taavon)
    bankCoden["627412"] = Pair("بانک اقتصاد نوین", R.mipmap.bank_eghtesad_novin)
    bankCoden["639164"] = Pair("بانک پارسیان", R.mipmap.bank_parsian)
    bankCoden["627884"] = Pair("بانک پارسیان", R.mipmap.bank_parsian)
    bankCoden["627353"] = Pair("بانک پارسیان", R.mipmap.bank_parsian)
    bankCoden["622106"] = Pair("بانک پارسیان", R.mipmap.bank_parsian)
    bankCoden["502229"] = Pair("بانک پاسارگاد", R.mipmap.bank_pasargad)
    bankCoden["639347"] = Pair("بانک پاسارگاد", R.mipmap.bank_pasargad)
    bankCoden["621986"] = Pair("بانک سامان", R.mipmap.bank_saman)
    bankCoden["639346"] = Pair("بانک سینا", R.mipmap.bank_sina)
    bankCoden["639607"] = Pair("بانک سرمایه", R.mipmap.bank_sarmayeh)
    bankCoden["502806"] = Pair("بانک شهر", R.mipmap.bank_shahr)
    bankCoden["502938"] = Pair("بانک دی", R.mipmap.bank_dey)
    bankCoden["603769"] = Pair("بانک صادرات", R.mipmap.bank_saderat)
    bankCoden["610433"] = Pair("بانک ملت", R.mipmap.bank_mellat)
    bankCoden["991975"] = Pair("بانک ملت", R.mipmap.bank_mellat)
    bankCoden["627353"] = Pair("بانک تجارت", R.mipmap.bank_tejarat)
    bankCoden["589463"] = Pair("بانک رفاه", R.mipmap.bank_refah)
    bankCoden["627381"] = Pair("بانک انصار", R.mipmap.bank_ansar)
    bankCoden["639370"] = Pair("بانک مهر اقتصاد", R.mipmap.bank_mehr_eghtesad)
    bankCoden["505785"] = Pair("بانک ایران زمین", R.mipmap.bank_iran_zamin)
    bankCoden["606373"] = Pair("بانک قرض الحسنه مهر ایران", R.mipmap.bank_mehre_iran)
    bankCoden["639599"] = Pair("بانک قوامین", R.mipmap.bank_ghavamin)
    bankCoden["502910"] = Pair("بانک کارآفرین", R.mipmap.bank_kar_afarin)
    bankCoden["505416"] = Pair("بانک گردشگری", R.mipmap.bank_gardeshgari)
    bankCoden["636795"] = Pair("بانک مرکزی", R.mipmap.bank_markazi)
    bankCoden["505801"] = Pair("موسسه اعتباری کوثر", R.mipmap.bank_kosar)

    // Every key has six digits, so at most one key can be a prefix of a given card number. HashMap
    // iteration order therefore cannot change which key is found.
    val bankCode = bankCoden.keys.firstOrNull { cardNo.startsWith(it) }

    // When no prefix matches, bankCode is null and the lookup returns null, so a generic label
    // paired with the 636795 entry's icon is returned instead.
    return bankCoden[bankCode] ?: Pair("بانک غیره", R.mipmap.bank_markazi)
}


fun bankStartingNumber(cardNo: String): Boolean {
    val mArray = arrayOf(
        "603799",
        "636214",
        "589210",
        "207177",
        "627648",
        "636949",
        "627961",
        "603770",
        "639217",
        "628023",
        "627760",
        "502908",
        "627412",
        "639164",
        "627884",
        "627353",
        "622106",
        "502229",
        "639347",
        "621986",
        "639346",
        "639607",
        "502806",
        "502938",
        "603769",
        "610433",
        "991975",
        "627353",
        "589463",
        "627381",
        "639370",
        "505785",
        "606373",
        "639599",
        "502910",
        "505416",
        "636795",
        "628157",
        "505801"
    )

    // Throws StringIndexOutOfBoundsException when cardNo has fewer than 5 characters. The
    // 5-character prefix is compared against the start of each 6-digit entry, so "60379" matches "603799".
    val bankStartingNumber = mArray.firstOrNull { it.startsWith(cardNo.substring(0, 5)) }
    // firstOrNull yields null when no entry matches, which makes the result false.
    return !bankStartingNumber.isNullOrEmpty()
}

// Luhn checksum
fun isValidateDebitCard(cardNo: String): Boolean {
    // Luhn check over the whole string: every second digit from the right is doubled. The string
    // must be at least 16 characters long; longer strings are still checked.
    val length = cardNo.length

    if (length < 16) {
        return false
    }

    var sum = 0
    var double = false
    // Walks from the last character leftward, so the check digit itself is never doubled.
    for (i in length - 1 downTo 0) {
        var digit: Int = cardNo[i] - '0'
        if (double) {
            digit *= 2
        }
        // Adds the digits of each value; a doubled 9 gives 18, which contributes 1 + 8 = 9.
        sum += digit / 10 + digit % 10
        double = !double
    }

    // Example: "4111111111111111" sums to 30, so it passes.
    return sum % 10 == 0
}

@Throws(IOException::class)
fun copyStream(source: InputStream, target: OutputStream) {
    // Copies in 8 KB chunks until read returns -1. Neither stream is closed here; the caller owns
    // both, as the use blocks in getFilePathFromUri show.
    val buf = ByteArray(8192)
    var length: Int
    while (source.read(buf).also { length = it } != -1) {
        target.write(buf, 0, length)
    }
}

@Throws(IOException::class)
fun getFilePathFromUri(context: Context, uri: Uri?): Uri {
    val fileName: String = getFileName(context, uri)
    // The name comes from the content provider, so it goes through resolveFileInDirectory before
    // any file is created.
    val file = resolveFileInDirectory(context.externalCacheDir, fileName)
    file.createNewFile()
    file.outputStream().use { fileOutputStream ->
        context.contentResolver.openInputStream(uri!!).use { inputStream ->
            copyStream(inputStream!!, fileOutputStream)
            fileOutputStream.flush()
        }
    }
    return Uri.fromFile(file)
}

/**
 * Throws unless the file lands directly inside baseDir. For a null baseDir the current working
 * directory is used as the base.
 */
@Throws(IOException::class)
private fun resolveFileInDirectory(baseDir: File?, name: String): File {
    val base = (baseDir ?: File("")).canonicalFile
    // File(name).name drops any directory part, so "a/b/c.jpg" becomes "c.jpg".
    val file = File(baseDir, File(name).name)
    // Catches names that still escape after that step, such as "..", whose canonical path is not a
    // direct child of base.
    if (file.canonicalFile.parentFile != base) {
        throw IOException("Invalid file name: $name")
    }
    return file
}

/**
 * Uses the provider's display name when there is one, adding an extension if it lacks a dot.
 * Otherwise it builds a name from the last path segment of the uri.
 */
fun getFileName(context: Context, uri: Uri?): String {
    var fileName = getFileNameFromCursor(context, uri)
    if (fileName == null) {
        val fileExtension = getFileExtension(context, uri)
        // The random suffix from 0 to 100 is used only when the uri has no path.
        val random = (0..100).random()
        val fallbackName = "temp_file_$random"
        val tmpName = try {
            uri?.path?.split("/")?.last()
                ?: "temp_file_$random"
        } catch (e: Exception) {
            fallbackName
        }
        // Any ".jpg" is removed from the segment before the MIME-derived extension is appended, or
        // ".jpg" when the MIME type is unknown. Example: segment "42" with image/png gives
        // "42.png".
        fileName = tmpName.replace(".jpg", "") + if (fileExtension != null) ".$fileExtension" else ".jpg"
    } else if (!fileName.contains(".")) {
        // A display name of "scan" with an unknown MIME type becomes "scan.jpg".
        fileName += "." + (getFileExtension(context, uri) ?: "jpg")
    }
    return fileName
}

fun getFileExtension(context: Context, uri: Uri?): String? {
    // getType returns null for an unknown type, and MimeTypeMap then yields null too, which
    // callers treat as "use jpg".
    val fileType: String? = context.contentResolver.getType(uri!!)
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType)
}

/**
 * Returns null when the provider returns no cursor, no row, or no DISPLAY_NAME column.
 */
fun getFileNameFromCursor(context: Context, uri: Uri?): String? {
    val fileCursor: Cursor? = context.contentResolver
        .query(uri!!, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
    var fileName: String? = null
    if (fileCursor != null && fileCursor.moveToFirst()) {
        val cIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (cIndex != -1) {
            fileName = fileCursor.getString(cIndex)
        }
    }
    // The cursor is closed on every normal path, including the one where the column is missing.
    fileCursor?.close()
    return fileName
}


/**
 * A missing file reports 0.0 rather than throwing.
 */
val File.size get() = if (!exists()) 0.0 else length().toDouble()
/**
 * Binary kilobytes: 2048 bytes gives 2.0.
 */
val File.sizeInKb get() = size / 1024
val File.sizeInMb get() = sizeInKb / 1024

/**
 * Serialises the whole list with Gson and replaces the previous value under "coins". apply writes
 * to disk asynchronously.
 */
fun saveCoinsInPref(list: List<Pull>, context: Context) {
    val storeListsInPrefs =
        PreferenceManager.getDefaultSharedPreferences(context)
    val storeEditor = storeListsInPrefs.edit()
    val gson = Gson()
    val json = gson.toJson(list)
    storeEditor.putString("coins", json)
    storeEditor.apply()
}

/**
 * Gson returns null when nothing has been stored under "coins", so callers must handle a null
 * list.
 */
fun getCoinsFromPref(context: Context): ArrayList<Pull>? {
    val restoreListsFromPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    val gson = Gson()
    val json = restoreListsFromPrefs.getString("coins", null)
    // The anonymous TypeToken subclass keeps the generic ArrayList<Pull> type, so Gson builds Pull
    // objects rather than maps.
    val type = object : TypeToken<ArrayList<Pull?>?>() {}.type
    return gson.fromJson<ArrayList<Pull>>(json, type)
}

/**
 * Builds four rows in a fixed order: buy price, high, sell price, low. A missing pull gives "0.0"
 * for the two Double prices and "0" for the two string prices.
 */
fun getListForTradeDetails(coinDetail: CoinDetail): List<TradeDetail> {

    val list = ArrayList<TradeDetail>()

    list.add(
        TradeDetail(
            title = "قیمت خرید ",
            price = (coinDetail.pull?.buyIrt ?: 0.0).toString(),
            priceColor = greenTextColor
        )
    )

    list.add(
        TradeDetail(
            title = "بالاترین قیمت",
            price = (coinDetail.pull?.high ?: "0"),
            priceColor = purpleTextColor
        )
    )

    list.add(
        TradeDetail(
            title = "قیمت فروش ",
            price = (coinDetail.pull?.sellIrt ?: 0.0).toString(),
            priceColor = redPrimary
        )
    )

    list.add(
        TradeDetail(
            title = "پایین ترین قیمت",
            price = (coinDetail.pull?.low ?: "0"),
            priceColor = purpleTextColor
        )
    )
    return list
}

/**
 * Counts digits before the first "." and returns 9 minus that count, with a floor of 1. "12345.6"
 * gives 4, "12345678" gives 1, and "123456789" gives 1.
 */
fun displayDecimalAmountDependByPriceLength(price: String): Int {
    val splitPrice = price.split(".").first()
    val amount = if (splitPrice.length >= 9) 0 else 9 - splitPrice.length
    // amount is never negative here, so this only turns a 0 into 1.
    val finalValue = if (-1 <= amount && amount < 1) 1 else amount
    return finalValue
}

/**
 * Returns the number of decimals to show. At 1 or more the value decides: below 1000 gives 3,
 * above 100000 gives 2, and anything in between gives 1. Below 1 the string length decides. A
 * non-numeric string throws NumberFormatException.
 */
fun handleDecimal(amount: String): Int {
    val convertedAmount = amount.toDouble()
    // Ranges overlap, and the first match wins: length 3 gives 2, 5 gives 4, and 7 gives 6. So
    // "0.5" gives 2, "0.0012" gives 6, and "0.00012345" gives 8.
    val decimal = when (amount.length) {
        in 1..3 -> 2
        in 3..5 -> 4
        in 5..7 -> 6
        else -> 8
    }
    return if (convertedAmount < 1) decimal
    else if (convertedAmount < 1000) 3
    else if (convertedAmount > 100000) 2
    else 1
}


/**
 * Same rules as the String overload, but the length comes from Double.toString. That string uses
 * exponent form below 0.001, so 0.0001 becomes "1.0E-4", which has length 6 and gives 6.
 */
fun handleDecimal(amount: Double): Int {
    val decimal = when (amount.toString().length) {
        in 1..3 -> 2
        in 3..5 -> 4
        in 5..7 -> 6
        else -> 8
    }
    return if (amount < 1) decimal
    else if (amount < 1000) 3
    else if (amount > 100000) 2
    else 1
}


/**
 * Same thresholds from 1 upward as handleDecimal, but values below 1 get more decimals, measured
 * on the plain BigDecimal string. "0.00001" has length 7, which matches 5..7 first and gives 7.
 */
fun handleDecimalForUpperTrade(amount: String): Int {
    val convertedAmount = amount.toDouble()
    val decimal = when (BigDecimal(amount).toPlainString().length) {
        in 1..3 -> 3
        in 3..5 -> 5
        in 5..7 -> 7
        in 7..10 -> 10
        else -> 12
    }
    return if (convertedAmount < 1) decimal
    else if (convertedAmount < 1000) 3
    else if (convertedAmount > 100000) 2
    else 1
}


/**
 * Going through Double.toString before BigDecimal keeps the double's shortest form. For example,
 * 0.00001 becomes "1.0E-5", then the plain string "0.000010" of length 8, which gives 10.
 */
fun handleDecimalForUpperTrade(amount: Double): Int {
    val amountOfTrade: String = BigDecimal(amount.toString()).toPlainString()
    val decimal = when (amountOfTrade.length) {
        in 1..3 -> 3
        in 3..5 -> 5
        in 5..7 -> 7
        in 7..10 -> 10
        else -> 12
    }
    return if (amount < 1) decimal
    else if (amount < 1000) 3
    else if (amount > 100000) 2
    else 1
}


/**
 * split always returns at least one element, so the result is never null in practice: "BTC-USDT"
 * gives "BTC", and "BTC" gives "BTC".
 */
fun String.extractFirstPartOfTheSymbolName() = split("-").firstOrNull()

/**
 * The symbol is inserted into the path as is, with no encoding.
 */
fun getImageLink(coinSymbol: String) =
    "https://static.coinapp.example/CoinsImg/${coinSymbol}.png"

// Plain forms of Extentions.kt extensions, kept in this file so both forms can share a name.
fun handleDashInCoins(symbol: String) = symbol.handleDashInCoins()
fun formatToBankCard(card: String) = card.formatToBankCard()
fun toFormattedNumber(value: String, significantDecimalPlaces: Int) = value.toFormattedNumber(significantDecimalPlaces)
fun toFormattedNumber(value: Number, significantDecimalPlaces: Int) = value.toFormattedNumber(significantDecimalPlaces)

/**
 * Adds a comma every three digits to the integer part and keeps the fraction, so "1234567.89"
 * gives "1,234,567.89". Null or empty input gives "".
 */
fun getDecimalFormattedString(value: String?): String {
    var lp = 0
    var rp = 0
    var lstr = ""
    var rstr = ""
    var result = ""
    val str: StringTokenizer
    if (value != null && !value.equals("", ignoreCase = true)) {
        str = StringTokenizer(value, ".")
        // StringTokenizer skips empty tokens and anything after the second token. So "1.2.3" gives
        // "1.2", and ".5" forms a single token, which leaves it as ".5".
        if (str.countTokens() > 1) {
            lstr = str.nextToken()
            rstr = str.nextToken()
        } else {
            lstr = value
        }
        lp = lstr.length - 1
        // Only reached for input such as "12.", which tokenises to one part; the trailing dot is
        // kept and "12." is returned.
        if (lstr[lstr.length - 1] == '.') {
            lp--
            result = "."
        }
        // rp counts digits already placed, so the comma is put before the fourth, seventh and
        // later digits from the right.
        while (lp >= 0) {
            if (rp == 3) {
                result = "," + result
                rp = 0
            }
            result = lstr[lp].toString() + result
            rp++
            lp--
        }
        if (rstr.length > 0) {
            result = "$result.$rstr"
        }
        return result
    }
    return result
}


/**
 * Null counts as 0. The US locale keeps ASCII digits and comma grouping regardless of device
 * language, so 1234567 gives "1,234,567".
 */
fun Long?.formatWithComma(): String {
    return NumberFormat.getNumberInstance(Locale.US).format(this ?: 0)
}

/**
 * Substitutes defaultTradeItem's value when this item matches tradeItemIR; null values become "".
 */
fun Itemlist.handleTradeItem(): String =
    if (value == tradeItemIR.value) defaultTradeItem.value ?: "" else value ?: ""


fun navigateToTrade(
    navController: NavController,
    symbolNameKey: String,
    symbolNameValue: String?,
    isBuyKey: String,
    isBuyValue: Boolean
) {
    // Arguments go into the current entry's saved state before navigate runs, so they sit on the
    // entry directly below Trade. With no current entry nothing is stored, but navigation still
    // happens.
    navController.currentBackStackEntry?.savedStateHandle?.apply {
        set(symbolNameKey, symbolNameValue)
        set(isBuyKey, isBuyValue)
    }
    navController.navigate(Screens.Trade.route)
}

/**
 * Same ordering rule as navigateToTrade, with the history type stored under "history".
 */
fun navigateToHistory(navController: NavController, state: OrderHistoryType) {
    navController.currentBackStackEntry?.savedStateHandle?.apply {
        set("history", state)
    }
    navController.navigate(Screens.History.route)
}

/**
 * Holds the built vector after the first access to Lens.
 */
private var _lens: ImageVector? = null

/**
 * Builds the vector once and returns the cached instance afterwards.
 */
val Lens: ImageVector
    get() {
        if (_lens != null) {
            return _lens!!
        }
        _lens = ImageVector.Builder(
            name = "Sharp.Lens", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
            ) {
                // The path draws a filled circle of radius 10 centred at (12, 12) in the 24-unit
                // viewport.
                moveTo(12.0f, 2.0f)
                curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                close()
            }
        }.build()
        return _lens!!
    }


/**
 * The file name is the current time formatted with filenameFormat in the US locale, so digits stay
 * ASCII. Both callbacks run on executor.
 */
fun takePhoto(
    filenameFormat: String,
    imageCapture: ImageCapture,
    outputDirectory: File,
    executor: Executor,
    onImageCaptured: (Uri) -> Unit,
    onError: (ImageCaptureException) -> Unit
) {

    // Create time-stamped output file to hold the image

    val photoFile = File(
        outputDirectory,
        SimpleDateFormat(filenameFormat, Locale.US)
            .format(System.currentTimeMillis()) + ".jpg"
    )

    // Create output options object which contains the file
    val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

    // Set up image capture listener, which is triggered after photo has
    // been taken
    imageCapture.takePicture(
        outputOptions,
        executor,
        object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                onError.invoke(exception)
            }

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // The Uri points at photoFile, which is the file the output options were built
                // with.
                val savedUri = Uri.fromFile(photoFile)
                onImageCaptured(savedUri)
            }
        })


}

/**
 * This when has no else branch, so adding a value to OrderHistoryType requires a branch here
 * before the code compiles.
 */
fun getIconDependOnOrderState(orderHistory: OrderHistoryType): Int = when (orderHistory) {
    OrderHistoryType.OrderHistory -> {
        R.drawable.ic_history_order
    }
    OrderHistoryType.OrderTransferCurrency -> {
        R.drawable.ic_transfer
    }
    OrderHistoryType.OrderTransferMoney -> {
        R.drawable.ic_transfer
    }
    OrderHistoryType.OrderWithdrawCurrency -> {
        R.drawable.ic_withdraw
    }
    OrderHistoryType.OrderWithdrawMoney -> {
        R.drawable.ic_withdraw
    }
    OrderHistoryType.InternalTransfer -> R.drawable.ic_withdraw

}

/**
 * Exhaustive like getIconDependOnOrderState; each history type maps to a fixed title.
 */
fun getTitleDependOnOrderState(orderHistory: OrderHistoryType): String = when (orderHistory) {
    OrderHistoryType.OrderHistory -> {
        "تاریخچه سفارشات"
    }
    OrderHistoryType.OrderTransferCurrency -> {
        "تاریخچه واریز ارزی"
    }
    OrderHistoryType.OrderTransferMoney -> {
        "تاریخچه واریز تومانی "
    }
    OrderHistoryType.OrderWithdrawCurrency -> {
        "تاریخچه برداشت ارزی"
    }
    OrderHistoryType.OrderWithdrawMoney -> {
        "تاریخچه برداشت تومانی "
    }
    OrderHistoryType.InternalTransfer -> "تاریخچه انتقال داخلی "
}

/**
 * Matching ignores case: "ACCEPT" gives Accept. Any other text, including an empty string, maps to
 * Reject. The money flow expects "accept", while the currency mappers below expect "success".
 */
fun getMoneyWithdrawState(state: String): HistoryState =
    when (state.lowercase(Locale("us"))) {
        "waiting" -> HistoryState.Waiting
        "accept" -> HistoryState.Accept
        else -> {
            HistoryState.Reject
        }
    }

fun getTitleDependsOnState(state: HistoryState) =
    when (state) {
        HistoryState.Accept -> "تایید شده"
        HistoryState.Reject -> "تایید نشده"
        HistoryState.Waiting -> "در حال انتظار"
    }

fun getTitleDependsOnStateWithdraw(state: HistoryWithdrawState) =
    when (state) {
        HistoryWithdrawState.Accept -> "تایید شده"
        HistoryWithdrawState.Reject -> "تایید نشده"
        HistoryWithdrawState.Waiting -> "در حال انتظار"
        HistoryWithdrawState.Processing -> "در حال انجام"
    }

fun getColorDependsOnState(state: HistoryState) =
    when (state) {
        HistoryState.Accept -> greenPrimary
        HistoryState.Reject -> redPrimary
        HistoryState.Waiting -> yellowPrimary
    }

fun getColorDependsOnState(state: HistoryWithdrawState) =
    when (state) {
        HistoryWithdrawState.Accept -> greenPrimary
        HistoryWithdrawState.Reject -> redPrimary
        HistoryWithdrawState.Waiting -> yellowPrimary
        HistoryWithdrawState.Processing -> yellowPrimary
    }

/**
 * Same shape as getMoneyWithdrawState, but "success" is the accepted value.
 */
fun getCurrencyWithdrawState(state: String): HistoryState =
    when (state.lowercase(Locale("us"))) {
        "waiting" -> HistoryState.Waiting
        "success" -> HistoryState.Accept
        else -> {
            HistoryState.Reject
        }
    }

/**
 * Unlike getCurrencyWithdrawState, "processing" gets its own state here instead of falling into
 * Reject.
 */
fun getCurrencyWithdrawStateWithdraw(state: String): HistoryWithdrawState =
    when (state.lowercase(Locale("us"))) {
        "success" -> HistoryWithdrawState.Accept
        "processing" -> HistoryWithdrawState.Processing
        "waiting" -> HistoryWithdrawState.Waiting
        else -> {
            HistoryWithdrawState.Reject
        }

    }

/**
 * Identical in mapping to getCurrencyWithdrawState.
 */
fun getCurrencyTransferState(state: String): HistoryState =
    when (state.lowercase(Locale("us"))) {
        "waiting" -> HistoryState.Waiting
        "success" -> HistoryState.Accept
        else -> {
            HistoryState.Reject
        }
    }

/**
 * Splits an ISO-like timestamp of the form YYYY-MM-DDThh:mm:ss.fff into a Jalali date and a time.
 * Any exception while parsing or converting gives ("-", "-").
 */
fun handleDateInHistory(input: String?): Pair<String, String> {
    try {
        // Without a "T", both first and last are the whole input, so the date and time parts are
        // the same string.
        val unFormattedDate = input?.split("T")?.first()
        // Drops the fractional seconds after "."; a null input makes the time " - ".
        val unFormattedTime = input?.split("T")?.last()?.split(".")?.first() ?: " - "
        val splitDate = unFormattedDate?.split("-")
        val cal: DateConverter = DateConverter()
        val year = splitDate?.first()?.toInt() ?: 0
        val month = splitDate?.get(1)?.toInt() ?: 0
        val day = splitDate?.last()?.toInt() ?: 0
        val date = cal.gregorianToJalali(year, month, day)
        // Any dashes in the converted date's string form become slashes.
        val formattedDate = date.toString().replace(oldValue = "-", newValue = "/")
        return Pair(formattedDate, unFormattedTime)
    } catch (e: Exception) {
        return Pair("-", "-")
    }
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an activity, such
 * as the application context.
 */
fun linkToWebpage(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

fun showErrorToast(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Builds a Pull from the detail's fields with a fixed type label, and uses symbol as name too. Its
 * balance is taken from the first USDT entry in userBalance; it is 0.0 when the list is null,
 * empty, or has no such entry.
 */
fun handleListWithTether(
    tetherDetail: CoinDetail,
    userBalance: List<UserBalance?>? = emptyList()
): Pull {
    return Pull(
        buy = tetherDetail.pull?.buy,
        buyIrt = tetherDetail.pull?.buyIrt,
        changeRate = tetherDetail.pull?.changeRate,
        type = "تتر",
        sell = tetherDetail.pull?.sell,
        sellIrt = tetherDetail.pull?.sellIrt,
        symbol = tetherDetail.pull?.symbol,
        name = tetherDetail.pull?.symbol,
        persionName = tetherDetail.pull?.persionName,
        symbolName = tetherDetail.pull?.symbolName,
        balance = userBalance?.firstOrNull { it?.nameCoin == "USDT" }?.balance ?: 0.0
    )
}

/**
 * A new NotificationService is created on every call.
 */
fun displayNotification(privateMessages: PrivateMessage?, context: Context) {
    val notificationService = NotificationService(context)
    notificationService.showBasicNotification(privateMessages)
}

/**
 * Clicks within debounceInterval of the last accepted click are ignored. The first click always
 * passes because lastClickTime starts at 0; it is remembered across recompositions.
 */
fun Modifier.debounceClickable(
    debounceInterval: Long = 2000L,
    onClick: () -> Unit
): Modifier = composed {
    // composed gives each place that uses this modifier its own lastClickTime.
    var lastClickTime by remember { mutableStateOf(0L) }
    clickable {
        val currentTime = System.currentTimeMillis()
        // Example with the default 2000 ms: clicks at 0, 1500 and 2100 ms after an accepted click
        // at t trigger only at t and t+2100.
        if (currentTime - lastClickTime >= debounceInterval) {
            lastClickTime = currentTime
            onClick()
        }
    }
}

/**
 * Calls onChange only after value has stayed the same for delayMillis. The value is returned at
 * once, not debounced.
 */
@Composable
fun <T> useDebounce(
    value: T,
    delayMillis: Long = 2000L,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    onChange: (T) -> Unit
): T {
    val state by rememberUpdatedState(value)

    // Keying on state disposes the previous effect on every change, which cancels its pending job.
    // Only the last value in a burst reaches onChange.
    DisposableEffect(state) {
        val job = coroutineScope.launch {
            delay(delayMillis)
            onChange(state)
        }
        onDispose {
            job.cancel()
        }
    }
    return state
}


/**
 * Only checks the scheme prefix; the rest of the string is not validated.
 */
fun isUriPath(path: String): Boolean {
    if (path.isEmpty()) {
        return false
    }
    return path.startsWith("content://") || path.startsWith("file://")
}

/**
 * Four entries in a fixed order; any null link falls back to the same default site link.
 */
fun generateUpdateItems(versionCheck: VersionCheck): ArrayList<UpdateItems> {
    val list = arrayListOf<UpdateItems>()
    list.add(
        UpdateItems(
            icon = R.drawable.ic_android,
            title = "دانلود به صورت مستقیم",
            link = versionCheck.directLink ?: "https://www.coinapp.example"
        )
    )
    list.add(
        UpdateItems(
            icon = R.drawable.ic_myket,
            title = "دریافت از مایکت",
            link = versionCheck.myketLink ?: "https://www.coinapp.example"
        )
    )
    list.add(
        UpdateItems(
            icon = R.drawable.ic_play_store,
            title = "دریافت از Google Play",
            link = versionCheck.googlePlayLink ?: "https://www.coinapp.example"
        )
    )
    list.add(
        UpdateItems(
            icon = R.drawable.ic_cafe_bazaar,
            title = "دریافت از کافه بازار",
            link = versionCheck.bazarLink ?: "https://www.coinapp.example"
        )
    )
    return list
}
