/*
 * Wraps one dispatch call as a Runnable so it can be handed to a thread or executor.
 */
package com.galrotor.component.deviceinfo.msa;

import com.galrotor.component.deviceinfo.callback.IdCallback;

/**
 * Runs one dispatch off the main thread.
 */
class DispatchTask implements Runnable {
    private final Dispatcher dispatcher;
    private final int type;
    private final IdCallback callback;

    DispatchTask(Dispatcher dispatcher, int type, IdCallback callback) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Forwards the type and callback stored at construction unchanged to the dispatcher.
        dispatcher.dispatch(type, callback);
    }
}
