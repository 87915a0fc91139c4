/*
 * Checks the app's AccountManager over Android's account store. It must be empty before sign-in,
 * and addAccount must keep the user and both tokens. A repeat for the same user updates the access
 * token, which a fresh instance also reads. A second user replaces the first, and LogOut clears
 * the account. A plain Application runs instead of the app's own, so none of the app's start-up
 * code runs.
 */
package com.lorrodex.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.model.response.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountManagerTest {

    @Test
    fun keepsTheSignedInUserAndTokensUntilLogOut() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val manager: AccountManager = AccountMangerModule.provideAccountManager(context)
        assertFalse(manager.isLoggedIn())
        assertNull(manager.token)

        manager.addAccount(User("09120000001", "09120000001", "09120000001", "access-1", "refresh-1"), "passwordOfAccountManager")
        // The function and the property forms are both checked to agree.
        assertTrue(manager.isLoggedIn() && manager.isLoggedIn)
        assertEquals("access-1", manager.getToken())
        assertEquals("refresh-1", manager.refreshToken)
        assertEquals("09120000001", manager.getUserPhone())
        assertEquals("09120000001", manager.getUserName())

        // a token refresh stores the new access token for the same user, read by a second instance too
        manager.addAccount(User("09120000001", "09120000001", "09120000001", "access-2", manager.refreshToken), "passwordOfAccountManager")
        // A second instance from the module must read the same stored tokens.
        val again = AccountMangerModule.provideAccountManager(context)
        assertEquals("access-2", again.token)
        assertEquals("refresh-1", again.getRefreshToken())

        // another user signing in replaces the first
        manager.addAccount(User("09120000002", "09120000002", "09120000002", "access-3", "refresh-3"), "passwordOfAccountManager")
        assertEquals("09120000002", manager.userPhone)
        // Counts accounts of ACCOUNT_TYPE in Android's own AccountManager: one, not two.
        assertEquals(1, android.accounts.AccountManager.get(context).getAccountsByType(AccountManager.ACCOUNT_TYPE).size)

        manager.LogOut(android.app.Activity())
        assertFalse(manager.isLoggedIn)
        // After LogOut the phone reads as an empty string, not null.
        assertEquals("", manager.getUserPhone())
    }
}
