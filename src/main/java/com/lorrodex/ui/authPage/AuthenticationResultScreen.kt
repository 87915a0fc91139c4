/*
 * Shows the outcome of an identity verification request. When the screen first composes, it asks
 * the view model to refresh and then fetch the result, and it collects the result and a progress
 * flag as Compose state. getUserAuthState turns the result's state string into an AuthState, and
 * that one value picks the card's icon, headline, default body text and bottom action. Nothing
 * beyond the progress overlay is drawn until the result carries a non-empty state. A state outside
 * the three known words sends the user back to the authentication form.
 */
package com.lorrodex.ui.authPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.lorrodex.R
import com.lorrodex.model.response.auth.AuthResult
import com.lorrodex.ui.composables.AuthResultBtn
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.theme.bottomNavBackgroundColor
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.Screens
import com.lorrodex.viewModel.auth.AuthenticationViewModel

import java.util.Locale

@Composable
fun AuthenticationResultScreen(
    navController: NavController,
    viewModel: AuthenticationViewModel,
) {
    // Because the key is Unit, refreshAuth and then getAuthResult run only once, when the screen
    // enters composition, and not again on recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.refreshAuth()
        viewModel.getAuthResult()
    }

    // collectAsState recomposes the screen on each new emission, so the card appears or changes as
    // soon as the fetch publishes a result.
    val authResult = viewModel.authResult.collectAsState()
    val isShowProgressBar = viewModel.showProgressBar.collectAsState()
    // The overlay depends only on the progress flag, so it can show while the result state is
    // still empty and the card is hidden.
    if (isShowProgressBar.value) {
        DisplayProgressbar(isShowProgressBar)
    }

    // This is recomputed on every recomposition from the latest collected result.
    val authState = getUserAuthState(authResult.value)

    // The guard keeps a result that has not arrived yet from redirecting. For example, an empty
    // state would map to NotSending, but this check skips the whole block first, so the user is
    // not bounced before the fetch returns.
    if (!authResult.value.state.isNullOrEmpty()) {
        // Nothing has been submitted yet: go back to the authentication form
        if (authState == AuthState.NotSending) {
            // An effect, not composition, runs the redirect, so a recomposition cannot repeat it.
            LaunchedEffect(Unit) {
                // popBackStack removes this screen before the form is opened, so pressing back on
                // the form does not return to this result page. The card below still composes for
                // NotSending and shows the waiting visuals until the navigation takes effect.
                viewModel.refreshAuth()
                navController.popBackStack()
                navController.navigate(Screens.Authentication.route)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bottomNavBackgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            Card(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                shape = RoundedCornerShape(12.dp),
                contentColor = whitePrimary
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(32.dp)
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Waiting and NotSending both fall into the else branch, so each of them shows
                    // the waiting icon.
                    val itemImage = when {
                        authState is AuthState.Accept -> {
                            R.drawable.ic_auth_accept
                        }
                        authState is AuthState.Rejected -> {
                            R.drawable.ic_auth_reject
                        }
                        else -> {
                            R.drawable.ic_auth_wait
                        }
                    }

                    // Color.Unspecified leaves the drawable's own colors untouched instead of
                    // tinting them with the card's content color.
                    Icon(
                        painter = painterResource(id = itemImage),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(30.dp),
                        tint = Color.Unspecified
                    )

                    UniversalSpacer(height = 12.dp)

                    // This half-dp grey spacer, between the two 12dp gaps, acts as a divider line
                    // under the icon.
                    UniversalSpacer(
                        color = greyTextColor,
                        height = 0.5.dp
                    )

                    UniversalSpacer(height = 12.dp)

                    Text(
                        text = when {
                            authState is AuthState.Accept -> {
                                "هویت تایید شده."
                            }
                            authState is AuthState.Rejected -> {
                                "هویت شما تایید نشد."
                            }
                            else -> {
                                "ما در حال تایید شناسه شما هستیم."
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )


                    UniversalSpacer()

                    // A non-empty server message replaces the per-state default text. With a null
                    // or empty message, the text chosen follows the same three-way split as the
                    // headline.
                    Text(
                        text = if (authResult.value.message.isNullOrEmpty()) {
                            when {
                                authState is AuthState.Accept -> {
                                    "تبریک می گویم هویت شما با موفقیت تایید شده."
                                }
                                authState is AuthState.Rejected -> {
                                    "رد شده است"
                                }
                                else -> {
                                    "هویت شما در حال تایید است. پس از پایان تایید به شما اطلاع رسانی می شود."
                                }
                            }
                        } else {
                            authResult.value.message ?: ""
                        },
                        modifier = Modifier.fillMaxWidth(),
                        color = greyTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    UniversalSpacer(height = 24.dp)

                    // Accepted and rejected results each offer one button. Every other state shows
                    // a spinner, because the result is still pending.
                    when {
                        authState is AuthState.Accept -> {
                            AuthResultBtn(title = "صفحه اصلی") {
                                navController.navigate(Screens.Home.route)
                            }
                        }
                        authState is AuthState.Rejected -> {
                            AuthResultBtn(title = "احراز هویت مجدد") {
                                // The route is opened without popping, so this screen stays on the
                                // back stack behind the form.
                                navController.navigate(Screens.Authentication.route)
                            }
                        }
                        else -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally),
                                color = purplePrimary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lowercasing with Locale.ENGLISH makes the match case-insensitive regardless of the device
 * locale. For example, "ACCEPT" becomes Accept, while null, an empty string or any other word such
 * as "pending" becomes NotSending.
 */
fun getUserAuthState(authResult: AuthResult): AuthState {
    when (authResult.state?.lowercase(Locale.ENGLISH)) {
        "accept" -> {
            return AuthState.Accept
        }
        "reject" -> {
            return AuthState.Rejected
        }
        "waiting" -> {
            return AuthState.Waiting
        }
        else -> {
            return AuthState.NotSending
        }
    }
}
