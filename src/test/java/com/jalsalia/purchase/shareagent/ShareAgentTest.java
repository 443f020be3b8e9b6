package com.jalsalia.purchase.shareagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.ui.ShareActivity;
import com.synerel.sdk.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShareApi;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareAgentTest {

    /** The product page's share: WeChat friends and moments, scene YOUR_SHARE_APP_KEY. */
    private static final String PRODUCT_SCENE = "YOUR_SHARE_APP_KEY";

    @Test
    public void sharingProductToWeChatAnswersNotInstalledAndSendsNothing() {
        ShareApi server = ShareApi.of(StubServer.start());
        int contentsBefore = server.contentsIssued(PRODUCT_SCENE);
        int reportsBefore = server.reports(PRODUCT_SCENE).size();
        Application app = RuntimeEnvironment.getApplication();
        final int[] result = {-1};

        ShareAgentCreator.getShareController().startShare(app, PRODUCT_SCENE, 3, "a=羊绒大衣", null,
                "http://shop.example/#good?gid=1001", (status, content) -> result[0] = status);
        Intent panel = shadowOf(app).getNextStartedActivity();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, panel).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ishare_wx_timeline).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ishare_qq).getVisibility());

        activity.findViewById(R.id.ishare_wx_friend).performClick();
        Wait.until(() -> result[0] != -1);

        assertEquals(4, result[0]);
        assertEquals("您还没有安装该客户端，暂时无法分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // no content was asked for the channel and no share was reported
        assertEquals(contentsBefore, server.contentsIssued(PRODUCT_SCENE));
        assertEquals(reportsBefore, server.reports(PRODUCT_SCENE).size());
    }
}
