// Stand-in for com.firebase.jobdispatcher.Job and its Builder (firebase-jobdispatcher), which is not
// served here. The dispatcher stand-in runs no jobs, so a Job keeps nothing.
package com.firebase.jobdispatcher;

public class Job {

    public static class Builder {

        public Builder setService(Class<? extends JobService> service) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Job build() {
            return new Job();
        }
    }
}
