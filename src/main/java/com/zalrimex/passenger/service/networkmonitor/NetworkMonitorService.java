/*
 * Polls a health URL until it answers, then completes a Bolts task with true. The first check
 * fires 10 seconds after monitoring starts, and each failed check schedules the next one 5 seconds
 * later on the same Handler. The isNetworkMonitoring flag blocks a second loop until a check
 * succeeds.
 */
package com.zalrimex.passenger.service.networkmonitor;

import android.os.Handler;

import bolts.Continuation;
import bolts.Task;

import com.zalrimex.passenger.Application;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class NetworkMonitorService {

    private Runnable checkReachRunnable;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the service, and that thread must have one.
     */
    private Handler networkHandler = new Handler();
    /**
     * Volatile because it is cleared from the check's continuation, which may run on a thread
     * other than the caller's.
     */
    private volatile boolean isNetworkMonitoring = false;
    private Application application;
    private OkHttpClient httpClient;

    public NetworkMonitorService(Application application, OkHttpClient httpClient) {
        this.application = application;
        this.httpClient = httpClient;
    }

    /**
     * Returns a task that completes with true on the first successful check and never with false.
     * While a loop is already running, the call returns null instead of a task.
     */
    public Task<Boolean> monitorSocketHealthPageReachability(final String socketHealthUrl) {

        if (isNetworkMonitoring){
            Timber.d("Is monitoring network..");
            return null;
        }

        isNetworkMonitoring = true;

        final Task.TaskCompletionSource detectNetworkReachableTask = Task.create();


        checkReachRunnable = new Runnable() {
            @Override
            public void run() {
                //do check here
                isSocketHealthUrlReachable(socketHealthUrl)
                        .continueWith(new Continuation<Boolean, Object>() {
                            @Override
                            public Object then(final Task<Boolean> task) throws Exception {

                                Boolean result = task.getResult();
                                Timber.d("Reachable task result : %s",result);

                                // A false result reposts this same runnable after 5 seconds, so
                                // the loop has no retry limit.
                                if (!result) {
                                    Timber.d("Internet is not reachable , trying in 5 sec again...");
                                    networkHandler.postDelayed(checkReachRunnable, 5000);
                                }else{
                                    // Clearing the flag lets a later call start a new loop.
                                    // removeCallbacks drops any pending copy of the runnable
                                    // before the waiting task is completed.
                                    isNetworkMonitoring = false;
                                    networkHandler.removeCallbacks(checkReachRunnable);
                                    Timber.d("Seem like we have internet now, notify whoever wants this result...");
                                    detectNetworkReachableTask.setResult(result);
                                }

                                return null;
                            }
                        });

            }
        };


        // do it first time after 10 secs
        networkHandler.postDelayed(checkReachRunnable, 10000);

        return detectNetworkReachableTask.getTask();

    }

    /**
     * To verify socketUrl is reachable or not.
     */
    private Task<Boolean> isSocketHealthUrlReachable(final String socketHealthUrl) {
        // The returned task is completed from OkHttp's callbacks; the background Callable only
        // enqueues the call and returns.
        final Task.TaskCompletionSource reachableTask = Task.create();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Request req = new Request.Builder().url(socketHealthUrl).build();
                httpClient
                        .newCall(req)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Timber.d(" onFailure :%s",e);
                                reachableTask.setResult(false);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only a 2xx response that is not a redirect counts as reachable.
                                // Any other status, and any IO failure, give false.
                                if (response.isSuccessful() && !response.isRedirect()){
                                    reachableTask.setResult(true);
                                }else{
                                    reachableTask.setResult(false);
                                }
                                Timber.d(" onResponse :%s  isRedirect :%s", response.request().url().host(),response.isRedirect());
                                response.body().close();
                            }
                        });
                return null;
            }
        });

        return reachableTask.getTask();
    }
}
