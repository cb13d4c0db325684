/*
 * Message holding one state item, listed as state:2. Construction copies the header fields, then
 * stores the length that ProtolUtil.analyProtolLength returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolRecvFileDown extends BaseProtocol implements IProtocol{
    private ProtocolItem state;
    public final String[] protols = {"state:2"};

    public ProtocolRecvFileDown(AnalyProtolHead protolHead) {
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
        // The constructor calls this with this, so object is the same instance that is being
        // built.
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
