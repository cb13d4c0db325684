package protocol.entity;

/**
 * The command waiting for the device's reply: its code and the value the reply must carry.
 * Both are empty while nothing waits.
 */
public class CurCmd {
    private String cmd = "";
    private String cmdValue = "";

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }
}
