/*
 * Four singleton states, so a when over AuthState needs no else branch.
 */
package com.lorrodex.ui.authPage

sealed class AuthState {
    object Waiting : AuthState()
    object Accept : AuthState()
    object Rejected : AuthState()
    object NotSending : AuthState()
}
