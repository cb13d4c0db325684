/*
 * Common state for the message classes here: the device MAC, command and channel copied from an
 * AnalyProtolHead, a stored data length, and static head and end markers. Each subclass calls the
 * header constructor and then sets protolLength from its own fields.
 */
package protocol.entity;

import java.io.Serializable;

public class BaseProtocol implements Serializable{
    private String devMac;
    private String cmd;
    private String channel;

    /*数据项长度*/
    private Integer protolLength;

    /*协议头*/
    public static String head = "KEN";
    /*协议尾*/
    public static String end = "END";
    /**
     * Entries take the form name:number, and these numbers add up to 31. A subclass field with the
     * same name hides this array instead of replacing it.
     */
    public final String[] protols = {"head:3","devMac:24","channel:1","cmd:3"};

    public BaseProtocol() {
    }

    /**
     * 通过协议头初始化cmd、devMac和channel
     * @param protolHead
     */
    public BaseProtocol(AnalyProtolHead protolHead) {
        setCmd(protolHead.getCmd());
        setDevMac(protolHead.getDevMac());
        setChannel(protolHead.getChannel());
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getHead() {
        return head;
    }

    public String getEnd() {
        return end;
    }

    public String[] getProtols() {
        return protols;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Assigns the static field, so every instance of this class and its subclasses sees the
     * change.
     */
    public void setHead(String head) {
        BaseProtocol.head = head;
    }

    public Integer getProtolLength() {
        return protolLength;
    }

    public void setProtolLength(Integer protolLength) {
        this.protolLength = protolLength;
    }
}
