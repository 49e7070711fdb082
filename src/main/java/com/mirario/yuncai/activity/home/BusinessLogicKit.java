package com.mirario.yuncai.activity.home;

/** The home package's names for the shared request parts. */
class BusinessLogicKit {
    interface ResponseCallback extends callback.ResponseCallback {
    }
}
