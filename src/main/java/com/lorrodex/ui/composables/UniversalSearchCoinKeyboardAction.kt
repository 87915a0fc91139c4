/*
 * Class form of a KeyboardActionScope callback, passable as a text field's keyboard action.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.text.KeyboardActionScope

class UniversalSearchCoinKeyboardAction : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // The keyboard action does nothing.
    }

}
