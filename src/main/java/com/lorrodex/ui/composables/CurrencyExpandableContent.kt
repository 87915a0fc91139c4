/*
 * Shows a bordered panel for picking a currency: a search field, a thin divider, then a scrollable
 * list of rows. Each row shows an icon, a bold label and a grey value. The list reads
 * currencies.value on every composition, so any write to that state redraws the rows. Tapping a
 * row passes its Curr to onSymbolClicked.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.homeExpandItemBorderColor
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * searchTxt and currencies are state objects owned by the caller. The same instances go to the
 * search field and to the list, which is how a search shows up in the rows.
 */
@Composable
fun CurrencyExpandableContent(
    searchTxt: MutableState<String>,
    currencies: MutableState<List<Curr>>,
    onSymbolClicked:(Curr) -> Unit,
    viewModel: QuickAccessViewModel
){
    // The 0.5dp border with 12dp rounded corners outlines the whole panel, search field and list
    // included, because the column fills the space its parent gives.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .border(
                0.5.dp,
                color = homeExpandItemBorderColor,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        UniversalSpacer()
        // Each search text change filters the same currencies state, so the rows below show its
        // result. Closing only clears searchTxt.
        UniversalSearchCoin(
            SearchCoinsContent(currencies, viewModel, searchTxt),
            ClearSearchAction(searchTxt),
            searchTxt
        )

        UniversalSpacer()

        // A full-width Spacer 0.3dp tall with a grey background acts as a divider between the
        // search area and the list.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.3.dp)
                .background(greyTextColor)
        )
        UniversalSpacer()
        // The column measures its children in order, so fillMaxHeight here takes only the height
        // left after the search area and divider.
        LazyColumn(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth()
        ) {
            // Rows are created by count and looked up by index. With three currencies, the indices
            // are 0, 1 and 2, and each row reads its item from the same list value.
            items(currencies.value.size) {
                // curr is captured in the click lambda below, so a tap reports the item this row
                // was built for.
                val curr = currencies.value[it]

                Row(modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSymbolClicked.invoke(curr) }
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    HomeCoinItemSpacer()
                    // The icon width is one twelfth of the screen width in dp, so a 360dp screen
                    // gives 30dp. FillWidth scales the height to keep the image's proportions. If
                    // the image fails to load, ic_bitcon is drawn instead.
                    AsyncImage(
                        model = getImageLink(curr?.value ?: "BTC"),
                        contentDescription = null,
                        modifier = Modifier.width((getWidthOfScreenInDp() / 12).dp),
                        error = painterResource(id = R.drawable.ic_bitcon),
                        contentScale = ContentScale.FillWidth
                    )
                    // With two spacers in a row, the gap between the icon and the text is twice
                    // the usual spacing.
                    HomeCoinItemSpacer()
                    HomeCoinItemSpacer()
                    // The text column takes 27% of the width left in the row.
                    Column(
                        Modifier
                            .fillMaxWidth(.27f)
                            .padding(vertical = 6.dp, horizontal = 0.dp),
                        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
                    ) {
                        // softWrap is false and overflow is Visible, so a long label stays on one
                        // line and may draw past its column instead of being cut.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = curr?.label ?: "",
                            fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1,
                            overflow = TextOverflow.Visible,
                            softWrap = false
                        )
                        // The value is cut to one line with an ellipsis, unlike the label above.
                        Text(
                            text = curr?.value ?: "",
                            fontSize = 11.sp,
                            color = Color.Gray,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }

                }
                // This call runs after every row, the last one included, with a grey colour and
                // 0.5dp.
                UniversalSpacer(greyTextColor,0.5.dp)

            }
        }

    }
}
