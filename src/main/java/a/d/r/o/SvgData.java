package a.d.r.o;

/**
 * A saved drawing. App stores it as JSON under its name.
 */
public class SvgData {
    private String name;

    public SvgData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
