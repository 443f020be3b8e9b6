/*
 * Part of the stand-in API server (see StubServer): stands in for the share server behind the
 * app's share agent (com.jalsalia.purchase.shareagent). It holds the share scenes the app names
 * (brand page, product page) with their tips, makes a scene's content for one channel from the
 * caller's params (a=brand or goods name) with a ticket, and records the share results the app
 * reports against that ticket. Tests read the reports through ShareApi.of(server).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.ApiError;

public class ShareApi implements StubServer.Module {

    /** the channels a scene can be shared to, as the app names them */
    static final List<String> SHARE_TYPES = List.of("weixin", "pyq", "qq", "qzone", "weibo");

    private static final Map<StubServer, ShareApi> BY_SERVER = new ConcurrentHashMap<StubServer, ShareApi>();

    /** The share part of a running server. */
    public static ShareApi of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** A share scene: its texts (with {a} for the caller's a= param), landing page and tips. */
    static class Scene {
        String title;
        String content;
        String page;
        String successTips = "分享成功";
        String failureTips = "分享失败，请稍后再试";
        String unsupportedChannelTips = "暂不支持该分享渠道";
        String uninstalledTips = "您还没有安装该客户端，暂时无法分享";
        String shareContentGetFailedTips = "获取分享内容失败，请稍后再试";

        Scene(String title, String content, String page) {
            this.title = title;
            this.content = content;
            this.page = page;
        }
    }

    /** A share result the app reported. */
    public static class Report {
        public String sceneSession;
        public String shareType;
        public String ticket;
        public int status;
        public String shareContent;
    }

    private final Map<String, Scene> scenes = new LinkedHashMap<String, Scene>();
    /** ticket -> scene id and share type of the content it was issued with */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    private final AtomicInteger nextTicket = new AtomicInteger(1);

    public ShareApi() {
        scenes.put("555a980541483", new Scene("{a}限时特卖", "{a}正在限时特卖，快来看看吧", "brand"));
        scenes.put("YOUR_SHARE_APP_KEY", new Scene("{a}", "我在花信发现了{a}，限时特卖中", "good"));
        scenes.put("SCENE_SESSION_PLACEHOLDER", new Scene("{a}", "我在花信发现了{a}，限时特卖中", "good"));
    }

    @Override
    public void register(StubServer s) {
        BY_SERVER.put(s, this);
        // every scene with its tips, by scene id
        s.route("/neptune/share/scenes/v1", req -> {
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Scene> e : scenes.entrySet()) {
                Scene sc = e.getValue();
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                bean.put("sceneSession", e.getKey());
                bean.put("successTips", sc.successTips);
                bean.put("failureTips", sc.failureTips);
                bean.put("unsupportedChannelTips", sc.unsupportedChannelTips);
                bean.put("uninstalledTips", sc.uninstalledTips);
                bean.put("shareContentGetFailedTips", sc.shareContentGetFailedTips);
                out.put(e.getKey(), bean);
            }
            return out;
        });
        // a scene's content for one channel, made from the caller's params, with a new ticket
        s.route("/neptune/share/scene_content/v1", req -> {
            String sceneId = req.need("sceneSession");
            Scene sc = scenes.get(sceneId);
            if (sc == null) {
                throw new ApiError(404, "分享场景不存在");
            }
            String type = req.need("shareType");
            if (!SHARE_TYPES.contains(type)) {
                throw new ApiError(400, "不支持的分享渠道");
            }
            Map<String, String> params = parseParams(req.str("params"));
            String name = params.getOrDefault("a", "");
            String ticket = "t" + nextTicket.getAndIncrement();
            tickets.put(ticket, new String[]{sceneId, type});
            Map<String, Object> bean = new LinkedHashMap<String, Object>();
            bean.put("sceneSession", sceneId);
            bean.put("shareType", type);
            bean.put("ticket", ticket);
            bean.put("title", sc.title.replace("{a}", name));
            bean.put("content", sc.content.replace("{a}", name));
            bean.put("shareURL", StubServer.URL + "/share/" + sc.page + "?ticket=" + ticket);
            bean.put("imageURL", StubServer.URL + "/img/share_" + sc.page + "_300x300.jpg");
            return bean;
        });
        // the app's report of a share's result, against the ticket of the content it shared
        s.route("/neptune/share/callback/v1", req -> {
            String ticket = req.need("ticket");
            String[] issued = tickets.get(ticket);
            if (issued == null || !issued[0].equals(req.str("sceneSession"))) {
                throw new ApiError(400, "分享票据无效");
            }
            Report r = new Report();
            r.sceneSession = issued[0];
            r.shareType = req.str("shareType");
            r.ticket = ticket;
            r.status = req.intParam("status", 6);
            r.shareContent = req.str("shareContent");
            reports.add(r);
            return null;
        });
    }

    private static Map<String, String> parseParams(String params) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return out;
    }

    /** The share results reported for a scene. */
    public List<Report> reports(String sceneId) {
        List<Report> out = new ArrayList<Report>();
        synchronized (reports) {
            for (Report r : reports) {
                if (r.sceneSession.equals(sceneId)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** How many share contents (tickets) were handed out for a scene. */
    public int contentsIssued(String sceneId) {
        int n = 0;
        for (String[] t : tickets.values()) {
            if (t[0].equals(sceneId)) {
                n++;
            }
        }
        return n;
    }
}
