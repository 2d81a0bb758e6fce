/*
 * Checks that the manifest routes the Firebase instance-ID event action, sent to this package, to
 * IDService, and that starting the service with that event makes it stop itself.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tellevel.wink.firebase.IDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IDServiceTest {

    @Test
    public void tokenRefreshEventRunsTheRegisteredService() {
        Application application = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(application.getPackageName());
        assertEquals(IDService.class.getName(), application.getPackageManager().resolveService(event, 0).serviceInfo.name);

        // startCommand with flags 0 and start id 1 runs the service's command handling once for
        // the event.
        IDService service = Robolectric.buildService(IDService.class, event).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
