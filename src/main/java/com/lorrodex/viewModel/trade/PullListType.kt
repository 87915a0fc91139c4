/*
 * Keeps the generic type ArrayList<Pull> at runtime so Gson can deserialize a list of Pull.
 */
package com.lorrodex.viewModel.trade

import com.google.gson.reflect.TypeToken
import com.lorrodex.model.response.coins.Pull

class PullListType : TypeToken<ArrayList<Pull>>()
