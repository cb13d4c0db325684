/*
 * Message carrying a temp item and a windSpeed item, listed as temp:2 and windSpeed:1.
 * Construction copies the three header values, then stores the length ProtolUtil.analyProtolLength
 * returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolSendTempValue extends BaseProtocol implements IProtocol{
    private ProtocolItem temp;
    private ProtocolItem windSpeed;

    public final String[] protols = {"temp:2","windSpeed:1"};

    public ProtocolSendTempValue(AnalyProtolHead protolHead) {
        super(protolHead);
        init(this);
    }

    /**
     * This class's protols field hides the base array, so this override is what makes getProtols
     * return the two entries listed here.
     */
    @Override
    public String[] getProtols() {
        return protols;
    }

    public ProtocolItem getTemp() {
        return temp;
    }

    public void setTemp(ProtocolItem temp) {
        this.temp = temp;
    }

    @Override
    public void init(Object object) {
        setProtolLength(ProtolUtil.analyProtolLength(object));
    }

    public ProtocolItem getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(ProtocolItem windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public void read(String str) {

    }

    @Override
    public String write() {
        return null;
    }
}
