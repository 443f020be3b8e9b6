/*
 * Part of the stand-in API server (see StubServer): the signed-in user's profile at the app's
 * ApiConfig paths: the user info with its partial update, the nickname and the avatar (a multipart
 * upload, served back under /avatar/); SessionApi serves the bound mobile. Every request is the
 * user's own, checked with Store.requireUser.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.ApiError;

public class UserApi implements StubServer.Module {

    private static final String USER = "/neptune/user/";

    /** the fields of the user info the app may update */
    private static final List<String> FIELDS = Arrays.asList("birthday", "gender", "telephone", "countryId",
            "provinceId", "cityId", "address", "postCode", "mobile", "email", "areaCode");

    private static class Avatar {
        byte[] image;
        int version;
    }

    /** per user id: the profile fields set so far */
    private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, Avatar> avatars = new ConcurrentHashMap<String, Avatar>();

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route(USER + "info/v1", req -> user(store.requireUser(req)));
        s.route(USER + "info/update/v1", req -> {
            Map<String, String> profile = profile(store.requireUser(req));
            String gender = req.str("gender");
            if (gender != null && !gender.equals("MALE") && !gender.equals("FEMALE")) {
                throw new ApiError(400, "性别不正确");
            }
            String birthday = req.str("birthday");
            if (birthday != null) {
                checkBirthday(birthday, store.now());
            }
            for (String f : FIELDS) {
                if (req.str(f) != null) {
                    profile.put(f, req.str(f));
                }
            }
            return null;
        });
        s.route(USER + "nickname/update/v1", req -> {
            Store.Account a = store.requireUser(req);
            String nickname = req.need("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw new ApiError(400, "昵称须为1-20个字");
            }
            a.nickname = nickname;
            return null;
        });
        s.route(USER + "avatar/update/v1", req -> {
            Store.Account a = store.requireUser(req);
            byte[] image = req.files.get("avatar");
            if (image == null || image.length == 0) {
                throw new ApiError(400, "请选择头像图片");
            }
            Avatar avatar = avatars.computeIfAbsent(a.userId, id -> new Avatar());
            synchronized (avatar) {
                avatar.image = image;
                avatar.version++;
            }
            return null;
        });
        s.rawRoute("/avatar/", req -> {
            String name = req.path.substring("/avatar/".length());
            Avatar avatar = avatars.get(name.replaceAll("_.*", ""));
            if (avatar == null || avatar.image == null) {
                throw new ApiError(404, "没有头像: " + name);
            }
            boolean png = avatar.image.length > 3 && avatar.image[1] == 'P' && avatar.image[2] == 'N';
            return new Object[]{png ? "image/png" : "image/jpeg", avatar.image};
        });
        s.route(USER + "personal_info/v1", req -> {
            Store.Account a = store.requireUser(req);
            Map<String, Object> nick = new LinkedHashMap<String, Object>();
            nick.put("nickname", a.nickname);
            nick.put("userId", Integer.parseInt(a.userId));
            Map<String, Object> avatar = new LinkedHashMap<String, Object>();
            avatar.put("imageUrl", avatarUrl(a));
            avatar.put("width", req.str("width"));
            avatar.put("height", req.str("height"));
            avatar.put("userId", Integer.parseInt(a.userId));
            avatar.put("id", avatars.containsKey(a.userId) ? avatars.get(a.userId).version : 0);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("nickName", nick);
            data.put("avatar", avatar);
            return data;
        });
    }

    private Map<String, String> profile(Store.Account a) {
        return profiles.computeIfAbsent(a.userId, id -> new ConcurrentHashMap<String, String>());
    }

    private Map<String, String> user(Store.Account a) {
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("userId", a.userId);
        user.put("nickName", a.nickname);
        user.put("avatar", avatarUrl(a));
        for (String f : FIELDS) {
            user.put(f, profile(a).get(f));
        }
        if (user.get("mobile") == null) {
            user.put("mobile", a.mobile);
        }
        return user;
    }

    private String avatarUrl(Store.Account a) {
        Avatar avatar = avatars.get(a.userId);
        return avatar == null ? null : StubServer.URL + "/avatar/" + a.userId + "_" + avatar.version + ".jpg";
    }

    /** A day (yyyy-M-d, padded or not) that has come. */
    private static void checkBirthday(String birthday, long now) throws ApiError {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            if (format.parse(birthday).getTime() > now) {
                throw new ApiError(400, "生日不能晚于今天");
            }
        } catch (ParseException e) {
            throw new ApiError(400, "生日格式不正确");
        }
    }
}
