package com.welneza.android.soko.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A labourer whose save the server refused is staged, and the sync job the app schedules then, run
 * as the job service runs it, posts the labourer to the server and unstages it.
 */
@RunWith(SokoTestRunner.class)
public class UserDataSyncJobTest {

    @Test
    public void aLabourerWhoseSaveFailedIsSentByTheJobTheAppScheduled() throws Exception {
        // Njeri's workshop, whose workers no other test lists; the labourer is in the phone's list.
        Application app = Session.signIn("njeri", "upendo2024");
        WorkshopLabourer worker = new WorkshopLabourer().setId(1919).setFirstName("Halima").setLastName("Sync").setPhoneNo("+254799001919")
                .setGender("Female").setJobType("Full time").setWages("9000");
        UserDataManager.getInstance().saveWorkshopLabourers(app, new ArrayList<>(Collections.singletonList(worker)));

        // Signed out, the server refuses the save.
        SokoAuthManager.INSTANCE.logout();
        Rx.run(UserDataManager.getInstance().saveWorkshopLabourer(app, worker, "")).assertError(Throwable.class);
        assertTrue(PrefUtils.getWorkshopLabourersStagedForSync(app).contains("+254799001919"));

        SokoAuthManager.INSTANCE.login("njeri", "upendo2024", false).blockingAwait();
        List<JobRequest> scheduled = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag("DataSyncJob"));
        assertEquals(1, scheduled.size());
        assertEquals(JobRequest.NetworkType.CONNECTED, scheduled.get(0).requiredNetworkType());
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(app, new JobCat("test"), scheduled.get(0).getJobId())
                .executeJobRequest(scheduled.get(0), null));

        UiWait.until(() -> !PrefUtils.getWorkshopLabourersStagedForSync(app).contains("+254799001919"));
        assertTrue(TestServer.rows("users").contains("+254799001919"));
    }
}
