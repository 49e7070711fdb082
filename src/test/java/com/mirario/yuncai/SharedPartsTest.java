/*
 * Checks shared parts outside any screen: NetworkHandler's timeout path and the thread its
 * callback runs on, the key-value store chosen by the saved gid, and StringUtils and NumberUtil
 * formatting.
 */
package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import dao.KeyValueMapDao;
import http.HttpResponse;
import network.NetworkHandler;
import prefs.GroupIdStore;
import util.NumberUtil;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    public void requestWithoutAnswerInTimeGivesStatusZeroOnTheMainThread() throws Exception {
        // The server takes one connection and holds it for 5 seconds without answering. That is
        // longer than the 1-second timeout, so the read times out and the wrapper gives status 0.
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket ignored = silent.accept()) {
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                }
            }).start();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gid", "g"));
            HttpResponse[] reply = new HttpResponse[1];
            // The callback stores the reply only when it runs on the thread that called request.
            // On any other thread it stores null, and the wait would not end.
            Thread main = Thread.currentThread();
            NetworkHandler.getInstance().request("http://127.0.0.1:" + silent.getLocalPort() + "/account/x", params, 1,
                    response -> reply[0] = Thread.currentThread() == main ? (HttpResponse) response : null);
            TestSupport.waitFor(() -> reply[0] != null);
            assertEquals(0, reply[0].getStatusCode());
        }
    }

    @Test
    public void storeIsTheOneOfTheSavedGid() {
        Context context = RuntimeEnvironment.getApplication();
        // Switching the saved gid from "a" to "b" and reopening gives a store without "a"'s token.
        // After switching back to "a", the plain getInstance returns "ta" again.
        new GroupIdStore(context).save("a");
        KeyValueMapDao.getInstance(context).put("deviceToken", "ta");
        new GroupIdStore(context).save("b");
        KeyValueMapDao reopened = KeyValueMapDao.getInstance(context, true);
        assertNull(reopened.get("deviceToken"));
        reopened.put("deviceToken", "tb");
        new GroupIdStore(context).save("a");
        assertEquals("ta", KeyValueMapDao.getInstance(context).get("deviceToken"));
    }

    @Test
    public void formatsAmountsPhonesAndLimits() {
        assertEquals("12.50", StringUtils.formatAmount("12.5"));
        // HALF_UP rounding turns 0.125 at scale 2 into 0.13. The phone keeps its first three and
        // last four digits, 138 and 0000.
        assertEquals("0.13", StringUtils.formatAmount("0.125"));
        assertEquals("138****0000", StringUtils.formatByType("13812340000", "phone"));
        // The "0.##" pattern drops the fraction, so 200.0 gives "200"; encrypt must give the same
        // digest as encode.
        assertEquals("200", NumberUtil.format(200.0));
        assertEquals(StringUtils.encode("1235"), StringUtils.encrypt("1235"));
    }
}
