/*
 * Retrofit endpoint that fetches one page of explore content by page number and page size. The
 * Continuation parameter makes it a Kotlin suspend function whose value is a Result wrapping
 * ExploreData.
 */
package app.sticker.maker.core.explore.remote;

import com.milavia.sticker.maker.data.model.ExploreData;
import com.kika.network.bean.Result;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExploreService {
    @GET("/v1/stickermaker/explore")
    Object getExplore(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Continuation<? super Result<ExploreData>> continuation);
}
