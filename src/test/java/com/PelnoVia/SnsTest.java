/*
 * Exercises Google and Facebook sign-in, account binding and Facebook sharing through Interface
 * and the event bus. Logins are checked by counting requests on the server's SNS login and token
 * login paths and by the uid in each answer. The tests expect answerDialogs to return 1 when a
 * Facebook screen is needed and 0 when a cached token is used. The outcome of the next Google or
 * Facebook prompt is set beforehand with nextSignIn or nextAnswer.
 */
package com.PelnoVia;

import android.content.Context;

import androidx.credentials.CredentialManager;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.facebook.FacebookActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Google and Facebook sign-in and Facebook share, through Interface, over the sign-in stand-ins.
 */
public class SnsTest extends AppTest {

    /**
     * Reads the uid from the newest success, since tests reuse one Answer across logins.
     */
    private static String uid(Answer answer) throws Exception {
        return new JSONObject(answer.success.get(answer.success.size() - 1)).getJSONObject("result").getString("uid");
    }

    /**
     * Reads the code from the newest error; below, a cancel gives 5 and an error gives 2.
     */
    private static int code(Answer answer) throws Exception {
        return new JSONObject(answer.error.get(answer.error.size() - 1)).getInt("code");
    }

    private int received(String path) {
        return server.received(path).size();
    }

    @Test
    public void googleSignInLogsInThenTheSavedTokenDoes() throws Exception {
        Interface.AgreePrivacy("1");
        Answer login = new Answer();
        Interface.LoginByType("hwGoogle", login);
        // The first Google login goes through the SNS login with a "google:" id; the second uses
        // the saved token: one token login, no new SNS login, same uid.
        String uid = uid(await(login, 1));
        assertTrue(server.received(LoginNetMsgCenter.SNS_LOGIN).get(0).getString("snsId").startsWith("google:"));

        Interface.LoginByType("hwGoogle", login);
        assertEquals(uid, uid(await(login, 2)));
        assertEquals(1, received(LoginNetMsgCenter.SNS_LOGIN));
        assertEquals(1, received(LoginNetMsgCenter.TOKEN_LOGIN));

        // A logout with cleanSdk drops the saved token, so the next login signs in again, a second
        // SNS login, and gets the same uid.
        Interface.LoginOut("{\"sdkName\":\"\",\"cleanSdk\":true}");
        Interface.LoginByType("hwGoogle", login);
        assertEquals(uid, uid(await(login, 3)));
        assertEquals(2, received(LoginNetMsgCenter.SNS_LOGIN));
    }

    @Test
    public void aRefusedTokenShowsTheSignInWhichMayBeCancelledOrFail() throws Exception {
        Context app = controller.get().getApplicationContext();
        // The saved token "stale" makes the token login fail, so the sign-in is shown.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("ty_sdk_google_login_token", "stale").commit();
        Interface.AgreePrivacy("1");
        Answer login = new Answer();
        CredentialManager.nextSignIn(CredentialManager.Outcome.CANCEL);
        Interface.LoginByType("hwGoogle", login);
        // A cancelled sign-in answers 5 after the one token login.
        assertEquals(5, code(await(login, 1)));
        assertEquals(1, received(LoginNetMsgCenter.TOKEN_LOGIN));

        CredentialManager.nextSignIn(CredentialManager.Outcome.ERROR);
        Interface.LoginByType("hwGoogle", login);
        assertEquals(2, code(await(login, 2)));
        // After these failures the stale token is not tried again: the third login succeeds with
        // default sign-in and the token login count stays 1.
        Interface.LoginByType("hwGoogle", login);
        await(login, 3);
        assertEquals(1, login.success.size());
        assertEquals(1, received(LoginNetMsgCenter.TOKEN_LOGIN));
    }

    @Test
    public void facebookLoginThenTheCachedTokenUntilLogout() throws Exception {
        Interface.AgreePrivacy("1");
        Answer login = new Answer();
        Interface.LoginByType("hwFacebook", login);
        // The first Facebook login opens one screen; the second uses the cached token: no screen,
        // same uid and the same snsToken sent again.
        assertEquals(1, answerDialogs());
        String uid = uid(await(login, 1));
        JSONObject sns = server.received(LoginNetMsgCenter.SNS_LOGIN).get(0);
        assertTrue(sns.getString("snsId").startsWith("fb:"));

        Interface.LoginByType("hwFacebook", login);
        assertEquals(0, answerDialogs());
        assertEquals(uid, uid(await(login, 2)));
        assertEquals(sns.getString("snsToken"), server.received(LoginNetMsgCenter.SNS_LOGIN).get(1).getString("snsToken"));

        // After a cleaning logout the screen is needed again.
        Interface.LoginOut("{\"sdkName\":\"\",\"cleanSdk\":true}");
        Interface.LoginByType("hwFacebook", login);
        assertEquals(1, answerDialogs());
        assertEquals(uid, uid(await(login, 3)));
    }

    @Test
    public void facebookCancelKeepsTheSessionAnErrorLogsOut() throws Exception {
        Interface.AgreePrivacy("1");
        Answer login = new Answer();
        FacebookActivity.nextAnswer(FacebookActivity.Outcome.CANCEL);
        Interface.LoginByType("hwFacebook", login);
        answerDialogs();
        assertEquals(5, code(await(login, 1)));
        // A cancel answers 5 without a Facebook logOut; an error answers 2 and logs out once;
        // neither reaches the SNS login.
        assertEquals(0, ShadowLog.getLogsForTag("Facebook").stream().filter(l -> l.msg.equals("logOut")).count());

        FacebookActivity.nextAnswer(FacebookActivity.Outcome.ERROR);
        Interface.LoginByType("hwFacebook", login);
        answerDialogs();
        assertEquals(2, code(await(login, 2)));
        assertEquals(1, ShadowLog.getLogsForTag("Facebook").stream().filter(l -> l.msg.equals("logOut")).count());
        assertEquals(0, received(LoginNetMsgCenter.SNS_LOGIN));
    }

    @Test
    public void identitiesAreGivenBoundAndChecked() throws Exception {
        Interface.AgreePrivacy("1");
        Answer check = new Answer();
        Interface.CheckIdentity("hwGoogle", check);
        JSONObject none = new JSONObject(await(check, 1).success.get(0));
        // The check gives -1 before binding and 0 after; the snsId it carries must be the one
        // binding returns.
        assertEquals(-1, none.getInt("code"));
        String snsId = new JSONObject(none.getString("sns")).getString("snsId");

        Answer guest = new Answer();
        Interface.LoginAsGuest(guest);
        String uid = uid(await(guest, 1));
        Answer bind = new Answer();
        Interface.BindAccount("{\"typeChannelName\":\"hwGoogle\",\"uId\":\"" + uid + "\"}", bind);
        assertEquals(snsId, new JSONObject(await(bind, 1).success.get(0)).getJSONObject("result").getString("snsId"));
        Interface.CheckIdentity("hwGoogle", check);
        assertEquals(0, new JSONObject(await(check, 2).success.get(1)).getInt("code"));

        Answer login = new Answer();
        Interface.LoginByType("hwGoogle", login);
        // A Google login now reaches the bound guest's uid.
        assertEquals(uid, uid(await(login, 1)));

        // GetSnsInfo for both networks must give identities without logging in: no new SNS or
        // token login and no further login answer.
        int tokenLogins = received(LoginNetMsgCenter.TOKEN_LOGIN);
        Answer info = new Answer();
        Interface.GetSnsInfo("hwGoogle", info);
        await(info, 1);
        Interface.GetSnsInfo("hwFacebook", info);
        answerDialogs();
        await(info, 2);
        assertEquals(snsId, new JSONObject(info.success.get(0)).getString("snsId"));
        assertTrue(new JSONObject(info.success.get(1)).getString("snsId").startsWith("fb:"));
        assertEquals(1, received(LoginNetMsgCenter.SNS_LOGIN));
        assertEquals(tokenLogins, received(LoginNetMsgCenter.TOKEN_LOGIN));
        assertEquals(1, login.success.size());
    }

    @Test
    public void facebookSharesALink() throws Exception {
        Interface.AgreePrivacy("1");
        List<String> outcomes = new ArrayList<>();
        FacebookShareData.ResultCallback callback = new FacebookShareData.ResultCallback() {
            @Override
            public void onShareSuccess(FacebookShareData data) {
                outcomes.add("success " + data.getLink());
            }

            @Override
            public void onShareFail(FacebookShareData data, String code, String msg) {
                outcomes.add(code);
            }
        };
        // A link opens the share screen and succeeds; plain text "level 3" opens nothing and fails
        // with 1001; a cancelled share fails with 1002.
        EventBus.publish("FB_SHARE_ENTITY", new FacebookShareData(controller.get(), "https://example.org/level/3", callback));
        assertEquals(1, answerDialogs());
        EventBus.publish("FB_SHARE_ENTITY", new FacebookShareData(controller.get(), "level 3", callback));
        assertEquals(0, answerDialogs());
        FacebookActivity.nextAnswer(FacebookActivity.Outcome.CANCEL);
        EventBus.publish("FB_SHARE_ENTITY", new FacebookShareData(controller.get(), "https://example.org/level/3", callback));
        answerDialogs();
        assertEquals(List.of("success https://example.org/level/3", "1001", "1002"), outcomes);
    }
}
