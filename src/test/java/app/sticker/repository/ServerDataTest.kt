package app.sticker.repository

import android.os.Looper
import app.api.TokenCompleteListener
import app.network.NetworkClient
import app.network.error.ApiException
import app.network.rx.ExceptionMapper
import app.network.rx.ResultMapper
import app.search.network.SearchApi
import app.sticker.pack.PreferenceHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.kika.network.bean.Result
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.push.FunMessagingService
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
    fun categoryPagesBuildPacksAndTheLastPageIsShort() = runBlocking {
        val first = fetchOnlineStickerResources("For you", 1, 4)
        assertEquals(listOf("cats", "dogs", "party", "love"), first.map { it.key })
        val party = first[2]
        val pack = party.stickerPack!!
        assertEquals("party_tray.png", pack.trayImageFile)
        assertTrue(pack.trayImageUrl.endsWith("/files/party_tray.png"))
        assertEquals(3, pack.stickers.size)
        assertTrue(pack.animatedStickerPack)
        assertEquals(2, pack.lockType)
        assertEquals(null, party.stickerMakerList)
        assertEquals(listOf("food"), fetchOnlineStickerResources("For you", 2, 4).map { it.key })
    }

    @Test
    fun searchMatchesNameOrTagAndRecommendsWhenNothingMatches() = runBlocking {
        val api = NetworkClient.getInstance().create(SearchApi::class.java)
        val hit = api.search("FESTIVAL", 1, 1, 20).data
        assertEquals(listOf("newyear"), hit.resourceList!!.map { it.key })
        assertTrue(hit.recommendResourceList!!.isEmpty())
        val miss = api.search("zebra", 1, 1, 20).data
        assertTrue(miss.resourceList!!.isEmpty())
        assertEquals(listOf("cats", "love", "faces"), miss.recommendResourceList!!.map { it.key })
    }

    @Test
    fun serverErrorCodeBecomesApiExceptionWithThatCode() {
        val observable = NetworkClient.getInstance().create(MissingApi::class.java).get()
            .map(ResultMapper<Any>())
            .onErrorResumeNext(ExceptionMapper<Any>())
        try {
            observable.blockingFirst()
            fail("no error")
        } catch (e: RuntimeException) {
            val cause = e.cause as? ApiException ?: e as? ApiException
            assertNotNull(e.toString(), cause)
            assertEquals(404, cause!!.code)
        }
    }

    @Test
    fun pushTokenIsUploadedAndItsTimeStored() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener.INSTANCE)
        shadowOf(Looper.getMainLooper()).idle()
        val token = FirebaseMessaging.getInstance().token.result
        waitFor { PreferenceHelper.getLong("token_sent_time", 0) > 0 }
        assertTrue(TestServer.get().tokens().contains(token))

        Robolectric.buildService(FunMessagingService::class.java).create().get().onNewToken("fresh-token")
        waitFor { TestServer.get().tokens().contains("fresh-token") }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }
}
