package protocol.entity;

/**
 * Channel of a frame; getName() fills the header's one-character channel field.
 */
public enum EnumChannel {
    SecondChannel("2"),
    ThirdChannel("3");

    private String name;

    EnumChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
