package com.lorrodex.ui.activities

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lorrodex.util.LocaleUtils

/** Base of the app's activities: the fixed locale of LocaleUtils; a FragmentActivity for BiometricPrompt. */
open class BaseLangActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleUtils.setLocale(this)
        super.onCreate(savedInstanceState)
    }
}
