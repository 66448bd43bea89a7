/*
 * Drives Interface's help and optional-module calls and checks what reaches the log or the Answer.
 * The help calls are compared against one ordered list of log lines under the "AIHelp" tag.
 * Initialisation, each show, the user info calls and the language switch must therefore appear in
 * exactly that order. Each optional-module call must leave success empty and add one error, except
 * the crash call, which only logs.
 */
package com.PelnoVia;

import com.raldarel.aggregate.api.SecurityWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * AIHelp through its stand-in, and the modules this build leaves out through their Empty class.
 */
public class ModulesTest extends AppTest {

    /**
     * Runs pending main-looper work first, so messages posted there are logged before the tag is
     * read; returns only the message texts, in log order.
     */
    private static List<String> logs(String tag) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            texts.add(item.msg);
        }
        return texts;
    }

    @Test
    public void aiHelpGetsTheGamesValues() {
        // An empty entrance id gives the configured default, shown in the expected log as E001,
        // while E9 is passed as given.
        Interface.ShowAIHelp("");
        Interface.ShowAIHelp("E9");
        ShadowLooper.idleMainLooper();
        // Only userId and userName reach login; the expected line shows serverId, userTags and
        // customData as null and "other" dropped.
        Interface.SetAIHelpUserInfo("{\"userId\":\"u1\",\"userName\":\"n\",\"other\":\"x\"}");
        Interface.ResetAIHelpUserInfo("");
        Interface.UpdateLanguage("fr");
        assertEquals(List.of("enableLogging enable=false", "registerAsyncEventListener type=INITIALIZATION",
                "initialize domain=game.help.example.com appId=game_app_id language=en",
                "show entranceId=E001", "show entranceId=E9",
                "login userId=u1 userName=n serverId=null userTags=null customData=null",
                "setPushTokenAndPlatform token= platform=FIREBASE", "resetUserInfo",
                "updateSDKLanguage language=fr"), logs("AIHelp"));
    }

    @Test
    public void modulesNotInThisBuildAnswerWithAnError() {
        Answer answer = new Answer();
        Interface.Survey("{\"citizenId\":\"1\",\"playerName\":\"p\"}", answer);
        Interface.InitThirdSDK("bugly", answer);
        Interface.GetInstallReferrer("", answer);
        // TestCrash adds no answer and is checked through the "Empty" log instead, which is why
        // four calls give three errors.
        Interface.TestCrash("0", answer);
        assertEquals(0, answer.success.size());
        assertEquals(List.of("Call the empty implementation of SurveyWrapper",
                "Call the empty implementation of BuglyWrapper",
                "Call the empty implementation of InstallReferrerWrapper"), answer.error);
        assertTrue(logs("Empty").contains("testCrash JAVA"));

        // security falls back to a proxy that does nothing
        SecurityWrapper security = SecurityWrapper.Factory.create(null);
        // random() answering 0 shows the do-nothing fallback returns default values; the
        // self-equality check shows plain object calls still work on it.
        assertEquals(0, security.random());
        assertEquals(security, security);
    }
}
