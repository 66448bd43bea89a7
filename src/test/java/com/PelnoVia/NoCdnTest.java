package com.PelnoVia;

import android.content.Intent;

import com.raldarel.aggregate.AggregateSDKActivity;
import com.raldarel.aggregate.api.utils.BootParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A launch intent without a CDN URL.
 */
public class NoCdnTest extends AppTest {

    @Override
    protected Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AggregateSDKActivity.class)
                .putExtra(BootParams.EXTRA_SERVER_URL, server.url());
    }

    @Test
    public void cdnUrlIsAnErrorWithoutOne() {
        Answer answer = new Answer();
        Interface.GetCdnUrl("", answer);
        assertEquals(List.of(""), answer.error);
    }
}
