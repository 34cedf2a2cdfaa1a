/*
 * Tests the network error path and push-token upload against the TestServer. MissingApi sends a
 * Retrofit request to a path the server does not serve, and the result passes through ResultMapper
 * and ExceptionMapper. The token test routes FirebaseMessaging's token through
 * TokenCompleteListener and FunMessagingService.onNewToken, then checks the server received each
 * token.
 */
package app.sticker.repository

import android.os.Looper
import app.api.TokenCompleteListener
import app.network.NetworkClient
import app.network.error.ApiException
import app.network.error.ServerException
import app.network.rx.ExceptionMapper
import app.network.rx.ResultMapper
import app.sticker.pack.PreferenceHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.kika.network.bean.Result
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.idleUntil
import com.`milavia`.sticker.maker.push.FunMessagingService
import io.reactivex.Observable
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class ServerDataTest {
    interface MissingApi {
        @GET("v1/no/such/endpoint")
        fun get(): Observable<Result<Any>>
    }

    @Before
    fun startServer() {
        TestServer.get()
    }

    @Test
    fun aResultWithAnErrorCodeReachesTheCallerAsApiException() {
        val observable = NetworkClient.getInstance().create(MissingApi::class.java).get()
            .map(ResultMapper<Any>())
            .onErrorResumeNext(ExceptionMapper<Any>())
        try {
            // blockingFirst throws unchecked errors as they are and wraps checked ones in
            // RuntimeException, so both the exception and its cause are checked for ApiException.
            observable.blockingFirst()
            fail("no error")
        } catch (e: RuntimeException) {
            val cause = e.cause as? ApiException ?: e as? ApiException
            assertNotNull(e.toString(), cause)
            assertTrue(cause!!.cause is ServerException) // the server's code 404 in a Result
        }
    }

    @Test
    fun pushTokenIsUploadedAndItsTimeStored() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener.INSTANCE)
        // Idling lets the finished token task call its listener on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        val token = FirebaseMessaging.getInstance().token.result
        // The stored send time turns positive once the upload finishes, so the server check below
        // runs after that.
        idleUntil { PreferenceHelper.getLong("token_sent_time", 0) > 0 }
        assertTrue(TestServer.get().tokens().contains(token))

        // A new token handed to the messaging service is uploaded as well.
        Robolectric.buildService(FunMessagingService::class.java).create().get().onNewToken("fresh-token")
        idleUntil { TestServer.get().tokens().contains("fresh-token") }
    }
}
