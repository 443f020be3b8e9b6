package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Query of login_bind_mobile (HXSessionManager.bind): binds a mobile to an account signed in
 * through another platform. Nothing in the app builds one yet, so it carries only the base
 * fields.
 */
public class BindParam extends BaseParam {
}
