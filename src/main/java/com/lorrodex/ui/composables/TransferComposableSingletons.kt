/*
 * Two warning notices for the transfer screen, kept as one stateless composable lambda inside an
 * object so every caller shares the same instance. It fills the width, wraps its height and insets
 * its content by 16 dp.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The object is public, but its only member is internal and so cannot be reached from outside the
 * module.
 */
public object TransferComposableSingletons {
  /**
   * Spacers sit before, between and after the two notices so both are evenly separated. A
   * lineHeight of 30.sp is 2.5 times the 12.sp font size.
   */
  internal val transferNotices: @Composable () -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(16.dp),
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.Top
    ) {
      UniversalSpacer()
      Text(text = "لطفا در وارد کردن آدرس و تگ کیف پول خود دقت فرمایید." +
          "در صورت خطا ارز شما قابل بازگردانی نیست.",
        fontSize = 12.sp,
        textAlign = TextAlign.Start,
        lineHeight = 30.sp
      )
      UniversalSpacer()
      // Uses the same size, alignment and line height as the first notice, so both wrap alike.
      Text(text = "کاربر گرامی کوینو، زمان لازم برای انجام تراکنش هر رمز ارز بر اساس شبکه انتخابی شما و شلوغی آن، متغیر است.",
        fontSize = 12.sp,
        textAlign = TextAlign.Start,
        lineHeight = 30.sp
      )
      UniversalSpacer()
    }
  }
}
