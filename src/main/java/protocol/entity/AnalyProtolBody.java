package protocol.entity;

/**
 * 解析协议体时的中间结果: the value cut from the front and what is left behind it.
 */
public class AnalyProtolBody {
    private String value;
    private String restProtolcolValue;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRestProtolcolValue() {
        return restProtolcolValue;
    }

    public void setRestProtolcolValue(String restProtolcolValue) {
        this.restProtolcolValue = restProtolcolValue;
    }
}
