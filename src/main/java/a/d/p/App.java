/*
 * Sets up push notifications when the process starts, then uses one private SharedPreferences file
 * as a key-value store for the rest of the app. Each SvgData is written to JSON by Gson and stored
 * under its own name. The same file also holds a hint count under "HINTHINT" and a rated flag
 * under "rate". onCreate must run before any other method, because it builds the Gson instance and
 * the preferences and editor pair that every method uses. The static configs array and the
 * GridFragment reference are plain holders that other classes fill and read.
 */
package a.d.p;

import a.d.p.a.GridFragment;
import a.d.r.o.SvgData;
import a.d.r.o.kk.Configs;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.util.Set;

public class App extends Application {

    public static Configs[] configs;

    //getting the file name
    private final String SHARED_PREFERENCES_NAME = "colorsvg";

    private SharedPreferences.Editor editor = null ;
    private SharedPreferences sharedPreferences = null ;

    private Gson gson = null;

    private GridFragment myWorkFragement = null;


    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        gson = new Gson();

        initSharePreferences();
    }

    private void initSharePreferences( ) {

        //opening the file in private reading and writing
        sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME , MODE_PRIVATE);

        //editor object required to write to the file
        editor = sharedPreferences.edit();
    }

    public void saveSvgData(SvgData svg_data){

        // The explicit class argument makes Gson serialize using SvgData's declared fields.
        String svg_json = gson.toJson(svg_data, SvgData.class);

        // The name is the key, so saving a second SvgData with the same name overwrites the first.
        // commit writes to disk before returning.
        editor.putString(svg_data.getName(), svg_json);

        //saving the changes
        editor.commit();
    }


    /**
     * Returns every key in the file, not only drawing names. After setHint(2) and a save named
     * "a", the result holds both "HINTHINT" and "a", in whatever order the set yields.
     */
    public String[] getAllSave(){
        Set<String> keys = sharedPreferences.getAll().keySet();

        return keys.toArray(new String[keys.size()]);
    }

    public int getHint() {
        // second argument: default value if key doesn't exists
        return sharedPreferences.getInt("HINTHINT",3);
    }

    public void setHint(int hint) {
        // Values outside 0 to 3 are dropped silently, so the stored hint always stays in that
        // range. For example, setHint(5) changes nothing and getHint still returns the old value,
        // or 3 if none was stored.
        if(hint<=3 && hint>=0) {
            editor.putInt("HINTHINT", hint);
            editor.commit();
        }
    }

    public SvgData getSvgData(String file_name){

        // second argument: default value if key doesn't exists
        String svg_json = sharedPreferences.getString(file_name, "");
        // A missing key yields the empty default, so this returns null; callers must check for
        // null before use.
        if(!svg_json.isEmpty()) {
            return gson.fromJson(svg_json, SvgData.class);
        } else {
            return null;
        }
    }

    public void removeSvgData( String file_name ){
        editor.remove(file_name);
        //saving the changes
        editor.commit();

    }

    public GridFragment getMyWorkFragement() {
        return myWorkFragement;
    }

    public void setMyWorkFragement(GridFragment myWorkFragement) {
        this.myWorkFragement = myWorkFragement;
    }

    public void setRated( boolean is_rated ){
        editor.putBoolean("rate", is_rated);
        editor.commit();
    }

    public boolean getRated(){
        return sharedPreferences.getBoolean("rate", false);
    }


}
