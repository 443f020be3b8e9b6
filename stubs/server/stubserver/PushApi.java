/*
 * Part of the stand-in API server (see StubServer): stands in for the push server the app polls
 * (com.jalsalia.sdk.push). It keeps a queue of messages per device (the app's mid); a poll from the
 * device, with the token the app derives from its mid and app name, takes the waiting messages off
 * the queue. Tests queue a message through PushApi.of(server).queue(...).
 */
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.ApiError;

public class PushApi implements StubServer.Module {

    private static final Map<StubServer, PushApi> BY_SERVER = new ConcurrentHashMap<StubServer, PushApi>();

    /** The push part of a running server. */
    public static PushApi of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** messages waiting per device */
    private final Map<String, Deque<Map<String, Object>>> queues = new ConcurrentHashMap<String, Deque<Map<String, Object>>>();
    /** polls seen per device */
    private final Map<String, AtomicInteger> polls = new ConcurrentHashMap<String, AtomicInteger>();
    private final AtomicInteger nextId = new AtomicInteger(1001);

    @Override
    public void register(StubServer s) {
        BY_SERVER.put(s, this);
        // a device's poll: its waiting messages, which leave the queue
        s.route("/push/fetch/v1", req -> {
            String mid = req.need("mid");
            String appName = req.need("app_name");
            String token = UUID.nameUUIDFromBytes((mid + appName).getBytes(StandardCharsets.UTF_8)).toString();
            if (!token.equals(req.str("token"))) {
                throw new ApiError(401, "设备令牌无效");
            }
            polls.computeIfAbsent(mid, k -> new AtomicInteger()).incrementAndGet();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            Deque<Map<String, Object>> queue = queues.get(mid);
            if (queue != null) {
                synchronized (queue) {
                    while (!queue.isEmpty()) {
                        out.add(queue.poll());
                    }
                }
            }
            return out;
        });
    }

    /**
     * Queues a message for a device: its target (type and value, as the app's push types) and its
     * texts. Returns the message's push id.
     */
    public String queue(String mid, int type, String value, String title, String content) {
        String pushId = "p" + nextId.getAndIncrement();
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("push_id", pushId);
        msg.put("msg_type", type);
        msg.put("title", title);
        msg.put("content", content);
        Map<String, Object> target = new LinkedHashMap<String, Object>();
        target.put("type", type);
        target.put("value", value);
        msg.put("custom_property", new Gson().toJson(target));
        if (type == 13 || type == 14) {
            Map<String, Object> added = new LinkedHashMap<String, Object>();
            added.put("url", value);
            msg.put("special_data", java.util.Collections.singletonMap("added", added));
        }
        Deque<Map<String, Object>> queue = queues.computeIfAbsent(mid, k -> new ArrayDeque<Map<String, Object>>());
        synchronized (queue) {
            queue.add(msg);
        }
        return pushId;
    }

    /** How many polls the device made. */
    public int polls(String mid) {
        AtomicInteger n = polls.get(mid);
        return n == null ? 0 : n.get();
    }
}
