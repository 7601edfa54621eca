/*
 * Lists installed apps that have no row in AppDatabase yet and lets the user pick some to store.
 * onCreate starts a background thread that runs fetchData and posts the list to a main-thread
 * handler, which fills the adapter. The adapter reports each toggle to onSelectItem, which updates
 * selectedList and the Done button. Done inserts the picks on another thread, then sets RESULT_OK
 * and finishes.
 */
package com.velmeria.msg.act;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.msg.adapter.NormalSearchAdapter;
import com.velmeria.msg.adapter.NormalSearchData;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.AppEntity;
import com.velmeria.msg.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchAppActivity extends Activity implements View.OnClickListener, NormalSearchAdapter.NormalSearchInterface {

    private ImageView goback;//返回
    private TextView doneTextView,backTextView;//完成
    private AlertDialog alertDialog;
    private RecyclerView recyclerView;//列表
    private NormalSearchAdapter adapter;
    /**
     * Filled on the main thread by onSelectItem, and read by the insert thread once Done is
     * pressed.
     */
    private ArrayList selectedList = new ArrayList();
    private TextView search_loading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchapp);


        goback = findViewById(R.id.appsearch_goback);
        goback.setOnClickListener(this);

        search_loading = findViewById(R.id.search_loading);
        search_loading.setVisibility(View.VISIBLE);


        doneTextView = findViewById(R.id.done);
        doneTextView.setOnClickListener(this);
        // Stays disabled until at least one app is selected.
        doneTextView.setEnabled(false);

        recyclerView = findViewById(R.id.normal_rv);
        adapter = new NormalSearchAdapter(this);
        recyclerView.setAdapter(adapter);

        // The package scan and the database lookups run off the main thread; the result comes back
        // as a message with what = 1.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList datas = fetchData();
                Message message = new Message();
                message.what = 1;
                message.obj = datas;
                handler.sendMessage(message);
            }
        });
        thread.start();

    }

    /**
     * Created during activity construction, so this Handler is tied to the main thread's looper;
     * messages with any other what are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                search_loading.setVisibility(View.GONE);
                adapter.setData((ArrayList) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Every package except this app's own is kept, system or not. Packages that already have a row
     * in AppDatabase are then dropped. Each remaining one becomes an unselected entry with its
     * icon and label.
     */
    private ArrayList fetchData() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        ArrayList<PackageInfo> list = new ArrayList<>();
        for (PackageInfo item : packageInfos) {
            // FLAG_SYSTEM is tested as a bit in the application flags.
            boolean isSystem = (item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            if (isSystem) {
                list.add(item);
            } else {
                if (item.packageName.equals(getPackageName())) {
                    continue;
                }
                list.add(item);
            }
        }
        ArrayList data = new ArrayList<>();
        for (PackageInfo item : list) {
            // This makes one database query per installed package.
            AppEntity temp = AppDatabase.get(this).appDao().findByPackagename(item.packageName);
            if (temp != null) {
                continue;
            }
            Drawable icon = item.applicationInfo.loadIcon(pm);
            String name = item.applicationInfo.loadLabel(pm).toString();
            NormalSearchData normalSearchData = new NormalSearchData(icon, name, item.packageName, false);
            data.add(normalSearchData);
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appsearch_goback: {
                finish();
                break;
            }
            case R.id.done: {
                // A non-cancelable dialog blocks the screen while the inserts run.
                showLoadingDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        normalDone(selectedList);
                    }
                }).start();
                break;
            }
        }
    }

    /**
     * A row is inserted only for a package that has none yet, so pressing Done twice cannot create
     * duplicates. The dialog, result and finish steps are then posted back to the UI thread.
     */
    private void normalDone(ArrayList<NormalSearchData> data) {
        for (NormalSearchData temp : data) {
            AppEntity item = AppDatabase.get(this).appDao().findByPackagename(temp.getPckName());
            if (item == null) {
                AppDatabase.get(this).appDao().insert(new AppEntity(0L, 0, temp.getAppName(), temp.getPckName()));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void showLoadingDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable with no color set is transparent, which removes the dialog's default
        // window background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.tips);
        alertDialog.setMessage(getString(R.string.loading));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // The check makes this do nothing when no dialog has been shown or it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onSelectItem(NormalSearchData item) {
        if (item.isSelected()) {
            selectedList.add(item);
        } else {
            selectedList.remove(item);
        }
        if (selectedList.size() > 0){
            doneTextView.setEnabled(true);
            doneTextView.setText(getString(R.string.done)+"("+selectedList.size()+")");
        }else {
            doneTextView.setEnabled(false);
            doneTextView.setText(getString(R.string.done));
        }
    }

    @Override
    public void onHasResults(boolean isHas) {

    }

}
