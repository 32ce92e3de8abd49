/*
 * Consumer loop for the manager's task queue: it blocks for the next PlayerTask, polls until
 * playerService is set or a time cap passes, stores the outcome in isReady, then runs the task.
 * Interrupting the thread ends the loop and sets connectState to THREAD_IDLE.
 */
package com.welvelio.music.player;

import com.welvelio.music.util.LogUtil;

/**
 * 任务线程：从队列取出任务，等待服务连接后执行
 */
class ConnectThread implements Runnable {

    /**
     * Polling step and cap in ms: if no service ever appears, the inner loop sleeps 50 times,
     * reaching waited = 5000, then gives up.
     */
    private static final long WAIT_STEP = 100;
    private static final long WAIT_MAX = 5000;

    final PlayerManager manager;

    ConnectThread(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            while (true) {
                PlayerTask task = manager.taskQueue.take();
                long waited = 0;
                while (manager.playerService == null && waited < WAIT_MAX) {
                    Thread.sleep(WAIT_STEP);
                    waited += WAIT_STEP;
                }
                // The task runs even after a timeout, with isReady false.
                manager.isReady = manager.playerService != null;
                // Catching Throwable keeps one failing task from ending the consumer thread.
                try {
                    task.execute();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil.log(PlayerManager.TAG, "任务执行失败:" + e);
                }
            }
        } catch (InterruptedException e) {
            synchronized (manager) {
                manager.connectState = PlayerManager.THREAD_IDLE;
            }
        }
    }
}
