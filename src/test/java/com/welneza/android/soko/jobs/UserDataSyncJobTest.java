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
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The labourer sync, run as the job service runs it, posts a staged labourer to the server and unstages it. */
@RunWith(SokoTestRunner.class)
public class UserDataSyncJobTest {

    @Test
    public void aStagedLabourerReachesTheServerAndIsUnstaged() throws Exception {
        // Njeri's workshop, whose workers no other test lists.
        Application app = Session.signIn("njeri", "upendo2024");
        WorkshopLabourer worker = new WorkshopLabourer().setId(1919).setFirstName("Halima").setLastName("Sync").setPhoneNo("+254799001919")
                .setGender("Female").setJobType("Full time").setWages("9000");
        UserDataManager.getInstance().saveWorkshopLabourers(app, new ArrayList<>(Collections.singletonList(worker)));
        PrefUtils.addWorkshopLabourerForSync(app, "+254799001919");

        int job = new JobRequest.Builder("DataSyncJob").startNow().build().schedule();
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(app, new JobCat("test"), job)
                .executeJobRequest(JobManager.instance().getJobRequest(job), null));

        UiWait.until(() -> !PrefUtils.getWorkshopLabourersStagedForSync(app).contains("+254799001919"));
        assertTrue(TestServer.rows("users").contains("+254799001919"));
    }
}
