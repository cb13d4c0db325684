/*
 * Message holding a state item and a totalTime item, listed as state:1 and totalTime:2.
 * Construction copies the header values, then stores the length ProtolUtil.analyProtolLength gives
 * for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolSendUtllState extends BaseProtocol implements IProtocol {
    private ProtocolItem state;
    private ProtocolItem totalTime;

    public final String[] protols = {"state:1","totalTime:2"};

    public ProtocolSendUtllState(AnalyProtolHead protolHead) {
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

    public ProtocolItem getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(ProtocolItem totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public void read(String str) {

    }

    @Override
    public String write() {
        return null;
    }

}
