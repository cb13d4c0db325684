/*
 * Message holding one state item, listed as state:1. The constructor copies the header's channel,
 * command and MAC, then stores the length ProtolUtil returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolSendTempState extends BaseProtocol implements IProtocol {
    private ProtocolItem state;
    public final String[] protols = {"state:1"};

    public ProtocolSendTempState(AnalyProtolHead protolHead) {
        super(protolHead);
        init(this);
    }

    /**
     * Overridden because this class's protols field hides BaseProtocol's, so the inherited getter
     * would return the four header entries.
     */
    @Override
    public String[] getProtols() {
        return protols;
    }

    public ProtocolItem getState() {
        return state;
    }

    public void setState(ProtocolItem state) {
        this.state = state;
    }

    @Override
    public void init(Object object) {
        setProtolLength(ProtolUtil.analyProtolLength(object));
    }

    @Override
    public void read(String str) {

    }

    @Override
    public String write() {
        return null;
    }
}
