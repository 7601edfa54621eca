/*
 * Tests NormalSearchAdapter's filter: it matches names by substring regardless of case, updates
 * the item count and reports through onHasResults whether anything matched.
 */
package com.velmeria.msg.adapter;

import com.velmeria.msg.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NormalSearchAdapterTest {
    /**
     * Collects each onHasResults value, so each filter run can be checked for exactly one report.
     */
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
        adapter.setData(new ArrayList<>(Arrays.asList(app("Messenger"), app("Maps"), app("Camera"))));
        // "SEN" matches only Messenger, so the match ignores case.
        assertFilter("SEN", 1, true);
        assertFilter("zzz", 0, false);
        // An empty filter brings back all 3 apps.
        assertFilter("", 3, true);
    }

    private void assertFilter(String text, int count, boolean has) throws Exception {
        reports.clear();
        adapter.getFilter().filter(text);
        // Filtering is asynchronous, so this waits for the report before checking the list and the
        // count.
        Await.until(() -> !reports.isEmpty());
        assertEquals(List.of(has), reports);
        assertEquals(count, adapter.getItemCount());
    }

    private static NormalSearchData app(String name) {
        // Builds an entry with no icon, the given name and package "pkg." plus the name.
        return new NormalSearchData(null, name, "pkg." + name, false);
    }
}
