/*
 * Gson model of a version-check response holding a status code, a version string and several
 * download links. Every field is nullable, so callers must handle any key the server leaves out.
 */
package com.lorrodex.model.response.versionCheck

import com.google.gson.annotations.SerializedName

data class VersionCheck(
    @SerializedName("bazar_link")
    val bazarLink: String? = null,
    @SerializedName("direct_link")
    val directLink: String? = null,
    @SerializedName("googleplay_link")
    val googlePlayLink: String? = null,
    @SerializedName("myket_link")
    val myketLink: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("version")
    val version: String? = null
)
