/*
 * Message carrying one ack item, listed as ack:2. Building it copies the header's channel, command
 * and MAC, then stores the length ProtolUtil.analyProtolLength returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolRecvUtllState extends BaseProtocol implements IProtocol {
    private ProtocolItem ack;
    public final String[] protols = {"ack:2"};

    public ProtocolRecvUtllState(AnalyProtolHead protolHead) {
        super(protolHead);
        init(this);
    }

    public ProtocolItem getAck() {
        return ack;
    }

    public void setAck(ProtocolItem ack) {
        this.ack = ack;
    }

    @Override
    public void init(Object object) {
        // The constructor passes this, so object and this are the same instance at this call.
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
