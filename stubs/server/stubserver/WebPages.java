/*
 * Part of the stand-in API server (see StubServer): the plain web pages the app opens (about,
 * terms, the ads' landing pages). The app's links name placeholder hosts (shop.example,
 * m.store.example, static.example ...); its web view loads them from this server as
 * /h5/HOST/PATH. Pages link back into the app with its scheme (vshuaxin://...).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class WebPages implements StubServer.Module {

    public static final String PREFIX = "/h5/";

    /** host/path -> {title, body (HTML)} */
    static final Map<String, String[]> PAGES = new LinkedHashMap<String, String[]>();

    static {
        page("shop.example/", "关于花信",
                "<p id=\"introduction\">花信是一家鲜花特卖商城：每天 10:00 和 20:00 两场特卖，按省份就近仓库发货。</p>"
                        + "<p>收藏喜欢的品牌即可查看它的商品，每场最多收藏 5 个品牌。</p>"
                        + "<p><a href=\"vshuaxin://Mall\">去逛逛今日特卖</a></p>");
        page("share.example/", "花信特卖分享",
                "<p>好友分享给你一场花信特卖，打开花信查看。</p><p><a href=\"vshuaxin://Home\">打开花信</a></p>");
        page("static.example/terms/service.html", "花信服务条款",
                "<p>一、用户注册即表示同意本条款。</p><p>二、特卖商品数量有限，以实际下单为准。</p>"
                        + "<p>三、购物车中的商品保留 20 分钟，超时将释放库存。</p>");
        page("m.store.example/8e6a", "花信用户服务协议",
                "<p>本协议是您与花信之间关于使用花信服务所订立的协议。</p><p>绑定或找回手机号时，请确认手机号为本人所有。</p>");
        page("m.store.example/", "花信官网", "<p>花信 - 每天两场鲜花特卖。</p>");
        page("m.store.example/act/spring.html", "春日花礼",
                "<p>春日花礼，全场 3.5 折起。</p>"
                        + "<p><a href=\"vshuaxin://GoodsDetail?goodsId=54850260\">红玫瑰花束 立即抢购</a></p>"
                        + "<p><a href=\"vshuaxin://CollectionBrand\">查看我收藏的品牌</a></p>");
        page("m.store.example/act/collect.html", "收藏有礼",
                "<p>收藏品牌，开场即可抢购它的商品。</p><p><a href=\"vshuaxin://CollectionGoods\">查看我收藏的商品</a></p>");
    }

    private static void page(String key, String title, String body) {
        PAGES.put(key, new String[]{title, body});
    }

    @Override
    public void register(StubServer s) {
        s.rawRoute(PREFIX, req -> {
            String key = req.path.substring(PREFIX.length());
            if (key.indexOf('/') < 0) {
                key = key + "/";
            }
            String[] page = PAGES.get(key);
            if (page == null) {
                throw new ApiError(404, "页面不存在: " + key);
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<title>" + page[0] + "</title></head><body><h1>" + page[0] + "</h1>" + page[1]
                    + "</body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        });
    }
}
