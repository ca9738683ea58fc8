// Stand-in for Crashlytics' Answers, the usage-event service, which no registry serves: it sends nothing.
package com.crashlytics.android.answers;

public class Answers {
}
