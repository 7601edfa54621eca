package com.velmeria.msg.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalSearchAdapterTest {
    private final List<Boolean> reports = new ArrayList<>();
    private final NormalSearchAdapter adapter = new NormalSearchAdapter(new NormalSearchAdapter.NormalSearchInterface() {
        @Override
        public void onSelectItem(NormalSearchData data) {
        }

        @Override
        public void onHasResults(boolean isHas) {
            reports.add(isHas);
        }
    });

    @Test
    public void filtersNamesAndReportsResults() throws Exception {
        assertFilter("SEN", 1, true);
        assertFilter("zzz", 0, false);
        assertFilter("", 3, true);
    }

    private void assertFilter(String text, int count, boolean has) throws Exception {
        adapter.setData(new ArrayList<>(Arrays.asList(app("Messenger"), app("Maps"), app("Camera"))));
        reports.clear();
        adapter.getFilter().filter(text);
        for (long end = System.currentTimeMillis() + 5000; reports.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(has), reports);
        assertEquals(count, adapter.getItemCount());
    }

    private static NormalSearchData app(String name) {
        return new NormalSearchData(null, name, "pkg." + name, false);
    }
}
