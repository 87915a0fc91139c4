/*
 * Shows the notification list as a full-screen Compose screen backed by NotificationViewModel. On
 * first composition it asks the view model to load notifications, then collects the notifications
 * and showProgressBar flows so the screen recomposes when either changes. A progress indicator is
 * composed before the column while the flag is true, and the toolbar's back action pops the
 * navigation back stack.
 */
package com.lorrodex.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.lorrodex.R
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.composables.SetupNotification
import com.lorrodex.ui.theme.tradeBackGround
import com.lorrodex.viewModel.notification.NotificationViewModel

@Composable
fun NotificationScreen(notificationViewModel: NotificationViewModel, navController: NavHostController) {
  // Keyed on the view model instance, so the fetch runs once when the screen enters composition,
  // not on every recomposition.
  LaunchedEffect(key1 = notificationViewModel) { notificationViewModel.getNotifications() }
  val notification = notificationViewModel.notifications.collectAsState()
  val showProgressBar = notificationViewModel.showProgressBar.collectAsState()
  if (showProgressBar.value) {
    DisplayProgressbar(
      showProgressBar
    )
  }
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(tradeBackGround),
    Arrangement.Top,
    Alignment.Start
  ) {
    DynamicToolbarHeader(id = R.drawable.ic_notification, title = "اعلانات") {
      navController.popBackStack()
    }
    // notification.value is read here, so this call recomposes with the latest list whenever the
    // flow emits.
    SetupNotification(notifications = notification.value, notificationViewModel = notificationViewModel)
  }
}
