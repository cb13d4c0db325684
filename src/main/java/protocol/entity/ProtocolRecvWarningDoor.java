/*
 * Message holding a single state item, listed as state:1. Construction copies the channel, command
 * and MAC from the header, then stores the length ProtolUtil computes for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolRecvWarningDoor extends BaseProtocol implements IProtocol{
    private ProtocolItem state;
    public final String[] protols = {"state:1"};

    public ProtocolRecvWarningDoor(AnalyProtolHead protolHead) {
        super(protolHead);
        init(this);
    }

    public ProtocolItem getState() {
        return state;
    }

    public void setState(ProtocolItem state) {
        this.state = state;
    }
    @Override
    public void init(Object object) {
        // The argument is not read, so the length is always taken from this instance.
        setProtolLength(ProtolUtil.analyProtolLength(this));
    }

    @Override
    public void read(String str) {

    }

    @Override
    public String write() {
        return null;
    }
}
