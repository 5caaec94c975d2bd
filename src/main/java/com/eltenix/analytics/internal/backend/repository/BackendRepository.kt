package com.eltenix.analytics.internal.backend.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.eltenix.analytics.external.anticheat.DTDVerifyResponse
import com.eltenix.analytics.internal.backend.BackendConfig
import com.eltenix.analytics.internal.backend.ConfigErr
import com.eltenix.analytics.internal.backend.repository.contentbuilder.IContentBuilder
import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.network.INetwork
import com.eltenix.analytics.internal.network.IRequestBuilder
import com.eltenix.analytics.internal.network.Response
import org.json.JSONObject
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Repository class for interacting with the backend.
 *
 * @property network The network client for making requests to the backend.
 * @property contentBuilder The content builder for constructing backend message content.
 * @property jsonParser The parser for handling JSON responses from the backend.
 * @property hostResolver The resolver for determining the backend host URLs to use.
 * @property context The application context, used to check the network connectivity.
 *
 * @see IBackendRepository
 *
 * Implements the [IBackendRepository] interface to provide methods for:
 *  - Requesting A/B test config
 *  - Requesting A/B test offer
 *  - Requesting backend user data
 *  - Requesting config
 *  - Sending analytics data
 *  - Sending receipt verification requests
 */
class BackendRepository(
    private val network: INetwork,
    private val contentBuilder: IContentBuilder,
    private val jsonParser: IJsonParser,
    private val hostResolver: IHostResolver,
    private val context: Context,
) : IBackendRepository {

    // Sealed class to define actions based on the response
    sealed class ResponseAction {
        object Proceed : ResponseAction()
        object NoInternet : ResponseAction()

        /**
         * Represents a retry action when the response indicates a connection error.
         *
         * @property ex The exception representing the connection error.
         */
        data class Retry(val ex: Throwable) : ResponseAction()
    }

    // Determine the action based on the response
    private fun classifyResponse(response: Response): ResponseAction = when {
        response is Response.ResponseDataReadError -> {
            // hasInternet returns null when the state is unknown (no ACCESS_NETWORK_STATE
            // permission, or the check threw), so only a definite false counts as offline; null
            // falls through to the exception check.
            if (hasInternet(context) == false) {
                ResponseAction.NoInternet
            } else if (isConnectionError(response.throwable)) {
                ResponseAction.Retry(response.throwable)
            } else {
                // A read error that is not connection-related, with internet present or unknown,
                // is passed to handleResponse. Each request maps it to its own error value.
                ResponseAction.Proceed
            }
        }

        // Retry on another host when status 451 is received.
        response is Response.ResponseError && response.responseCode == 451 -> {
            // 451 is the only HTTP status that moves to another host. Other error codes reach
            // handleResponse on the same host.
            ResponseAction.Retry(Throwable("Host is unavailable (451 Unavailable For Legal Reasons)"))
        }

        else -> ResponseAction.Proceed
    }

    /**
     * Each attempt asks the resolver for its current host and rebuilds the request for it.
     * Retrying recurses through retryOnNextHost, so it ends only when the resolver reports
     * Exhausted or a response is classified as NoInternet or Proceed.
     */
    private fun <T> executeWithHostFallback(
        requestBuilder: (String) -> IRequestBuilder,
        handleResponse: (Response) -> Result<T>,
    ): Result<T> {
        // Common logic for fallback applicable to all functions with fallback
        val currentHost = hostResolver.currentHost()
        val response = requestBuilder(currentHost).build().send()

        return when (val action = classifyResponse(response)) {
            is ResponseAction.NoInternet -> {
                // Offline fails straight away without switching hosts, so fallback hosts are not
                // used up while the device has no network.
                Result.failure(Throwable("[Backend Module] No internet connection"))
            }

            is ResponseAction.Retry -> {
                retryOnNextHost(currentHost, requestBuilder, handleResponse, action.ex)
            }

            is ResponseAction.Proceed -> {
                // A response that reaches handling, including an HTTP error, means a host
                // answered. Clearing exhaustion lets the next full run through the hosts log its
                // error again.
                hostResolver.clearExhaustion()
                handleResponse(response)
            }
        }
    }

    private fun getAbTestConfigPoint() = "/v2/remoteconfig/get"

    private fun getAbTestOfferPoint() = "/v2/remoteconfig/offer"

    private fun getAnalyticsEndPoint() = "/v2/analytics/report"

    private fun getConfigEndPoint() = "/v2/analytics/config"

    private fun getIdentificationPoint() = "/v2/analytics/identification"

    /**
     * Status codes other than 0 and 1, including negative ones, are reported as a server error,
     * the same as 2.
     */
    private fun getReceiptStatus(status: Long): DTDReceiptStatus = when (status) {
        0L -> DTDReceiptStatus.ReceiptValid
        1L -> DTDReceiptStatus.ReceiptNotValid
        2L -> DTDReceiptStatus.ReceiptServerError
        else -> DTDReceiptStatus.ReceiptServerError
    }

    private fun getVerifyPaymentEndPoint() = "/v2/verify/payment"

    /**
     * Checks if a throwable or any of its causes represent a network connection error.
     *
     * This function walks the cause chain of the provided throwable (up to a depth of 20, skipping
     * throwables already seen to prevent infinite loops caused by circular references) to determine
     * if any of them are instances of common network-related exceptions, including
     * [InterruptedIOException].
     *
     * @param error The [Throwable] to check, or `null`.
     * @return `true` if the throwable or any of its causes is a connection error, `false` otherwise.
     */
    private fun isConnectionError(error: Throwable?): Boolean {
        var current = error
        var depth = 0
        val seen = mutableSetOf<Throwable>()
        // At most 20 throwables in the cause chain are checked, and the loop stops when seen.add
        // returns false, so a cause chain that loops back on itself still ends.
        while (current != null && depth++ < 20 && seen.add(current)) {
            when (current) {
                // Interrupted I/O is treated as fallback-eligible too.
                is SocketException, is UnknownHostException, is ConnectException,
                is NoRouteToHostException, is SocketTimeoutException,
                is InterruptedIOException, is SSLException, is ProtocolException,
                    -> return true
            }
            current = current.cause
        }
        return false
    }

    /**
     * Retry on the next host, if available. If no more hosts are available, mark exhaustion once and
     * return the original error.
     *
     * @param failedHost Host that triggered the retry
     * @param requestBuilder Builder that prepares the request for a particular host
     * @param handleResponse Callback to parse response on success
     * @param responseError Connection error to return once all hosts are exhausted
     * @return [Result] with parsed response or the backend error when exhausted
     */
    private fun <T> retryOnNextHost(
        failedHost: String,
        requestBuilder: (String) -> IRequestBuilder,
        handleResponse: (Response) -> Result<T>,
        responseError: Throwable,
    ): Result<T> {
        val switchResult = hostResolver.switchToNextHost(failedHost)

        when (switchResult) {
            is HostSwitchResult.Switched -> {
                Logger.info(
                    "[Backend Module] Switched from ${switchResult.from} to ${switchResult.to}",
                )
                return executeWithHostFallback(requestBuilder, handleResponse)
            }

            is HostSwitchResult.AlreadySwitched -> {
                // The resolver already points away from failedHost, so the request is repeated on
                // whatever currentHost now returns, without logging a switch.
                return executeWithHostFallback(requestBuilder, handleResponse)
            }

            is HostSwitchResult.Exhausted -> {
                // This is true only the first time until clearExhaustion is called, so repeated
                // failures log once rather than on every request.
                if (hostResolver.markExhaustionIfNeeded()) {
                    val message = if (hostResolver.hasFallbacks) {
                        "[Backend Module] No more fallback hosts available"
                    } else {
                        "[Backend Module] Primary host unavailable"
                    }
                    Logger.error(message)
                }
                // The last connection error, or the synthetic 451 error, is returned and reaches
                // the caller only as a warning through unwrapOrLog.
                return Result.failure(responseError)
            }
        }
    }

    /**
     * Unwraps a [Result] produced by [executeWithHostFallback], logging the failure cause as a
     * warning and falling back to [fallback] on failure.
     *
     * This is the boundary point between the [executeWithHostFallback]-based requests
     * (which work with [Result]) and the public interface methods that return domain types directly.
     *
     * @param fallback Lambda providing the default domain value on failure.
     * @return The unwrapped value or the fallback.
     */
    private fun <T> Result<T>.unwrapOrLog(fallback: () -> T): T {
        // A failure with a null message is not logged.
        onFailure { error ->
            error.message?.let {
                Logger.warning("[Backend Module] $it")
            }
        }
        // Every handleResponse wraps its value in Result.success, so the fallback is used only for
        // the offline and exhausted-hosts failures.
        return getOrElse { fallback() }
    }

    fun hasInternet(context: Context): Boolean? = try {
        // The check needs ACCESS_NETWORK_STATE. Without it the answer is null rather than false.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            var result = false
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    // Both capabilities are required. A connected network the system has not
                    // validated counts as no internet.
                    result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            }
            result
        } else null
    } catch (e: Exception) {
        Logger.error("[Backend Module] Can't check internet connection", e)
        // null here means the connectivity state is unknown, and classifyResponse then does not
        // treat the device as offline.
        null
    }

    override fun requestABTestConfig(
        appId: String,
        message: BackendMessage,
    ): RemoteConfigSealedClass {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getAbTestConfigPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        // The builder runs again on every host attempt, so the content is rebuilt
                        // for each retry.
                        setContent(contentBuilder.getContent(message.data, message.id))
                    }
            },
            handleResponse = { response ->
                Result.success(
                    when (response) {
                        is Response.ResponseResult -> jsonParser.parseRemoteConfig(response.result)
                        is Response.ResponseError -> {
                            Logger.error("[Backend Module] ${response.responseCode} ${response.responseMessage}")
                            RemoteConfigErr
                        }

                        else -> RemoteConfigErr
                    },
                )
            },
        )
        return result.unwrapOrLog { RemoteConfigErr }
    }

    override fun requestABTestOffer(appId: String, message: BackendMessage): AbTestOffer {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getAbTestOfferPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        setContent(contentBuilder.getContent(message.data, message.id))
                    }
            },
            handleResponse = { response ->
                Result.success(
                    when (response) {
                        is Response.ResponseResult -> jsonParser.parseAbTestOffer(response.result)
                        is Response.ResponseError -> {
                            Logger.error("[Backend Module] ${response.responseCode} ${response.responseMessage}")
                            OfferErr
                        }

                        else -> OfferErr
                    },
                )
            },
        )
        return result.unwrapOrLog { OfferErr }
    }

    override fun requestBackendUserData(
        appId: String,
        message: BackendMessage,
    ): BackendUserData {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getIdentificationPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        setContent(contentBuilder.getContent(message.data, message.id))
                    }
            },
            handleResponse = { response ->
                Result.success(
                    when (response) {
                        is Response.ResponseResult -> jsonParser.parseBackendUserData(response.result)
                        is Response.DoNotRetryIdentification -> DoNotRetryBackendUserData
                        is Response.ResponseDataReadError -> BackendUserDataNoConnection
                        is Response.ResponseError -> {
                            BackendUserDataErrorWithResponse(
                                response.responseCode,
                                response.responseMessage,
                            )
                        }

                        else -> BackendUserDataError
                    },
                )
            },
        )
        return result.unwrapOrLog { BackendUserDataError }
    }

    override fun requestConfig(appId: String, message: BackendMessage): BackendConfig {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getConfigEndPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        setContent(contentBuilder.getContent(message.data, message.id))
                    }
            },
            handleResponse = { response ->
                Result.success(
                    when (response) {
                        is Response.ResponseResult -> jsonParser.parseConfig(response.result)
                        is Response.ResponseError -> {
                            Logger.error("[Backend Module] ${response.responseCode} ${response.responseMessage}")
                            ConfigErr
                        }

                        else -> ConfigErr
                    },
                )
            },
        )
        return result.unwrapOrLog { ConfigErr }
    }

    override fun sendAnalytics(
        appId: String,
        message: BackendMessage,
        reportUuid: String,
    ): AnalyticsReport {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getAnalyticsEndPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        setContent(contentBuilder.getContent(message.data, message.id))
                        // The builder captures reportUuid, so every host attempt for one report
                        // carries the same request identifier.
                        setRequestIdentifier(reportUuid)
                    }
            },
            handleResponse = { response ->
                Result.success(
                    when (response) {
                        is Response.ResponseResult -> AnalyticsReport.Success
                        is Response.ResponseError -> {
                            // The explicit null passes no throwable, because an HTTP error status
                            // has none.
                            Logger.error(
                                "[Backend Module] Failed to send Report [$reportUuid] " +
                                    "with status code: ${response.responseCode} ${response.responseMessage}",
                                null,
                            )
                            AnalyticsReport.Error
                        }

                        is Response.ResponseDataReadError -> {
                            Logger.error(
                                "[Backend Module] Report [$reportUuid] submission failed: ${response.throwable.message}",
                            )
                            AnalyticsReport.Error
                        }

                        else -> AnalyticsReport.Error
                    },
                )
            },
        )
        return result.unwrapOrLog { AnalyticsReport.Error }
    }

    override fun sendVerifyReceipt(appId: String, message: BackendMessage): DTDVerifyResponse {
        val result = executeWithHostFallback(
            requestBuilder = { host ->
                network.post(host + getVerifyPaymentEndPoint())
                    .apply {
                        setQueryParam("appId", appId)
                        setContent(contentBuilder.getContent(message.data, message.id))
                    }
            },
            handleResponse = { response ->
                Result.success(
                    try {
                        when (response) {
                            is Response.ResponseResult -> {
                                val json = JSONObject(response.result)
                                // getLong throws if "status" is missing or not numeric, and the
                                // JSONObject constructor throws on a body that is not JSON. The
                                // catch below turns both into ReceiptInternalError.
                                val status = json.getLong("status")
                                // A JSON null or a missing key gives an empty string, because
                                // isNull is true for both.
                                val verificationResult =
                                    if (json.isNull("verificationResult")) {
                                        ""
                                    } else {
                                        json.getString("verificationResult")
                                    }
                                val verifyResponse =
                                    DTDVerifyResponse(getReceiptStatus(status), verificationResult)
                                Logger.info("[Backend Module] Receipt verification result: \n\t$verifyResponse")
                                verifyResponse
                            }

                            is Response.ResponseError -> {
                                Logger.error("[Backend Module] Failed to send receipt, status code: ${response.responseCode}")
                                // The server answered with an error status, so this is a server
                                // error. Other outcomes below are reported as internal errors.
                                DTDVerifyResponse(DTDReceiptStatus.ReceiptServerError, null)
                            }

                            else -> {
                                Logger.error("[Backend Module] Failed to send receipt")
                                // This covers read errors that were not connection-related and any
                                // other Response type.
                                DTDVerifyResponse(DTDReceiptStatus.ReceiptInternalError, null)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(
                            "[Backend Module] Can't build request for verification of receipt. Error:",
                            e,
                        )
                        DTDVerifyResponse(DTDReceiptStatus.ReceiptInternalError, null)
                    },
                )
            },
        )
        return result.unwrapOrLog { DTDVerifyResponse(DTDReceiptStatus.ReceiptInternalError, null) }
    }
}
