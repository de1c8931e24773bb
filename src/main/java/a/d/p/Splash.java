/*
 * Shows a fullscreen splash, starts crash reporting and fetches a JSON config list on a background
 * thread. Entries whose p field matches an installed package are removed, and the rest are stored
 * in App.configs. MainActivity is then opened from onPostExecute whether or not the fetch
 * succeeded. The splash therefore stays up for exactly as long as the request takes.
 */
package a.d.p;

import a.d.r.o.kk.Configs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import xdev.paint.design2.R;

public class Splash extends Activity {
    private final OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();

    @Override
    public void onCreate( Bundle bundle ) {
        super.onCreate(bundle);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // FLAG_LAYOUT_NO_LIMITS is only applied on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Crashlytics reporting
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.splash);

        //LoadConfigTask to load configs of app
        new LoadConfigTask().execute();
    }

    /**
     * start main activity.
     */
    public void startMainActivity() {
        Intent intent = new Intent(Splash.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back in MainActivity does not return
        // to it.
        finish();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread once it returns.
     * That includes the early return and the caught exceptions, so MainActivity always starts.
     */
    public final class LoadConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Request request = new Request.Builder()
                    .url("https://config.example/api?app=" + getPackageName())
                    .build();
            // try-with-resources closes the response and its body even when parsing throws.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String configdata = response.body().string();

                    // A failed request, an empty or malformed body or a JSON null leaves
                    // App.configs as it was, which is null on first launch.
                    if (configdata != null && !configdata.isEmpty()) {
                        Configs[] configs = gson.fromJson(configdata, Configs[].class);
                        if (configs == null) {
                            return null;
                        }
                        // Copied into an ArrayList because the list from Arrays.asList is
                        // fixed-size, and remove on it would throw UnsupportedOperationException.
                        List<Configs> newConfigs = new ArrayList<>(Arrays.asList(configs));
                        PackageManager pm = getPackageManager();
                        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                        // drop configs for apps that are already installed
                        for (ApplicationInfo packageInfo : packages) {
                            // Each installed package rescans the remaining configs, so the cost is
                            // packages × configs. With 200 packages and 10 configs, that is up to
                            // 2000 comparisons. Iterator.remove avoids a
                            // ConcurrentModificationException.
                            Iterator<Configs> i = newConfigs.iterator();
                            while (i.hasNext()) {
                                Configs config = i.next();
                                if (packageInfo.packageName.equals(config.p)) {
                                    i.remove();
                                }
                            }
                        }
                        // Replaces the whole array; if every entry was filtered out, App.configs
                        // becomes an empty array rather than null.
                        App.configs = newConfigs.toArray(new Configs[newConfigs.size()]);
                    }

                }

            } catch (IOException | JsonParseException e) {
                // An IOException covers network failure and a JsonParseException covers malformed
                // JSON. Both leave App.configs unchanged.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            //start main activity of app
            startMainActivity();
        }

    }
}
