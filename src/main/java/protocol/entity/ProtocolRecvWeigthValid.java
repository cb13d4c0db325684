/*
 * Message with one ack item, listed as ack:2. The constructor copies the three header values, then
 * keeps the length ProtolUtil.analyProtolLength returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolRecvWeigthValid extends BaseProtocol implements IProtocol{
    private ProtocolItem ack;
    public final String[] protols = {"ack:2"};

    public ProtocolRecvWeigthValid(AnalyProtolHead protolHead) {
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
        // Called from the constructor with this, so object is the instance under construction.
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
