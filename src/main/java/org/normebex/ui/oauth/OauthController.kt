/*
 * Fetches a third-party client's info, requests authorization for that client, exchanges the
 * resulting ApplyAuth session for an auth token, and downloads an image, reporting each result
 * through the per-account NotificationCenter. Each OAuth entry point posts work onto the shared
 * "oauth" DispatchQueue, makes a blocking OkHttp call there, parses the body into a model, and
 * then hands the model to the UI thread for posting. Because the dispatch sits in finally blocks,
 * a notification is posted even when the request fails or the body can't be read, and it carries a
 * model parsed from an empty string. Callers get results only by listening for the matching
 * notification id. isSwitchUser is passed through unchanged so that listeners can tell the flows
 * apart.
 */
package org.normebex.ui.oauth

import java.io.InputStream

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.normebex.messenger.AndroidUtilities
import org.normebex.messenger.DispatchQueue
import org.normebex.messenger.FileLog
import org.normebex.messenger.LocaleController
import org.normebex.messenger.NotificationCenter
import org.normebex.messenger.okhttp.HttpMethod
import org.normebex.messenger.okhttp.OkHttpManager
import org.normebex.messenger.okhttp.RequestHeaders
import org.normebex.messenger.okhttp.RequestParams
import org.normebex.messenger.okhttp.builder.RequestBuilder
import org.normebex.ui.moment.ServerConfig
import org.normebex.ui.oauth.model.AuthToken
import org.normebex.ui.oauth.model.Model

class OauthController private constructor() {
    /**
     * This queue is shared by applyAuth, authorizeWithCallback and fetchClientInfoAsync, so their
     * blocking network calls run off the caller's thread.
     */
    private val queue: DispatchQueue = DispatchQueue("oauth")

    /**
     * The instance is built on the first read of the companion's controller property, because a
     * Kotlin object is initialized only when it is first accessed.
     */
    private object SingletonHolder {
        private val controller: OauthController = OauthController()
        fun getController(): OauthController {
            return controller
        }
    }

    /**
     * userId is sent as open_id. account only chooses the NotificationCenter instance that is
     * notified.
     */
    fun applyAuth(account: Int, auth: Model.ApplyAuth, userId: Int, isSwitchUser: Boolean) {
        queue.postRunnable {
            applyAuthToken(auth, userId, account, isSwitchUser)
        }
    }

    /**
     * Posts session_id and open_id to authTokenUrl. A non-2xx response is closed and the method
     * returns, but the finally block still runs. dispatchAuthToken therefore receives a token
     * parsed from an empty string, as it does when an exception is printed and the method returns.
     */
    private fun applyAuthToken(
        auth: Model.ApplyAuth,
        userId: Int,
        account: Int,
        isSwitchUser: Boolean
    ) {
        var responseStr = ""
        var info: AuthToken = AuthToken()

        try {
            val requestBuilder = RequestBuilder()
            requestBuilder.setMethod(HttpMethod.POST)
            requestBuilder.setUrl(ServerConfig.getInstance().authTokenUrl())
            val params = RequestParams()
            params.put("session_id", auth.sessionId)
            params.put("open_id", userId)
            requestBuilder.setParams(params)
            val response = OkHttpManager.getInstance().getClient().newCall(
                OkHttpManager.buildPostRequest(requestBuilder).build()
            ).execute()
            if (!response.isSuccessful) {
                response.close()
                return
            }
            try {
                // A null body makes the !! throw, and the inner catch absorbs it, so responseStr
                // stays empty. string() reads the whole body into memory and closes it.
                val responseBody = response.body!!
                responseStr = responseBody.string()
            } catch (e: Exception) {
                // an unreadable body is treated as an empty response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } finally {
            // This runs on every path, including both returns above. info is reassigned before the
            // lambda runs, so the UI thread sees the parsed token.
            info = info.parseToken(responseStr)
            AndroidUtilities.runOnUIThread {
                dispatchAuthToken(account, info, auth, isSwitchUser)
            }
        }
    }

    /**
     * Listeners of oauthAuthTokenLoaded receive the token, auth.extras and isSwitchUser as
     * notification arguments, in that order.
     */
    private fun dispatchAuthToken(
        account: Int,
        authToken: AuthToken,
        auth: Model.ApplyAuth,
        isSwitchUser: Boolean
    ) {
        NotificationCenter.getInstance(account).postNotificationName(NotificationCenter.oauthAuthTokenLoaded, authToken, auth.extras, isSwitchUser)
    }

    /**
     * This is the same as authorizeWithCallback with isSwitchUser set to false.
     */
    fun authorize(account: Int, client: Model.ThirdPartyClient?) {
        authorizeWithCallback(account, client, false)
    }

    fun authorizeWithCallback(account: Int, client: Model.ThirdPartyClient?, isSwitchUser: Boolean) {
        queue.postRunnable {
            requestAuthorization(client, account, isSwitchUser)
        }
    }

    /**
     * Posts response_type=token, client_id, redirect_uri and state to authorizeUrl. If client is
     * null, client!! throws a NullPointerException that the outer catch prints before returning.
     * The finally block still dispatches an ApplyAuth parsed from an empty string.
     */
    private fun requestAuthorization(
        client: Model.ThirdPartyClient?,
        account: Int,
        isSwitchUser: Boolean
    ) {
        var responseStr = ""
        var responseInfo: Model.ApplyAuth = Model.ApplyAuth()

        try {
            val requestBuilder = RequestBuilder()
            requestBuilder.setMethod(HttpMethod.POST)
            requestBuilder.setUrl(ServerConfig.getInstance().authorizeUrl())
            val params = RequestParams()
            params.put("response_type", "token")
            params.put("client_id", client!!.clientId)
            params.put("redirect_uri", client.redirectUri)
            // The state parameter sent is always "1", whatever the account is.
            params.put("state", "1")
            requestBuilder.setParams(params)
            val response = OkHttpManager.getInstance().getClient().newCall(
                OkHttpManager.buildPostRequest(requestBuilder).build()
            ).execute()
            if (!response.isSuccessful) {
                response.close()
                return
            }
            try {
                val responseBody = response.body!!
                responseStr = responseBody.string()
            } catch (e: Exception) {
                // an unreadable body is treated as an empty response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } finally {
            // This is reached on success, on failure and on exception alike. Listeners of
            // oauthAuthorizeLoaded must cope with an ApplyAuth parsed from an empty string.
            responseInfo = responseInfo.parse(responseStr)
            AndroidUtilities.runOnUIThread {
                dispatchApplyAuth(account, responseInfo, isSwitchUser)
            }
        }
    }

    private fun dispatchApplyAuth(account: Int, responseInfo: Model.ApplyAuth, isSwitchUser: Boolean) {
        val notificationCenter = NotificationCenter.getInstance(account)
        notificationCenter.postNotificationName(NotificationCenter.oauthAuthorizeLoaded, responseInfo, isSwitchUser)
    }

    /**
     * Each call starts a new thread instead of using queue, so a download does not wait behind
     * queued OAuth requests.
     */
    fun downloadImageAsync(account: Int, url: String?) {
        Thread(Runnable { downloadImage(url, account) }).start()
    }

    /**
     * Issues a GET to url and reads at most one 1024-byte chunk from the body stream, which the
     * inner finally closes. A failed response is closed without being read. The outer finally
     * posts oauthImageLoaded with a null payload on every path, so listeners are notified but
     * receive no image from this method.
     */
    private fun downloadImage(url: String?, account: Int) {
        try {
            val builder = RequestBuilder()
            builder.setMethod(HttpMethod.GET)
            builder.setUrl(url)
            val client: OkHttpClient = OkHttpManager.getInstance().getClient()
            val httpRequest: Request = OkHttpManager.buildGetRequest(builder).build()
            val response: Response = client.newCall(httpRequest).execute()
            if (response.isSuccessful) {
                var inputStream: InputStream? = null
                try {
                    val responseBody: ResponseBody = response.body!!
                    inputStream = responseBody.byteStream()
                    val bytes = ByteArray(1024)
                    val count = inputStream.read(bytes)

                    if (count != -1) {
                        throw NullPointerException()
                    }
                } catch (e2: Exception) {
                    // the image is dropped; the stream is closed below
                } finally {
                    inputStream?.close()
                }
            } else {
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This also runs when the request throws, for example on a null or malformed url.
            AndroidUtilities.runOnUIThread {
                dispatchImage(account, null)
            }
        }
    }

    private fun dispatchImage(account: Int, bitmap: Any?) {
        val notificationCenter = NotificationCenter.getInstance(account)
        notificationCenter.postNotificationName(NotificationCenter.oauthImageLoaded, bitmap)
    }

    /**
     * This is the same as fetchClientInfoAsync with isSwitchUser set to false.
     */
    fun fetchClientInfo(account: Int, clientId: String) {
        fetchClientInfoAsync(account, clientId, false)
    }

    fun fetchClientInfoAsync(account: Int, clientId: String, isSwitchUser: Boolean) {
        queue.postRunnable {
            loadClientInfo(clientId, account, isSwitchUser)
        }
    }

    private fun loadClientInfo(
        clientId: String,
        account: Int,
        isSwitchUser: Boolean
    ) {
        var responseStr = ""
        FileLog.d("OauthController loadClientInfo ")
        var responseInfo: Model.ThirdPartyClient = Model.ThirdPartyClient()
        // language stays empty when there is no current locale, so the URL then ends in "?lang=".
        var language = ""
        if (LocaleController.getInstance().currentLocaleInfo != null) {
            language = LocaleController.getInstance().currentLocaleInfo.shortName
        }

        try {
            val requestBuilder = RequestBuilder()
            requestBuilder.setMethod(HttpMethod.GET)
            // clientId is appended as given. For example, clientId "abc" with shortName "en" gives
            // clientInfoUrl() + "abc?lang=en".
            requestBuilder.setUrl(ServerConfig.getInstance().clientInfoUrl() + clientId + "?lang=" + language)
            requestBuilder.setHeaders(RequestHeaders())
            val httpRequest: Request = OkHttpManager.buildGetRequest(requestBuilder).build()
            val response = OkHttpManager.getInstance().getClient().newCall(httpRequest).execute()
            FileLog.d("OauthController loadClientInfo response $response")
            if (!response.isSuccessful) {
                response.close()
                return
            }
            try {
                val responseBody = response.body!!
                responseStr = responseBody.string()
            } catch (e: Exception) {
                // an unreadable body is treated as an empty response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } finally {
            // As in the other loaders, this dispatch also happens after a failed or thrown
            // request. clientId is passed alongside the parsed model, so listeners can tell which
            // lookup finished even when the model is empty.
            responseInfo = responseInfo.parse(responseStr)
            AndroidUtilities.runOnUIThread {
                dispatchClientInfo(account, responseInfo, clientId, isSwitchUser)
            }
        }
    }

    /**
     * Listeners of oauthClientInfoLoaded receive the client model, the requested clientId and
     * isSwitchUser, in that order.
     */
    private fun dispatchClientInfo(account: Int, responseInfo: Model.ThirdPartyClient, clientId: String, isSwitchUser: Boolean) {
        val notificationCenter = NotificationCenter.getInstance(account)
        notificationCenter.postNotificationName(NotificationCenter.oauthClientInfoLoaded, responseInfo, clientId, isSwitchUser)
    }

    /**
     * userId is sent as open_id. isSwitchUser is always false here.
     */
    fun applyAuthSilently(account: Int, auth: Model.ApplyAuth, userId: Int) {
        applyAuth(account, auth, userId, false)
    }

    /**
     * Other code can use this to post work onto the same queue that the OAuth requests run on.
     */
    fun getQueue(): DispatchQueue {
        return queue
    }

    /**
     * The code constants are private and are reachable from outside only through the getCODE_
     * functions below, which return 0, 101, 701, 702 and 703.
     */
    companion object {
        private const val CODE_NONE: Int = 0
        private const val CODE_CLIENT_ID: Int = 101
        private const val CODE_AUTH_TOKEN: Int = 701
        private const val CODE_CLIENT_INFO: Int = 702
        private const val CODE_ACCOUNT: Int = 703

        /**
         * Every read returns the one instance held by SingletonHolder.
         */
        @get:JvmName("getController")
        val controller: OauthController
            get() = SingletonHolder.getController()

        fun getCODE_NONE(): Int {
            return CODE_NONE
        }

        fun getCODE_CLIENT_ID(): Int {
            return CODE_CLIENT_ID
        }

        fun getCODE_AUTH_TOKEN(): Int {
            return CODE_AUTH_TOKEN
        }

        fun getCODE_CLIENT_INFO(): Int {
            return CODE_CLIENT_INFO
        }

        fun getCODE_ACCOUNT(): Int {
            return CODE_ACCOUNT
        }
    }

}
