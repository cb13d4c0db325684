package protocol.entity;

import java.io.Serializable;

/**
 * One field of a frame: the characters taken from (or written into) its position. ProtolUtil
 * creates it by reflection, so it keeps a public no-argument constructor.
 */
public class ProtocolItem implements Serializable {
    private String value;

    public ProtocolItem() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
