package com.jalsalia.sdk.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 轮询得到的一条推送消息: the message the push server hands out for this device. Its target (type
 * and value, see PushUtils.onPageJump) is in custom_property, a JSON object
 * {"type":100,"value":"gid"}; web targets carry their URL in special_data.added.url.
 */
public class HttpPushMessage implements Serializable {

    private String push_id;
    private int msg_type;
    private String title;
    private String content;
    private String title_color;
    private String content_color;
    private String bg_color;
    private String custom_property;
    private SpecialData special_data;

    /** Extra data of a message, e.g. the page a web message opens. */
    public static class SpecialData implements Serializable {

        private Added added;

        public Added getAdded() {
            return added;
        }

        public static class Added implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public String getPush_id() {
        return push_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getCustom_property() {
        return custom_property;
    }

    public SpecialData getSpecialData() {
        return special_data;
    }

    /** The target's type from custom_property, -1 when it has none. */
    public int getType() {
        JSONObject custom = customProperty();
        return custom == null ? -1 : custom.optInt("type", -1);
    }

    /** The target's value from custom_property (a goods id, a brand id, a URL ...). */
    public String getValue() {
        JSONObject custom = customProperty();
        return custom == null ? "" : custom.optString("value", "");
    }

    private JSONObject customProperty() {
        if (custom_property == null || custom_property.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(custom_property);
        } catch (JSONException e) {
            MqttService.log("bad custom_property: " + custom_property);
            return null;
        }
    }
}
