/*
 * Provides one X509TrustManager whose checks accept any certificate chain without inspecting it.
 */
package com.calrivik.email.imap

import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** Trust managers that accept any certificate; used only when a connection is made with trustAll = true. */
object TrustAll {
    @JvmField
    val TRUST_ALL_MANAGERS: Array<TrustManager> = arrayOf(object : X509TrustManager {
        // The empty bodies never throw, so every client and server chain passes. The
        // accepted-issuers array is empty, so no CA is named.
        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    })
}
