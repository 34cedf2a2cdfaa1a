package app.home.api;

import com.milavia.sticker.maker.data.model.StickerResource;
import com.kika.network.bean.Result;

import q.q.d;

import t.i0.f_2;
import t.i0.t_2;

public interface HomeApi {
    /**
     * Fetches one page of stickers for a page name; the result arrives through the continuation.
     */
    @f_2("v1/stickermaker/stickers/list")
    Object loadStickers(@t_2("pageName") String pageName, @t_2("pageNum") int pageNum, @t_2("pageSize") int pageSize, d<? super Result<StickerResource.StickerResList>> continuation);

}
