/*
 * Carries the pieces split off the front of a message: channel, command, device MAC, and the text
 * left over after them. BaseProtocol's constructor copies the first three, and the leftover text
 * stays here.
 */
package protocol.entity;

/**
 * 解析出协议头
 */
public class AnalyProtolHead {
    private String channel;
    private String cmd;
    private String devMac;
    /*返回字符串*/
    private String restProtolcol;

    public String getCmd() {
        return cmd;
    }

    public String getDevMac() {
        return devMac;
    }

    public String getRestProtolcol() {
        return restProtolcol;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setRestProtolcol(String restProtolcol) {
        this.restProtolcol = restProtolcol;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
