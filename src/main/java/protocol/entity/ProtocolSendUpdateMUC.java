/*
 * Message carrying a file item and a fileMD5 item. Building it copies the channel, command and MAC
 * from the header, then stores the length ProtolUtil.analyProtolLength returns for this instance.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

public class ProtocolSendUpdateMUC extends BaseProtocol implements IProtocol {
    private ProtocolItem file;
    private ProtocolItem fileMD5;
    /**
     * The order is file, then fileMD5, and the numbers add up to 40.
     */
    public final String[] protols = {"file:8","fileMD5:32"};

    public ProtocolSendUpdateMUC(AnalyProtolHead protolHead) {
        super(protolHead);
        init(this);
    }

    public ProtocolItem getFile() {
        return file;
    }

    public ProtocolItem getFileMD5() {
        return fileMD5;
    }

    public void setFile(ProtocolItem file) {
        this.file = file;
    }

    public void setFileMD5(ProtocolItem fileMD5) {
        this.fileMD5 = fileMD5;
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
