package com.welvelio.music.player;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued command for the player service. The queue orders tasks by priority (higher first) and,
 * at equal priority, by the order they were created.
 */
abstract class PlayerTask implements Comparable<PlayerTask> {

    private static final AtomicLong SEQ = new AtomicLong();
    final long seq = SEQ.getAndIncrement();
    int priority = 0;

    PlayerTask() {
    }

    public abstract void execute();

    @Override
    public int compareTo(PlayerTask o) {
        int c = Integer.compare(o.priority, priority);
        return c != 0 ? c : Long.compare(seq, o.seq);
    }
}
