package unnamed;

/**
 * A change to some packages' apps: which change, and the package names.
 */
public abstract class ModelTask extends PendingTask {
    public static final int OP_ADD = 1;
    public static final int OP_UPDATE = 2;
    public static final int OP_REMOVE = 3;
    /**
     * The packages' storage went away; their items stay stored.
     */
    public static final int OP_UNAVAILABLE = 4;

    protected final int opcode;
    protected final String[] packages;

    protected ModelTask(int opcode, String[] packages) {
        this.opcode = opcode;
        this.packages = packages;
    }
}
