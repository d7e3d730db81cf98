// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher), which is not served
// here.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
