package protocol.entity;

/**
 * Switch values of a frame; getName() is the character sent and replied.
 */
public enum EnumSwitch {
    OPEN("O"),
    CLOSE("C");

    private String name;

    EnumSwitch(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
