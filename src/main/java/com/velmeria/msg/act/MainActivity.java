/*
 * Main screen, with bottom navigation that swaps home, game and news fragments into one frame
 * container; the news tab first tries to show an interstitial. onCreate initialises the ad SDK,
 * shows the home fragment, requests storage access, and registers a receiver for
 * close-system-dialogs broadcasts. It also posts a notification, builds the interstitial helper,
 * and shows a rating prompt when started with the "comefromhome" extra. The receiver sets the
 * static haveTouchHome flag, and onResume uses it to restart through SplashActivity. Pause, resume
 * and destroy are passed on to the Mob helper.
 */
package com.velmeria.msg.act;

import ad.Mob;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velmeria.msg.ad.AdUtil;
import com.velmeria.msg.ad.NotificationHelper;
import com.velmeria.msg.all.R;
import com.velmeria.msg.fragment.GameFragment;
import com.velmeria.msg.fragment.HomeFragment;
import com.velmeria.msg.fragment.NewsFragment;
import com.velmeria.msg.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends Activity {
    private SharedPreferences.Editor editor;
    private TextView btExit;
    private Button btToPlay;
    private LinearLayout llGrade;
    private RatingBar rating_bar;
    private SharedPreferences preferences;
    public Mob mob;
    /**
     * Each tap builds a new fragment that replaces whatever main_framelayout holds; returning true
     * marks the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    HomeFragment homeFragment = new HomeFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_framelayout, homeFragment);
                    transaction.commit();
                    return true;
                }

                case R.id.navigation_dashboard: {
                    GameFragment gameFragment = new GameFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_framelayout, gameFragment);
                    transaction.commit();
                    return true;
                }

                case R.id.navigation_notifications: {
                    // When the interstitial is shown, the news fragment is swapped in only after
                    // the ad closes; a false result means no ad was shown, so the swap below
                    // happens at once.
                    boolean result = mob.showAdMobInterstitialAd(true, new Mob.AdObserver() {
                        @Override
                        public void onAdClosed(int type) {
                            super.onAdClosed(type);
                            NewsFragment newsFragment = new NewsFragment();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_framelayout, newsFragment);
                            transaction.commit();
                        }
                    });
                    if (!result) {
                        NewsFragment newsFragment = new NewsFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_framelayout, newsFragment);
                        transaction.commit();
                    }
                    return true;
                }
            }
            // Item ids not listed above return false, so the navigation does not select them.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised here, before the Mob instance is built further down.
        Mob.init(this, AdUtil.getAppIdfromAdmob(this));
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Home is the first content; setting the listener does not fire it, so the fragment is
        // added by hand.
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_framelayout, homeFragment);
        transaction.commit();
        Util.isGrantExternalRW(this);
        registerHomeKeyReceiver(this);
        NotificationHelper.configureNotification(this);
        NotificationHelper.sendNotification(this);
        // Interstitial ids are looked up under the "admob" and "fb" keys, and the preference
        // always turns AdMob progress on.
        mob = new Mob(this, AdUtil.getAdId(this, "admob", "interstitial2"),
                AdUtil.getAdId(this, "fb", "interstitial"), new Mob.Preference() {
            @Override
            public boolean admobProgressEnabled() {
                return true;
            }
        });
        llGrade = findViewById(R.id.llGrade);
        btExit = findViewById(R.id.tvExit);
        btToPlay = findViewById(R.id.btToPlay);
        rating_bar = findViewById(R.id.rating_bar);
        // The rating prompt appears only when the activity is started with the same extra that
        // onResume passes to SplashActivity.
        if (getIntent().getBooleanExtra("comefromhome", false)) {
            evaluation();
        }
    }

    public void evaluation() {
        // The "firststart" flag is cleared the first time the prompt is prepared.
        preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        if (preferences.getBoolean("firststart", true)) {
            editor = preferences.edit();
            editor.putBoolean("firststart", false);
            editor.commit();
        }
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llGrade.setVisibility(View.GONE);
            }
        });
        btToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating above 3, e.g. 4 or 5 stars, clears first_grade so the prompt stops
                // appearing, then opens the store listing; lower ratings leave first_grade true,
                // so the prompt shows again next time.
                if (rating_bar.getRating() > 3) {
                    editor =preferences.edit();
                    editor.putBoolean("first_grade", false);
                    editor.commit();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // Each intent is started only if some activity resolves it, which avoids an
                    // ActivityNotFoundException when neither a market app nor a browser is
                    // installed.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    } else {
                        // Fall back to the store's web page when no market app is present
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(i);
                        } else {
                            Toast.makeText(MainActivity.this, "No browser, no market", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The thanks toast and hiding the panel happen for every rating, including those
                // that opened no store.
                Toast.makeText(MainActivity.this, "Thanks for your rating.", Toast.LENGTH_SHORT).show();
                llGrade.setVisibility(View.GONE);
            }
        });
        openDialog();
    }

    private void openDialog() {
        // first_grade defaults to true, so the panel keeps showing until a high rating clears it.
        boolean first_grade = preferences.getBoolean("first_grade", true);
        if (first_grade) {
            // The panel is shown 500 ms later through a Handler on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("jjj", "333");
                    llGrade.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (mob != null) {
            mob.notifyResume();
        }
        // If the receiver set the flag since the last resume, the flow restarts through
        // SplashActivity with "comefromhome", unless this activity came from a notification;
        // clearing the flag afterwards means one broadcast causes at most one restart.
        if (haveTouchHome && !"notification".equals(getIntent().getStringExtra("from"))){
            Intent intent = new Intent(this,SplashActivity.class);
            intent.putExtra("comefromhome",true);
            startActivity(intent);
            finish();
        }
        haveTouchHome = false;
    }

    /**
     * Static, so every instance shares it; it is written by the receiver callback and read in
     * onResume.
     */
    public static boolean haveTouchHome;

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when system dialogs are dismissed,
     * e.g. on a home press; the receiver's back() callback sets the flag.
     */
    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver(new HomeWatcherReceiver.Calls() {
            @Override
            public void back() {
                haveTouchHome = true;
            }
        });
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    /**
     * Exceptions are swallowed, e.g. the IllegalArgumentException thrown when the receiver is not
     * registered with this context.
     */
    private static void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            try{
                context.unregisterReceiver(mHomeKeyReceiver);
            }catch (Exception e){

            }
        }
    }
    /**
     * A single static reference, replaced on each registration.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;


    @Override
    protected void onPause() {
        super.onPause();
        if (mob != null) {
            mob.notifyPaused();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration done in onCreate.
        unregisterHomeKeyReceiver(this);
        if (mob != null) {
            mob.notifyDestroy();
        }
    }
}
