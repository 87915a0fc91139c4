/*
 * Compose UI for a notifications screen: a header, a fixed-height news list of public messages,
 * and a tabbed list that switches between public and private messages. SetupNotification keeps the
 * chosen tab label in a remembered MutableState and shares it with the toggle button and each
 * item. That label is compared against the first tab's text to decide which list feeds the
 * LazyColumn. Item composables receive the whole list plus an index and look up their own message.
 * Tapping an unread message goes through NotificationViewModel.readNotification.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.R
import com.lorrodex.model.response.notification.Message
import com.lorrodex.model.response.notification.Notification
import com.lorrodex.ui.theme.greyBorderColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.ui.theme.tradeBackGround
import com.lorrodex.util.getHeightOfScreenInDp
import com.lorrodex.util.getWidthOfScreen
import com.lorrodex.viewModel.notification.NotificationViewModel

@Composable
fun NotificationHeader(
    onBackPressed: () -> Unit
) {

    // The Box stacks both rows in the same top area, so the title row and the back row overlap
    // rather than sitting one above the other.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth(.9f)
                .padding(start = 25.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_notification),
                contentDescription = "middle icon",
                tint = Color.Black
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text("اعلانات", fontSize = 16.sp)
        }


        // The interaction source is remembered so it survives recomposition, and with indication =
        // null tapping the back row shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onBackPressed() }),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text("بازگشت", fontSize = 13.sp)
            // The down-arrow drawable is rotated 90 degrees so it points sideways and serves as
            // the back arrow.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .rotate(90f),
                tint = Color.Black
            )

        }

    }
}


@Composable
fun SetupPublicNotification(
    notifications: State<Notification>
) {
    // The height is a third of the value from getHeightOfScreenInDp, so the LazyColumn inside
    // scrolls within that bounded box.
    Column(
        modifier = Modifier.height(getHeightOfScreenInDp() / 3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null publicMessage becomes an empty list, so items(0) renders nothing below the
        // heading.
        val mList = notifications.value.publicMessage ?: emptyList()
        Text("اخبار", modifier = Modifier.padding(12.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(10.dp))

        LazyColumn {
            // Each row gets the full list and its index, and PublicNotificationItem does the
            // lookup itself.
            items(mList.size) {
                PublicNotificationItem(
                    mList, it
                )
            }
        }

    }
}


@Composable
fun SetupNotification(
    notifications: Notification,
    notificationViewModel: NotificationViewModel
) {

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The state starts on the first tab's label, and UniversalToggleBtn writes to it. The
        // equality check below must match firstText exactly, or the private list is shown instead.
        val selectedButton: MutableState<String> = remember { mutableStateOf("پیام‌های عمومی") }

        // The shown list follows the selected toggle tab
        val mList = if (selectedButton.value == "پیام‌های عمومی") {
            // A missing list on either tab falls back to empty, which leaves only the trailing
            // spacer in the LazyColumn.
            notifications.publicMessage ?: emptyList()
        } else {
            notifications.privateMessage ?: emptyList()
        }

        UniversalSpacer()
        // The width is the screen width value divided by 1.1 and then used as dp. For example, 440
        // gives 400 dp.
        UniversalToggleBtn(
            firstText = "پیام‌های عمومی",
            secText = "پیام‌های خصوصی", selectedButton = selectedButton, width = (getWidthOfScreen() / 1.1).toFloat().dp, paddingValues = PaddingValues(8.dp),
            fontSize = 13.sp, backgroundList = tradeBackGround
        )

        UniversalSpacer(height = 16.dp)


        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Rows are keyed only by position, and each one receives the list, the view model, the
            // tab state and its index.
            items(mList.size){
                NotificationItem(
                    mList, notificationViewModel, selectedButton, it
                )
            }
            // This adds 40 dp of scrollable space after the last message.
            item {
                UniversalSpacer(height = 40.dp)
            }
        }


    }

}

/**
 * One message: title and text. An unread message (seen == false) has a purple border and a bold
 * title; tapping it marks it read on the server, which reloads the list.
 */
@Composable
fun NotificationItem(
    list: List<Message?>,
    notificationViewModel: NotificationViewModel,
    selectedButton: MutableState<String>,
    index: Int
) {
    // Entries can be null because the list is List<Message?>. A null item gives false for seen ==
    // false, so it shows a grey border, a normal-weight title and empty text, and its click does
    // nothing.
    val item = list[index]
    val isUnread = item?.seen == false
    // The click handler only acts for unread messages, passing the message id converted with
    // toString to readNotification.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clickable { if (isUnread) notificationViewModel.readNotification(item?.id.toString()) },
        shape = RoundedCornerShape(12.dp),
        backgroundColor = whitePrimary,
        border = BorderStroke(1.dp, if (isUnread) purplePrimary else greyBorderColor)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                item?.titleMessage ?: "",
                color = purplePrimary,
                fontSize = 14.sp,
                fontWeight = if (isUnread) FontWeight.Bold else FontWeight.Normal
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(item?.message ?: "", color = greyTextColor, fontSize = 12.sp)
        }
    }
}

@Composable
fun PublicNotificationItem(list: List<Message?>, index: Int) {
    // Public items have no card, border or click handler, and their title is bold whatever the
    // seen flag holds.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text(list[index]?.titleMessage ?: "", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(list[index]?.message ?: "", color = greyTextColor, fontSize = 12.sp)
    }
}
