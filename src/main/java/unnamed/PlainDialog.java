package unnamed;

public class PlainDialog extends DialogBase {


    /**
     * create() is the only way to build one, because the constructor is private.
     */
    public static PlainDialog create() {
        return new PlainDialog(DialogOptionsFactory.createDefault());
    }

    private PlainDialog(DialogOptions options) {
        super(options);
    }
}
