package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary

// Toggle button that switches between the two trade options, drawn as a surface
// holding a row of two tappable halves.
@Composable
fun StateToggleBtn(selectedItem: MutableState<String>, onSwitchClicked: (String) -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp, vertical = 12.dp),
        shape = RoundedCornerShape(12.dp),
        elevation = 4.dp
    ) {
        // Clipping to the Surface's 12dp radius keeps the grey Box background from squaring off
        // the corners.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            Box(
                modifier = Modifier
                    .background(greyToggleColor)
                    .fillMaxWidth()
                    .padding(4.dp),
            ) {
                // Clip comes before clickable and background so both the ripple and the fill keep
                // the rounded shape. Padding comes last, so the whole padded area is tappable.
                // This half is highlighted only while selectedItem.value equals this exact
                // literal. The click just reports the literal; the caller must update
                // selectedItem.
                Text(
                    text = "خرید",
                    modifier = Modifier
                        .fillMaxWidth(.5f)
                        .clip(RoundedCornerShape(12.dp))
                        .align(Alignment.CenterStart)
                        .clickable { onSwitchClicked("خرید") }
                        .background(if (selectedItem.value == "خرید") greenPrimary else greyToggleColor)
                        .padding(8.dp),
                    color = if (selectedItem.value == "خرید") whitePrimary else Color.Black,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "فروش",
                    modifier = Modifier
                        .fillMaxWidth(.5f)
                        .clip(RoundedCornerShape(12.dp))
                        .align(Alignment.CenterEnd)
                        .clickable { onSwitchClicked("فروش") }
                        .background(if (selectedItem.value == "فروش") redPrimary else greyToggleColor)
                        .padding(8.dp),
                    color = if (selectedItem.value == "فروش") whitePrimary else Color.Black,
                    textAlign = TextAlign.Center
                )
            }

        }
    }
}
