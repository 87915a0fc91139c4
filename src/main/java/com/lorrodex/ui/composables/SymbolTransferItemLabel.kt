/*
 * Renders one currency dropdown row as a single Text built from two styled spans at 12sp, with the
 * item's label in bold black followed by its value in grey. When the item or a field is null, that
 * span shows a fixed default text instead, so the row is never blank.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.ui.theme.greyTextColor

internal class SymbolTransferItemLabel(
    private val item: Curr?,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // with(item) makes the nullable Curr the receiver, and the spans reach it as this@with
        // because inside buildAnnotatedString a bare this refers to the builder.
        with(item) {
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(this@with?.label ?: "بیت کوین")
                    }
                    withStyle(
                        SpanStyle(
                            color = greyTextColor,
                            fontSize = 12.sp
                        )
                    ) {
                        append("  ${this@with?.value ?: "BTC"}  ")
                    }
                },
            )
        }
    }
}
