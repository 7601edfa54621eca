/*
 * Builds the Home tab from three sources. Kept apps are read from AppDatabase on a background
 * thread and labelled through the package manager. Recommended apps come from an Applistloader,
 * and a small Facebook native ad is added. Tapping a kept app raises its open count in memory at
 * once and in the database on a worker thread, then hands off to OpenDialog. A long press offers
 * removal through RemovePop, which calls back removeAction. The add button opens SearchAppActivity
 * for a result and rereads the database when it returns RESULT_OK.
 */
package com.velmeria.msg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velmeria.msg.act.SearchAppActivity;
import com.velmeria.msg.ad.AdUtil;
import com.velmeria.msg.ad.LoadSmallNativeFB;
import com.velmeria.msg.adapter.AppListAdapter;
import com.velmeria.msg.adapter.MyAppAdapter;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.Adapp;
import com.velmeria.msg.bean.AppEntity;
import com.velmeria.msg.bean.MyAppListData;
import com.velmeria.msg.db.AppDatabase;
import com.velmeria.msg.load.Applistloader;
import com.velmeria.msg.load.comm.OnHttpLoaderListener;
import com.velmeria.msg.view.OpenDialog;
import com.velmeria.msg.view.RemovePop;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: the user's kept apps, a small native ad and the recommended apps.
 */
public class HomeFragment extends Fragment implements OnHttpLoaderListener, RemovePop.RemovePopInterface {
    /**
     * This request code is matched in onActivityResult to recognise the add flow's result.
     */
    private static final int REQUEST_ADD = 1;
    /**
     * This is the adapter's backing list. It is final and refilled in place, so MyAppAdapter keeps
     * the same instance.
     */
    private final List<MyAppListData> mApps = new ArrayList<>();
    private MyAppAdapter mAdapter;
    private GridView mRecommended;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        GridView grid = view.findViewById(R.id.home_grid);
        mAdapter = new MyAppAdapter(getActivity(), mApps);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes mApps directly, which works because the grid's adapter is built
                // over this same list.
                open(mApps.get(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                new RemovePop(mApps.get(position), v, HomeFragment.this).show();
                return true;
            }
        });
        view.findViewById(R.id.home_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), SearchAppActivity.class), REQUEST_ADD);
            }
        });
        mRecommended = view.findViewById(R.id.home_apps_grid);
        // Request code 0; the recommended list arrives in OnLoadFinish.
        new Applistloader(getActivity()).start(0, this);
        // The ad id comes from the string resource fb_native_small, and the ad goes into this
        // fragment's root view. Its loaded callback does nothing.
        new LoadSmallNativeFB(AdUtil.getAdId(getActivity(), "fb", "native_small"), getActivity(), view,
                new LoadSmallNativeFB.NativeLoaded() {
            @Override
            public void callback() {
            }
        }).show();
        // The view is returned before the read completes; the grid fills when the background
        // thread posts its list.
        loadApps();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search left without RESULT_OK, such as by its back control, causes no reload.
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            loadApps();
        }
    }

    /**
     * Reads the kept apps off the main thread, with the icon and label the package manager gives.
     */
    private void loadApps() {
        // The activity is captured once, so the worker thread and the UI post use the same
        // reference.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = activity.getPackageManager();
                final List<MyAppListData> apps = new ArrayList<>();
                // Each stored row becomes one cell, in the order the DAO returns them.
                for (AppEntity app : AppDatabase.get(activity).appDao().getAll()) {
                    String name = app.getAppName();
                    Drawable icon;
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(app.getPckName(), 0);
                        name = info.loadLabel(pm).toString();
                        icon = info.loadIcon(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        // For a package that is no longer installed, the stored name is kept and
                        // the default activity icon is used.
                        icon = pm.getDefaultActivityIcon();
                    }
                    // The stored lastOpenTime is passed in both time positions; the remaining
                    // arguments are constants for every kept app.
                    apps.add(new MyAppListData(name, icon, app.getLastOpenTime(), app.getOpenTimes(), app.getPckName(),
                            0, app.getLastOpenTime(), false, false, false, false));
                }
                // The list is built off-thread and swapped in on the UI thread, so the adapter
                // never sees a half-filled list.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mApps.clear();
                        mApps.addAll(apps);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Counts the open in the database, shows the new count and opens the app through OpenDialog.
     */
    private void open(final MyAppListData data) {
        // The new count is computed once and reused for the cell, the database row and the dialog.
        // For example, a cell at 3 becomes 4 in all three.
        final int times = data.getTimes() + 1;
        final long now = System.currentTimeMillis();
        data.setTimes(times);
        data.setLastOpenTime(now);
        // The redraw happens before the database write, so the cell shows the new count at once.
        mAdapter.notifyDataSetChanged();
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppEntity app = AppDatabase.get(activity).appDao().findByPackagename(data.getPckName());
                // If the row was removed meanwhile, it is skipped and only the in-memory change
                // remains.
                if (app != null) {
                    app.setOpenTimes(times);
                    app.setLastOpenTime(now);
                    AppDatabase.get(activity).appDao().updateApp(app);
                }
            }
        }).start();
        // The dialog is shown without waiting for the database update to finish.
        OpenDialog.showDialog(activity, times, data.getPckName());
    }

    @Override
    public void removeAction(MyAppListData data) {
        // This only drops the cell from the shown list, matching by equals.
        mApps.remove(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnLoadStart(int reqCode) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void OnLoadFinish(int reqCode, Object result) {
        // Like the kept-app read, the result is ignored once the fragment has no activity; it is
        // cast unchecked to List<Adapp>.
        if (getActivity() != null) {
            mRecommended.setAdapter(new AppListAdapter(getActivity(), (List<Adapp>) result));
        }
    }

    @Override
    public void OnLoadCanceled(int reqCode) {
    }

    @Override
    public void OnLoadError(int reqCode, String err) {
    }
}
