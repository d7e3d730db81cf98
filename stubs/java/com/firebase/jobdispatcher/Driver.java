// Stand-in for com.firebase.jobdispatcher.Driver (firebase-jobdispatcher), which is not served here.
package com.firebase.jobdispatcher;

public interface Driver {
}
