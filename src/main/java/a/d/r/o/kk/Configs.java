package a.d.r.o.kk;

/**
 * One entry of the config list that Splash downloads; p is the package name of the app it names.
 */
public class Configs {
    public String p;
}
