/*
 * Tests AppDao against the app's database: insert, lookup by package name, update of the open
 * count and delete by entity, with every call run on a worker thread.
 */
package com.velmeria.msg.db;

import com.velmeria.msg.bean.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppDaoTest {
    @Test
    public void findsUpdatesAndDeletesByRow() throws Exception {
        AppDao dao = AppDatabase.get(RuntimeEnvironment.getApplication()).appDao();
        // The DAO calls run on a separate thread; a failed assertion there would not reach JUnit,
        // so the handler below captures it.
        Thread t = new Thread(() -> {
            // The second constructor argument is read back as the open count, 0 here.
            dao.insertAll(new AppEntity(1L, 0, "One", "dao.one"), new AppEntity(2L, 0, "Two", "dao.two"));
            assertNull(dao.findByPackagename("dao.none"));
            AppEntity one = dao.findByPackagename("dao.one");
            assertEquals("One", one.getAppName());

            one.setOpenTimes(5);
            dao.updateApp(one);
            // Only the updated row changes; dao.two keeps 0.
            assertEquals(5, dao.findByPackagename("dao.one").getOpenTimes());
            assertEquals(0, dao.findByPackagename("dao.two").getOpenTimes());

            dao.delete(one);
            assertNull(dao.findByPackagename("dao.one"));
            assertEquals("Two", dao.findByPackagename("dao.two").getAppName());
        });
        Throwable[] failure = new Throwable[1];
        t.setUncaughtExceptionHandler((th, e) -> failure[0] = e);
        t.start();
        // Waits at most 10 seconds; a captured failure is then rethrown on the test thread.
        t.join(10000);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
