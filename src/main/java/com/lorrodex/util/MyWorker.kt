package com.lorrodex.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.network.NetworkModule

/**
 * The periodic work initWorker schedules for logged-in users: like MainViewModel's poll, the
 * latest private message is marked seen and shown as a system notification, also while the app
 * is in the background.
 */
class MyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val accountManager = AccountMangerModule.provideAccountManager(applicationContext)
        if (!accountManager.isLoggedIn()) return Result.success()
        val retro = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder())
        val token = accountManager.token ?: ""
        val message = retro.getPrivateNotifications(token).body()?.privateMessages?.lastOrNull()
            ?: return Result.success()
        if (retro.seenNotification(token, message.id.toString()).isSuccessful) {
            displayNotification(message, applicationContext)
        }
        return Result.success()
    }
}
