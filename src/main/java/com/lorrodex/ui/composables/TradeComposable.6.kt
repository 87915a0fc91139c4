package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Header row of the coin indicator trade table: name, price and change columns.

@Composable
fun SetupCoinsIndicatorTrade() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(70.dp))

        // Row measures children in order, so this is 30% of the width left after the 70.dp spacer,
        // not of the full row.
        Text(
            text = "\u0646\u0627\u0645 \u0627\u0631\u0632", modifier = Modifier.fillMaxWidth(0.3f),
            color = Color.Black,
            fontSize = 13.sp
        )

        // Likewise 20% of the width still left after the spacer and first column.
        Text(
            text = "\u0642\u06cc\u0645\u062a", modifier = Modifier.fillMaxWidth(0.2f),
            color = Color.Black,
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.width(10.dp))

        // With no width modifier this column wraps its text; SpaceAround spreads any leftover
        // width.
        Text(
            text = "\u062a\u063a\u06cc\u06cc\u0631\u0627\u062a",
            color = Color.Black,
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.width(5.dp))


    }
}
