/*
 * Drives account login and logout through Interface against the local GameServer that AppTest
 * starts for each test, and checks each answer recorded in an Answer. The callbacks arrive
 * asynchronously, so each assertion first waits with await for a count of answers on one Answer.
 * When an Answer is reused across calls, later answers pile up behind earlier ones, which is why
 * the awaited counts rise from 1 to 2. Login answers are JSON whose "result" object carries the
 * user's fields, and user() pulls that object out.
 */
package com.PelnoVia;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Accounts on the game server stand-in, through Interface.
 */
public class AccountTest extends AppTest {

    /**
     * JUnit runs this after AppTest.launch, so the activity already exists when privacy is agreed.
     */
    @Before
    public void agree() {
        Interface.AgreePrivacy("1");
    }

    /**
     * Parses a login answer and returns its "result" object; it throws JSONException if the text
     * is not JSON or has no such key.
     */
    private static JSONObject user(String loginJson) throws Exception {
        return new JSONObject(loginJson).getJSONObject("result");
    }

    /**
     * Returns the newest answer and throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> answers) {
        return answers.get(answers.size() - 1);
    }

    @Test
    public void guestLoginsGiveTheDevicesUser() throws Exception {
        // Before any login, the stored login data and the last login type are both reported as
        // errors, two in all on one Answer.
        Answer before = new Answer();
        Interface.GetLoginData("", before);
        Interface.GetLoginLastType("", before);
        assertEquals(2, await(before, 2).error.size());

        Answer asGuest = new Answer();
        Interface.LoginAsGuest(asGuest);
        String uid = user(await(asGuest, 1).success.get(0)).getString("uid");
        Answer byType = new Answer();
        // Logging in by type "hwGuest" must yield the same uid as the guest login just made.
        Interface.LoginByType("hwGuest", byType);
        String login = await(byType, 1).success.get(0);
        assertEquals(uid, user(login).getString("uid"));

        Answer data = new Answer();
        Interface.GetLoginData("", data);
        Interface.GetLoginLastType("", data);
        // The stored login data must equal the last login answer text exactly, and the last type
        // must be "hwGuest"; List.of compares in order, so the GetLoginData answer must arrive
        // first.
        assertEquals(List.of(login, "hwGuest"), await(data, 2).success);
    }

    @Test
    public void aLoginWithTheServerDownFailsWithCode6() throws Exception {
        // With the server stopped before the login, the request fails and the error JSON carries
        // code 6.
        server.stop();
        Answer answer = new Answer();
        Interface.LoginAsGuest(answer);
        assertEquals(6, new JSONObject(await(answer, 1).error.get(0)).getInt("code"));
    }

    @Test
    public void tokenLoginGivesTheTokensUser() throws Exception {
        Answer guest = new Answer();
        Interface.LoginAsGuest(guest);
        JSONObject user = user(await(guest, 1).success.get(0));

        Answer byToken = new Answer();
        Interface.GetLoginByToken(user.getString("token"), byToken);
        assertEquals(user.getString("uid"), user(await(byToken, 1).success.get(0)).getString("uid"));
        // The refusal is this Answer's second answer, so await waits for 2; it is error[0] because
        // the first answer was a success.
        Interface.GetLoginByToken("unknown", byToken);
        JSONObject refusal = new JSONObject(await(byToken, 2).error.get(0));
        assertEquals(-1, refusal.getInt("code"));
        assertEquals("unknown token", refusal.getString("msg"));
    }

    @Test
    public void passwordLogin() throws Exception {
        // addAccount returns the new account's uid, which the password login must hand back.
        String uid = server.addAccount("demo", "pw");
        Answer answer = new Answer();
        Interface.LoginByPwd("{\"account\":\"demo\",\"pwd\":\"pw\"}", answer);
        assertEquals(uid, user(await(answer, 1).success.get(0)).getString("uid"));
        // Reuses answer, so success[0] comes from the first login and error[0] from the wrong
        // password.
        Interface.LoginByPwd("{\"account\":\"demo\",\"pwd\":\"bad\"}", answer);
        assertEquals("wrong account or password", new JSONObject(await(answer, 2).error.get(0)).getString("msg"));
    }

    @Test
    public void phoneCodesLogInAndBind() throws Exception {
        Answer code = new Answer();
        Interface.GetPhoneLoginVerify("5550001", code);
        // A code is requested first so that server.phoneCode can return the code the server issued
        // for that phone.
        await(code, 1);
        Answer login = new Answer();
        // Code "x" is refused, giving one error before the real code succeeds as the second
        // answer.
        Interface.LoginWithPhone("{\"phoneId\":\"5550001\",\"code\":\"x\"}", login);
        assertEquals(1, await(login, 1).error.size());
        Interface.LoginWithPhone("{\"phoneId\":\"5550001\",\"code\":\"" + server.phoneCode("5550001") + "\"}", login);
        assertEquals("5550001", user(await(login, 2).success.get(0)).getString("phone"));

        Answer guest = new Answer();
        Interface.LoginAsGuest(guest);
        String uid = user(await(guest, 1).success.get(0)).getString("uid");
        Answer bind = new Answer();
        // The verify request for the new phone also answers on bind, so the bind result is read
        // with last() from the success list.
        Interface.GetPhoneBindVerify("{\"phoneId\":\"5550002\",\"userId\":\"" + uid + "\"}", bind);
        await(bind, 1);
        Interface.BindPhone("{\"phoneId\":\"5550002\",\"code\":\"" + server.phoneCode("5550002") + "\"}", bind);
        assertEquals(uid, user(last(await(bind, 2).success)).getString("uid"));

        Answer check = new Answer();
        // Each check is awaited before the next call, so success[0] belongs to 5550002, bound
        // above ("1"), and success[1] to 5550003, never used ("0").
        Interface.CheckPhoneReg("5550002", check);
        await(check, 1);
        Interface.CheckPhoneReg("5550003", check);
        await(check, 2);
        assertEquals("1", user(check.success.get(0)).getString("bind"));
        assertEquals("0", user(check.success.get(1)).getString("bind"));
    }

    @Test
    public void snsInfoLogsInItsUser() throws Exception {
        Answer answer = new Answer();
        Interface.LoginBySns("{\"snsId\":\"google:42\",\"snsToken\":\"t\"}", answer);
        JSONObject user = user(await(answer, 1).success.get(0));
        // The SNS user's name is "sns" followed by its uid; for example, uid 7 would give "sns7".
        assertEquals("sns" + user.getString("uid"), user.getString("userName"));
    }

    @Test
    public void logoutsEndTheSession() throws Exception {
        Answer data = new Answer();
        // Runs the same flow once for each logout call, and each pass adds one GetLoginData answer
        // to the shared data Answer.
        for (String logout : new String[]{"LoginOut", "LoginOutBind"}) {
            Answer guest = new Answer();
            Interface.LoginAsGuest(guest);
            await(guest, 1);
            if (logout.equals("LoginOut")) {
                // The sdk name matches the guest login just made.
                Interface.LoginOut("{\"sdkName\":\"hwGuest\",\"cleanSdk\":true}");
            } else {
                Interface.LoginOutBind("{\"type\":\"hwGuest\"}");
            }
            Interface.GetLoginData("", data);
        }
        // Two errors with the same text show that each logout cleared the login data its own guest
        // login saved.
        assertEquals(List.of("Not found Login Data.", "Not found Login Data."), await(data, 2).error);
    }
}
