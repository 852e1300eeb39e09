// Stand-in for the IM SDK's job intent service base: hands on to the support library's JobIntentService.
package io.rong.imlib;

import android.support.v4.app.JobIntentService;

public abstract class RongJobIntentService extends JobIntentService {
}
