/*
 * request copies the form and runs a blocking HttpClientWrapper post, with no token, on a shared
 * pool of daemon threads. A Handler on the main looper then hands the result to the callback. The
 * wrapper turns every failure into status 0, so the callback still runs when no answer arrives.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ResponseCallback;
import util.HttpClientWrapper;

/**
 * Sends a form POST on a background thread and hands its http.HttpResponse to the callback on the
 * main thread.
 */
public class NetworkHandler {
    /**
     * The cached pool reuses idle threads and adds new ones when requests overlap; as daemons, the
     * threads do not keep the process running for pending requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "network");
        thread.setDaemon(true);
        return thread;
    });
    private static final NetworkHandler INSTANCE = new NetworkHandler();

    protected NetworkHandler() {
    }

    public static NetworkHandler getInstance() {
        return INSTANCE;
    }

    public void request(final String url, List<NameValuePair> params, final int timeoutSec,
            final ResponseCallback callback) {
        // The copy is taken on the calling thread, so later changes to the caller's list do not
        // reach the form being sent; a null list throws here, before anything runs in the
        // background.
        final List<NameValuePair> form = new ArrayList<NameValuePair>(params);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final http.HttpResponse response = new HttpClientWrapper().post(url, form, null, timeoutSec);
            mainHandler.post(() -> callback.callback(response));
        });
    }
}
