/*
 * Static entry points for feed data. Each method builds a request object and hands it to the
 * engine returned by HttpEngineFactory. It wraps the caller's ModelRequestListener with
 * SimpleRequestListener.of and executes the request. The methods share no state, and results reach
 * the caller only through the listener.
 */
package com.pelvevio.biz.feed;

import com.fentavex.biz.base.request.ModelRequestListener;
import com.fentavex.biz.base.request.SimpleRequestListener;
import com.zenredex.lib.net.HttpEngineFactory;
import com.pelvevio.biz.feed.data.FeedCategoryInfo;
import com.pelvevio.biz.feed.data.FeedHomeResult;
import com.pelvevio.biz.feed.data.FeedLivesResultInfo;
import com.pelvevio.biz.feed.data.FeedLivesTeenResultInfo;
import com.pelvevio.biz.feed.request.BizFeedCategoryRequest;
import com.pelvevio.biz.feed.request.BizFeedHomeRequest;
import com.pelvevio.biz.feed.request.BizFeedLivesRequest;
import com.pelvevio.biz.feed.request.BizFeedTeenLivesRequest;

import java.util.ArrayList;

public class BizFeed {

    /**
     * 拉取流列表接口
     *
     * @param pid      当前页的标识
     * @param cate     视频分类
     * @param offset   视频偏移量
     * @param count    视频拉取数量
     * @param listener 请求监听对象实例
     */
    public static void fetchLives(String pid, String cate, int offset, int count,
            ModelRequestListener<FeedLivesResultInfo> listener) {
        // Paging is set by offset and count: with count 20, the second page is offset 20 and the
        // third is offset 40. pid and cate are passed through unchanged.
        BizFeedLivesRequest request = BizFeedLivesRequest.create()
                .setPid(pid)
                .setCateId(cate)
                .setOffset(offset)
                .setNum(count);
        // The model listener is adapted through SimpleRequestListener.of before execute, the same
        // pattern every method here uses.
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    /**
     * 拉取首页数据
     *
     * @param listener 请求监听对象实例
     */
    public static void fetchHome(ModelRequestListener<FeedHomeResult> listener) {
        // The home request is built with its constructor and takes no parameters.
        BizFeedHomeRequest request = new BizFeedHomeRequest();
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    /**
     * 拉取列表的分类信息
     *
     * @param listener 请求监听对象实例
     */
    public static void fetchCategories(ModelRequestListener<ArrayList<FeedCategoryInfo>> listener) {
        // The category request takes no parameters; the listener receives the categories as a
        // list.
        BizFeedCategoryRequest request = BizFeedCategoryRequest.create();
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    /**
     * 青少年模式-拉取热门视频列表
     *
     * @param listener 请求监听对象实例
     */
    public static void fetchTeenLives(ModelRequestListener<FeedLivesTeenResultInfo> listener) {
        // The teen-mode request takes no parameters; unlike fetchLives, it sets no page or
        // category.
        BizFeedTeenLivesRequest request = BizFeedTeenLivesRequest.create();
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }
}
