package unnamed;

/** Where the Zalo auto-call stands; the label is what the service logs. */
public enum CallState {
    WAITING_ZALO("waiting_zalo"),
    WAITING_CHOOSER("waiting_chooser"),
    NOT_CLICKABLE("not_clickable"),
    MISMATCH("mismatch"),
    CLICK_ATTEMPTED("click_attempted"),
    CANCELLED("cancelled");

    public final String label;

    CallState(String label) {
        this.label = label;
    }
}
