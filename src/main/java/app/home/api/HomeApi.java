/*
 * Retrofit interface that fetches one page of stickers by page name, page number and page size.
 * The Continuation parameter makes it a Kotlin suspend call that yields a Result-wrapped sticker
 * list.
 */
package app.home.api;

import com.milavia.sticker.maker.data.model.StickerResource;
import com.kika.network.bean.Result;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {
    @GET("v1/stickermaker/stickers/list")
    Object loadStickers(@Query("pageName") String pageName, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Continuation<? super Result<StickerResource.StickerResList>> continuation);

}
