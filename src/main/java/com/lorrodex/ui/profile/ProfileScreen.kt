/*
 * Renders the user's profile page from ProfileViewModel state: a toolbar, a details card and a
 * bank-card section. A keyed LaunchedEffect requests user info and then bank cards once per view
 * model instance, and the collected flows recompose the cards when results arrive. A progress
 * indicator is shown while showProgressBar is true. The back action pops the back stack, and the
 * authentication action navigates forward to the authentication result route.
 */
package com.lorrodex.ui.profile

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
import com.lorrodex.ui.composables.ProfileDetailCard
import com.lorrodex.ui.composables.VerifiedBankCard
import com.lorrodex.ui.theme.backGroundGreyPrimary
import com.lorrodex.util.Screens
import com.lorrodex.viewModel.profile.ProfileViewModel

@Composable
fun ProfileScreen(navController: NavHostController, profileViewModel: ProfileViewModel) {
  val showProgressBar = profileViewModel.showProgressBar.collectAsState()
  if (showProgressBar.value) {
    DisplayProgressbar(
      showProgressBar
    )
  }
  // Both calls run in order inside one coroutine, so the bank-card request starts only after
  // getUserInfo returns.
  LaunchedEffect(key1 = profileViewModel) {
    profileViewModel.getUserInfo()
    profileViewModel.getUserBankCard()
  }
  val userInfo = profileViewModel.userInfo.collectAsState()
  val userCards = profileViewModel.userCards.collectAsState()
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(backGroundGreyPrimary),
    Arrangement.Top,
    Alignment.Start
  ) {
    DynamicToolbarHeader(
      id = R.drawable.ic_profile_colored,
      title = "حساب کاربری", onBackPress = {
        navController.popBackStack()
      })
    // userInfo holds a pair, and its first and second components are passed positionally as the
    // card's two detail arguments.
    ProfileDetailCard(
      profileViewModel.appContext,
      userInfo.value.first,
      userInfo.value.second,
      onAuthenticationClicked = {
        navController.navigate(Screens.AuthenticationResult.route)
      }
    )
    // The State object itself is passed rather than its value, so reading the current card list is
    // left to VerifiedBankCard.
    VerifiedBankCard(
      userCard = userCards,
      context = profileViewModel.appContext
    )
  }
}
