/*
 * Handles each reply to the repeated order-status query, deciding whether to schedule another
 * attempt through statusHandler or to stop. A retry posts statusQueryRunnable after
 * STATUS_QUERY_DELAY. Stopping dismisses statusQueryDialog, removes pending runnables, and then
 * either shows a message, calls onPaySuccess, or switches to login on 401. The statusQueryStopped
 * flag is checked first, so a reply that arrives after the query was stopped only clears pending
 * callbacks. Empty, unparseable or null bodies and non-401 HTTP errors share one rule: retry while
 * statusQueryCount is below 3, otherwise give up with a failure message.
 */
package com.mirario.yuncai.activity.home;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PayTheBillOrderStatusCallback implements ResponseCallback {
    final PayTheBillActivity activity;

    PayTheBillOrderStatusCallback(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object result) {
        handleOrderStatusResponse((HttpResponse) result);
    }

    // Polls the order status; retries after a delay until the query count reaches 3
    public void handleOrderStatusResponse(final HttpResponse response) {
        // A stopped query ignores the reply apart from cancelling queued retries;
        // statusQueryDialog is not touched on this path.
        if (activity.statusQueryStopped) {
            activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
        } else {
            if (response.getCode() == 200) {
                final String responseBody = response.getBody();
                if (StringUtils.isEmpty(responseBody)) {
                    // statusQueryCount is only read in this class: with a count of 2 the query is
                    // posted again, and with 3 or more it stops.
                    if (activity.statusQueryCount >= 3) {
                        activity.statusQueryDialog.dismiss();
                        activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                        activity.showStatusQueryMessage("订单状态查询失败，请稍后再试！");
                    } else {
                        activity.statusHandler.postDelayed(activity.statusQueryRunnable, PayTheBillActivity.STATUS_QUERY_DELAY);
                    }
                } else {
                    RetCodeMsgBean retCodeMsgBean;
                    final Gson gson = new Gson();
                    try {
                        retCodeMsgBean = gson.fromJson(responseBody, RetCodeMsgBean.class);
                    } catch (Exception e) {
                        if (activity.statusQueryCount >= 3) {
                            activity.statusQueryDialog.dismiss();
                            activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                            activity.showStatusQueryMessage("订单状态查询失败，请稍后再试！");
                        } else {
                            activity.statusHandler.postDelayed(activity.statusQueryRunnable, PayTheBillActivity.STATUS_QUERY_DELAY);
                        }
                        return;
                    }
                    if (retCodeMsgBean != null) {
                        if (!"0".equals(retCodeMsgBean.getRetcode())) {
                            // Retcode "-2" always reschedules without consulting statusQueryCount,
                            // so this case is not bounded by the limit of 3.
                            if ("-2".equals(retCodeMsgBean.getRetcode())) {
                                activity.statusHandler.postDelayed(activity.statusQueryRunnable, PayTheBillActivity.STATUS_QUERY_DELAY);
                            } else {
                                // Any other non-zero retcode is final: the server message is shown
                                // and polling ends.
                                activity.statusQueryDialog.dismiss();
                                activity.showStatusQueryMessage(retCodeMsgBean.getRetmsg());
                                activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                            }
                        } else {
                            // Retcode "0" ends polling and reports success to the activity.
                            activity.statusQueryDialog.dismiss();
                            activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                            activity.onPaySuccess();
                        }
                    } else {
                        if (activity.statusQueryCount >= 3) {
                            activity.statusQueryDialog.dismiss();
                            activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                            activity.showStatusQueryMessage("订单状态查询失败，请稍后再试！");
                        } else {
                            activity.statusHandler.postDelayed(activity.statusQueryRunnable, PayTheBillActivity.STATUS_QUERY_DELAY);
                        }
                    }
                }
            } else {
                // A 401 ends polling at once, whatever the count, and sends the user to login.
                if (response.getCode() == 401) {
                    activity.statusQueryDialog.dismiss();
                    activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                    activity.switchToLogin();
                } else {
                    if (activity.statusQueryCount >= 3) {
                        activity.statusQueryDialog.dismiss();
                        activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
                        activity.showStatusQueryMessage("订单状态查询失败，请稍后再试！");
                    } else {
                        activity.statusHandler.postDelayed(activity.statusQueryRunnable, PayTheBillActivity.STATUS_QUERY_DELAY);
                    }
                }
            }
        }
    }
}
