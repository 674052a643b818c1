package app.util

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A Result class to handle Success and Failure scenarios in a functional
 * manner, with a general message and code to report Failures.
 */
sealed class Result<out T> {

    class Success<T>(val value: T) : Result<T>()

    class Failure(
        val message: String,
        val code: Int,
        val cause: Throwable? = null
    ) : Result<Nothing>() {

        /**
         * Every Failure logs its code and message when it is built, even if it is later handled.
         * The cause is not logged.
         */
        init {
            DraraTixLog.d("Failure( code = $code, message = $message )")
        }
    }
}
