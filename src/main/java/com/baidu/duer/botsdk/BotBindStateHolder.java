/*
 * Tracks the bot's binding state and holds back tasks until binding completes. runWhenBound runs a
 * task at once when the state is BIND_SUCCESS, LOCAL_VERIFY_PASS or READY, and otherwise queues
 * it. setState drains the queue in insertion order on a move to BIND_SUCCESS or READY. Both
 * methods synchronize on the holder, so no task can be queued while the queue is being drained.
 */
package com.baidu.duer.botsdk;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class BotBindStateHolder {

    /**
     * 机器人和设备的绑定状态
     */
    public enum BotBindState {
        /**
         * 初始占位状态
         */
        BOT_NONE,
        /**
         * 绑定中
         */
        BOT_BINDING,
        /**
         * 绑定成功
         */
        BOT_BIND_SUCCESS,
        /**
         * 本地校验通过
         */
        BOT_LOCAL_VERIFY_PASS,
        /**
         * 机器人就绪
         */
        BOT_READY
    }

    private BotBindState state;
    private final List<Runnable> pendingTasks = new ArrayList<>();


    /**
     * 绑定状态设置
     *
     * @param state {@link com.baidu.duer.botsdk.BotBindStateHolder.BotBindState}
     */
    public synchronized void setState(@NonNull BotBindState state) {
        // Entering LOCAL_VERIFY_PASS does not drain the queue, even though runWhenBound treats
        // that state as bound. Queued tasks run on the caller's thread while the lock is held. A
        // task that calls runWhenBound re-enters the same lock and, since the state is now bound,
        // runs immediately instead of being added to the list being iterated.
        this.state = state;
        if (BotBindState.BOT_BIND_SUCCESS.equals(state) || BotBindState.BOT_READY.equals(state)) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
    }

    /**
     * 已绑定时立即执行任务，否则等绑定成功后再执行
     *
     * @param runnable 任务
     */
    public synchronized void runWhenBound(@NonNull Runnable runnable) {
        Log.i("run on bind success and current task:" + runnable + " current state:" + state);
        if (BotBindState.BOT_BIND_SUCCESS.equals(state)
                || BotBindState.BOT_READY.equals(state)
                || BotBindState.BOT_LOCAL_VERIFY_PASS.equals(state)) {
            runnable.run();
        } else {
            pendingTasks.add(runnable);
        }
    }

    /**
     * 绑定状态
     *
     * @return 绑定状态 {@link BotBindState}
     */
    public BotBindState getState() {
        // Reads the field without taking the lock. Before the first setState call it returns null,
        // because the field starts unset rather than as BOT_NONE.
        return state;
    }

}
