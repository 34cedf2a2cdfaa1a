/*
 * Declares the paged keyword search request as a Retrofit GET suspend call: the four arguments
 * become query parameters and the continuation receives the wrapped SearchBean result.
 */
package app.search.network;

import com.milavia.sticker.maker.search.model.SearchBean;
import com.kika.network.bean.Result;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("/v1/stickermaker/search")
    Object search(@Query("searchContent") String searchContent, @Query("searchType") int searchType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Continuation<? super Result<SearchBean>> continuation);
}
