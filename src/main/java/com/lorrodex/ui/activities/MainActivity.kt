package com.lorrodex.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.lorrodex.ui.composables.BottomBar
import com.lorrodex.ui.composables.DrawerContent
import com.lorrodex.ui.theme.LorroDexTheme
import com.lorrodex.util.LocaleUtils
import com.lorrodex.util.MainNavigation
import com.lorrodex.util.listOfBottomNavigation
import com.lorrodex.viewModel.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    val mainViewModel:MainViewModel by viewModels()
    lateinit var navController:NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, including after rotation, while the same ViewModel instance
        // is kept.
        mainViewModel.startUpdates()

        setContent {
            LorroDexTheme {

                // These calls sit inside the composition, so they run again whenever this content
                // recomposes.
                handleNotificationPermission(mainViewModel)
                initWorker(mainViewModel)

                LocaleUtils.setLocale(LocalContext.current)
                val scaffoldState = rememberScaffoldState()
                // This is assigned only during the first composition. Reading navController before
                // that throws, because it is lateinit.
                navController = rememberNavController()

                // Right-to-left layout is forced whatever the locale, so the drawer and bottom bar
                // follow it.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl)
                {
                    Scaffold(modifier = Modifier.fillMaxSize(),
                        scaffoldState = scaffoldState,
                        bottomBar = { BottomBar(mainViewModel,navController,null,listOfBottomNavigation) },
                        drawerContent = { DrawerContent(this@MainActivity,mainViewModel,scaffoldState,navController) },
                        drawerElevation = 0.dp,
                        drawerBackgroundColor = Color.Transparent,
                        drawerContentColor = Color.Transparent,
                        content = { MainNavigation(navController = navController,scaffoldState,it,this)}
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
