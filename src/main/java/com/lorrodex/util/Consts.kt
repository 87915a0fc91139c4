/*
 * Collects app-wide top-level values: preference, notification and storage keys, the API base
 * address, step and tab numbers, Persian interface text, decimal-input regexes, and ready-built
 * model instances used as default selections. Because they are top-level, any file that imports
 * this package reads the same instances. The only reassignable values are dialogUnLoggedUser and
 * SelectedOrderState, which any caller can overwrite at any time.
 */
package com.lorrodex.util

import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.transferChain.Chain
import com.lorrodex.model.response.transferSymbol.Curr

const val APP_NAME = "lorroDex"
/**
 * Holds the same text as APP_DATABASE, but the two are separate constants, so editing one leaves
 * the other unchanged.
 */
const val PREF_FILE_NAME = "LorroDex__database"

const val WorkerTag = "workerTag"
const val NotificationKey = "NotificationKey"
const val NotificationID = "LorroDexID"
const val HistoryKey = "history"
const val CoinPrefKey = "coins"
const val TokenKey = "TokenKey"
const val SecurityKey = "HisKey"
const val CurrencyPersianNameKey = "currencyPersianName"
const val CurrencyKey = "currency"
const val CurrencyNotificationKey = "currencyNotification"
/**
 * The signup part numbers start at 1, like the Auth step numbers below, while the Trade tab
 * numbers start at 0.
 */
const val SignupFirstPart = 1
const val SignupSecondPart = 2
const val IsCurrencyBuyKey = "IsCurrencyBuyKey"
const val APP_DATABASE = "LorroDex__database"
const val UNIVERSAL_PASSWORD = "passwordOfAccountManager"

const val FILE_NOT_FOUND = "file_not_found"

const val BASE_URL = "https://api.exchange.example"

/**
 * The three tab values are 0, 1 and 2. Adding a tab means continuing this sequence.
 */
const val TradeFirstTab = 0
const val TradeSecondTab = 1
const val TradeThirdTab = 2

/**
 * The auth steps run 1 to 4, with no gap. AuthForthStep is the last value.
 */
const val AuthFirstStep = 1
const val AuthSecondStep = 2
const val AuthThirdStep = 3
const val AuthForthStep = 4

const val Sell = "فروش"
const val Buy = "خرید"
const val Submit = " ثبت "
const val Login = "ورود"

const val SellInEnglish = "sell"
const val BuyInEnglish = "buy"
const val Toman = " تومان "
const val Tether = " تتر "
const val SignUpOrLogin = "ورود / ثبت نام"

const val CurrencyMarket = "بازارهای معاملاتی"
const val SearchHistory = "تاریخچه جستجو ها"
const val SearchForCrypto = "جستجو ارز دیجیتال"
const val UserPanel = "پنل رفرال"
const val InviteCodeHint = "کد دعوت را وارد نمایید"
const val InviteCodeLabel = "کد دعوت"
const val InviteFriendLink = "لینک دعوت دوستان :  "
const val PhoneNumber = "شماره تلفن :  "
const val FullName = " نام و نام خانوادگی :  "
const val MelliID = "کد ملی :  "
const val PhoneNumberLabel = "شماره موبایل"
const val PhoneNumberHint = "شماره موبایل خود را وارد کنید"
const val FullNameHint = "نام و نام خانوادگی خود را وارد کنید "
const val FullNameLabel = "نام و نام خانوادگی"
const val MelliIDHint = "کد ملی ده رقمی خود را وارد کنید"
const val MelliIDLabel = "کد ملی"
const val EmptyMelli = "کد ملی خالی وارد شده"
const val EmptyName = "نام و نام خانوادگی خالی وارد شده"
const val EnterEmptyNumber = "شماره موبایل خالی وارد شده"
const val EnterCorrectNumber = "شماره موبایل را به درستی وارد کنید"
const val MelliLengthIsNotEnough = "کد ملی باید 10 رقم باشد"
const val LorroDexPage = "https://www.exchange.example"
const val TradeTitle = "معامله "
const val Chosen = " انتخاب شد "
const val NEW = "   جدید   "

const val AuthenticationTitle = "احراز هویت"
const val WaitingAuthenticated = "  در حال بررسی  "
const val UserAuthenticated = "  احراز شده  "
const val UserNotAuthenticated = "  احراز نشده  "
const val SubmitAndContinue = "ثبت و ادامه"
const val CardLabel = "شماره کارت"
const val CardHint = "شماره کارت خودرا وارد کنید"
const val ShabaLabel = "شماره شبا"
const val ShabaHint = "شماره شبا خودرا بدون IR وارد کنید"
const val ApiErrorTxt = "مشکلی پیش آمده!!!"
const val EmptyAmount = "مقدار خالی است."
const val EmptyCardBank = "شماره کارت خالی وارد شده"
const val CardBankLengthIsNotEnough = "کارت بانکی باید 16 رقم باشد"
const val CardBankIsWrong = "کارت بانکی اشتباه وارد شده"
const val EmptyShabaNum = "شماره شبا خالی وارد شده"
const val ShabaLengthIsNotEnough = "شماره شبا باید 24 رقم باشد"
const val EmptyMelliIdImage = "عکسکارت ملی خالی وارد شده"
const val EmptySelfieImage = "عکس سلفی خالی وارد شده"
const val EmptyCardBankImage = "عکس کارت بانکی خالی وارد شده"
const val SubmitTheData = "ثبت اطلاعات"
const val EditUserInfo = "ویرایش اطلاعات"
const val UploadSelfie = "آپلود عکس سلفی"
const val PicOfMelliCard = "عکس کارت ملی "
const val PicOfBankCard = "عکس کارت بانکی "
const val PickFile = "  انتخاب فایل  "
const val AddingCard = "افزودن کارت بانکی "
const val StepOneIssue = "در قسمت کد ملی یا نام مشکلی وجود دارد"


const val Bought = "خریده شده"
const val Sold = "فروخته شده"
const val Back = "بازگشت"
const val ClosedOrder = "سفارشات انجام شده"
const val OpenOrder = "سفارشات باز"
/**
 * BUY and SELL hold exactly the same text as Buy and Sell above, but they are distinct constants.
 */
const val BUY = "خرید"
const val SELL = "فروش"

const val OrderHistoryTitle = "تاریخچه سفارشات"

const val WITHDRAW = "برداشت"
const val DEPOSIT = "واریز"

/**
 * The fast duration is 200 and the normal one is 500, in whatever unit the animation code expects.
 */
const val EXPAND_ANIMATION_DURATION_FAST = 200
const val EXPAND_ANIMATION_DURATION = 500

const val SecurityProfile = "امنیت حساب"
const val SecurityTxt = "شناسایی دو عاملی"
const val AuthenticationTxt = "احراز هویت"
const val OptionalTxt = "اختیاری"


const val CurrencyWithdraw = "برداشت ارز"
const val CurrencyWithdrawList = "لیست برداشت ارز"
const val CurrencyWithdrawListTitle = " برداشتی ارزی"
const val CurrencyDeposit = "واریز ارز"
const val CurrencyDepositList = "لیست واریز ارز"
const val CurrencyDepositListTitle = " واریزی ارزی"
const val RialDepositTitle = " واریز تومانی"
const val RialDeposit = "واریز تومانی"
const val RialWithdraw = "برداشت تومانی"
const val RialDepositList = "لیست واریز تومانی"
const val RialWithdrawList = "لیست برداشت تومانی"
const val RialWithdrawTitle = " برداشت تومانی"
const val HomePageTitle = "صفحه اصلی"
const val ExitTitle = "خروج"
const val SubmitTransfer="ثبت واریز"
const val SubmitWithdraw="ثبت برداشت"
const val ProfileTitle = "حساب کاربری"
const val ProfileInfo = "اطلاعات کاربری"
const val ProfileSecurity = "امنیت حساب"
const val NumberFriendInvited = "تعداد افراد دعوت شده : "
const val AssetListTitle = "لیست دارایی"
const val InternalTransfer = "انتقال داخلی"
const val InternalTransferToHint = "  شماره شخص مورد نظر را وارد کنید"
const val InternalTransferAmountHint = "  مقدار مورد نظر وارد کنید"
const val InternalTransferDescriptionHint = "  یادداشت خودرا وارد کنید"
const val SubmitInternalTransfer = "ثبت انتقال"
const val InternalHistoryList = "لیست انتقال داخلی"
const val PublicMessage = "پیام‌های عمومی"
const val PrivateMessage = "پیام‌های خصوصی"
const val NotificationTitle = "اعلانات"
const val NotificationPublicTitle = "اخبار"
const val NotificationPrivateTitle = "اطلاعیه"


const val TradeNotificationTitle="گوش به زنگ باش"


/**
 * Accepts digits with at most one dot anywhere. For example, "12.5", ".5" and "12." match, while
 * "1.2.3" and "1a" fail.
 */
val patternRegex = Regex("^\\d*\\.?\\d*\$")
/**
 * The lazy run followed by a greedy run adds up to digits only. "125" matches, while "12.5" fails
 * because no dot is allowed.
 */
val patternTomanRegex = Regex("^\\d*?\\d*$")
/**
 * Unlike patternRegex, at least one digit must come last. "12.5" and ".5" match, while "12."
 * fails.
 */
val patternTomanRegexBug = Regex("^\\d*\\.?\\d+\$")




@JvmField
var dialogUnLoggedUser = true
/**
 * Assigns the same shared field, so every reader sees the new value from then on.
 */
fun setDialogUnLoggedUser(value: Boolean) { dialogUnLoggedUser = value }
const val DefaultTradeCurrency = "USDT"
const val DefaultTradeCurrencyPersianName="بیت کوین"
const val DefaultSelectedCart="کارت مورد نظر را انتخاب کنید"
const val DefaultTransaction="کد تراکنش را در اینجا وارد کنید"

/**
 * The Persian name comes from DefaultTradeCurrencyPersianName, so changing that constant also
 * changes this Pull's name, while the symbol stays "BTC".
 */
val defaultSymbol = Pull(symbol = "BTC", persionName =DefaultTradeCurrencyPersianName)
/**
 * Carries the same name and symbol as TetherSymbol, and differs only by vol = "-1". Comparisons
 * that include vol will therefore tell the two apart.
 */
val defaultWithdrawSymbol = Pull(persionName = "تتر", symbol = "USDT", vol = "-1")
val TetherSymbol = Pull(persionName = "تتر", symbol = "USDT")
/**
 * The image URL follows the pattern CoinsImg/<code>.png, with the code passed again as the third
 * argument. IRCurr and TetherCurr follow the same layout.
 */
val defaultTransferSymbol=Curr("https://static.exchange.example/CoinsImg/ETH.png","اتریوم","ETH")
val IRCurr= Curr("https://static.exchange.example/CoinsImg/IR.png" , "تومان","IR")
val TetherCurr= Curr("https://static.exchange.example/CoinsImg/USDT.png" , "تتر","USDT")
/**
 * The prompt text sits in the third slot, where the other Curr values hold the currency code. The
 * image and name slots are left empty.
 */
val DefaultCurr= Curr("" , "" , "ارز مورد نظر خود را انتخاب کنید")
/**
 * Points to the same object as DefaultCurr and exposes it to Java callers as a static field.
 */
@JvmField val defaultCurr = DefaultCurr
/**
 * Both chain and chainName hold the same display text, not a real chain id.
 */
val defaultChain= Chain(chain = "شبکه مورد نظر را انتخاب کنید" , chainName = "شبکه مورد نظر را انتخاب کنید")
/**
 * The value holds the code and the label holds the Persian display name.
 */
val tradeItemIR=Itemlist(value = "IR" , label = "تومان")
/**
 * The value "USDT" matches DefaultTradeCurrency.
 */
val defaultTradeItem=Itemlist(value = "USDT" , label = "تتر")

/**
 * This is shared mutable state like dialogUnLoggedUser, and it starts on OrderHistory until
 * something reassigns it.
 */
var SelectedOrderState: OrderHistoryType = OrderHistoryType.OrderHistory
