package com.pritevik.storylocker.oldstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.pritevik.storylocker.entity.EventLogger;
import com.pritevik.storylocker.statistics.PvBatch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logged events are kept until upload, sent in batches of 50, and dropped once a batch is taken. */
@RunWith(RobolectricTestRunner.class)
public class EventLogDaoTest {

    @Test
    public void batchesRowsForUploadAndDeletesSentOnes() throws Exception {
        EventLogDao dao = EventLogDao.getInstance(RuntimeEnvironment.getApplication());
        dao.deleteByIds(ids(dao.getPvBatches()));
        for (int i = 0; i < 51; i++) {
            dao.insertLog(new EventLogger("2026121510", 500 + i, 3, 10, 1));
        }

        ArrayList<PvBatch> batches = dao.getPvBatches();
        assertEquals(2, batches.size());
        assertEquals(50, batches.get(0).ids.size());
        Uri url = Uri.parse(batches.get(1).imageUrl);
        assertTrue(url.getPath().endsWith("/logUpload.do"));
        JSONArray rows = new JSONArray(url.getQueryParameter("data"));
        assertEquals(550, rows.getJSONObject(0).getInt("i"));
        assertEquals(10, rows.getJSONObject(0).getInt("e"));

        dao.deleteByIds(batches.get(0).ids);
        assertEquals(1, dao.getPvBatches().size());
    }

    private static ArrayList<Integer> ids(ArrayList<PvBatch> batches) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (PvBatch batch : batches) {
            ids.addAll(batch.ids);
        }
        return ids;
    }
}
