/*
 * Stand-in for BluetoothKit's SearchRequest (com.inuker.bluetooth:library), which no registry
 * serves: a list of LE scan passes built by its Builder.
 */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchRequest {

    private final List<SearchTask> tasks;

    private SearchRequest(List<SearchTask> tasks) {
        this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    public List<SearchTask> getTasks() {
        return tasks;
    }

    /**
     * One LE scan pass of the given length in milliseconds.
     */
    public static class SearchTask {
        private final int duration;

        SearchTask(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class Builder {
        private final List<SearchTask> tasks = new ArrayList<>();

        /**
         * Adds times LE scan passes of duration milliseconds each.
         */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                tasks.add(new SearchTask(duration));
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(tasks);
        }
    }
}
