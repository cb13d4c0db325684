/*
 * Holds the environment report a device sends back, with each item kept as a ProtocolItem: weight,
 * base and ambient temperatures, base and main board software and hardware versions, door, wind
 * speed, ozone and other items. The protols list sets the order of these items and the number
 * paired with each. Construction copies the channel, command and MAC from the header, then init
 * hands this instance to ProtolUtil.analyProtolLength and keeps the result as protolLength.
 * getProtols is overridden so that callers receive this list rather than the header list.
 */
package protocol.entity;

import io.dcloud.utils.ProtolUtil;

/**
 * APP收到dev的环境检测结果
 */
public class ProtocolRecvEnvData extends BaseProtocol implements IProtocol{
    /*基板重量*/
    public ProtocolItem weight;
    /*基板环境温度*/
    private ProtocolItem baseTep;
    /*基板软件版本*/
    private ProtocolItem baseSoftVersion;
    /*基板硬件版本*/
    private ProtocolItem baseDevVersion;
    /*主板软件版本*/
    private ProtocolItem mainSoftVersion;
    /*主板硬件版本*/
    private ProtocolItem mainDevVersion;
    private ProtocolItem inOrOut;
    /*门状态*/
    private ProtocolItem doorState;
    /*环境温度*/
    private ProtocolItem envTemp;
    /**
     * The capitalised name is kept as it stands, and the matching protols entry uses the same
     * spelling.
     */
    private ProtocolItem BatchNumber;

    private ProtocolItem tecState;
    private ProtocolItem setTemp;
    private ProtocolItem windSpeed;
    private ProtocolItem ozOneState;
    private ProtocolItem o3Retimes;

    private ProtocolItem heats;
    private ProtocolItem changes;
    private ProtocolItem waintCount;

    private ProtocolItem ultt;

    /**
     * Nineteen name:number entries whose order differs from the order the fields are declared in;
     * the numbers add up to 57. Each name is spelled exactly as its field, including the capital B
     * of BatchNumber.
     */
    public final String[] protols = {"weight:4","baseTep:2","inOrOut:1",
            "baseSoftVersion:6","baseDevVersion:6","tecState:1","waintCount:3",
            "heats:1","changes:1","setTemp:2","windSpeed:1","doorState:1","ultt:1","envTemp:2",
            "mainSoftVersion:6","mainDevVersion:6","BatchNumber:8","ozOneState:1","o3Retimes:4"};
    public ProtocolRecvEnvData(AnalyProtolHead protolHead) {
        super(protolHead);
        // Called after super returns and after the field initializers run, so protols already
        // holds all nineteen entries when this instance is handed to ProtolUtil.
        init(this);
    }

    /**
     * Returns the class object of this type. Being protected, it can be called only from this
     * package and from subclasses.
     */
    protected Class<ProtocolRecvEnvData> getEntityClass() {
        return ProtocolRecvEnvData.class;
    }

    public ProtocolItem getWaintCount() {
        return waintCount;
    }

    public void setWaintCount(ProtocolItem waintCount) {
        this.waintCount = waintCount;
    }

    public ProtocolItem getHeats() {
        return heats;
    }

    public void setHeats(ProtocolItem heats) {
        this.heats = heats;
    }

    public ProtocolItem getChanges() {
        return changes;
    }

    public void setChanges(ProtocolItem changes) {
        this.changes = changes;
    }

    public ProtocolItem getOzOneState() {
        return ozOneState;
    }

    public void setOzOneState(ProtocolItem ozOneState) {
        this.ozOneState = ozOneState;
    }

    /**
     * A field named protols in a subclass hides BaseProtocol's field rather than overriding it.
     * This override is what makes getProtols return the nineteen-entry list instead of the four
     * header entries.
     */
    @Override
    public String[] getProtols() {
        return protols;
    }

    public ProtocolItem getBaseDevVersion() {
        return baseDevVersion;
    }

    public ProtocolItem getBaseSoftVersion() {
        return baseSoftVersion;
    }

    public ProtocolItem getBaseTep() {
        return baseTep;
    }

    public ProtocolItem getBatchNumber() {
        return BatchNumber;
    }

    public ProtocolItem getDoorState() {
        return doorState;
    }

    public ProtocolItem getEnvTemp() {
        return envTemp;
    }

    public ProtocolItem getInOrOut() {
        return inOrOut;
    }

    public ProtocolItem getMainDevVersion() {
        return mainDevVersion;
    }

    public ProtocolItem getMainSoftVersion() {
        return mainSoftVersion;
    }

    public ProtocolItem getUltt() {
        return ultt;
    }

    public ProtocolItem getWeight() {
        return weight;
    }

    public void setBaseDevVersion(ProtocolItem baseDevVersion) {
        this.baseDevVersion = baseDevVersion;
    }

    public void setBaseSoftVersion(ProtocolItem baseSoftVersion) {
        this.baseSoftVersion = baseSoftVersion;
    }

    public void setBaseTep(ProtocolItem baseTep) {
        this.baseTep = baseTep;
    }

    /**
     * Assigns the field directly, because its name differs from the parameter only by case and so
     * needs no this qualifier.
     */
    public void setBatchNumber(ProtocolItem batchNumber) {
        BatchNumber = batchNumber;
    }

    public void setDoorState(ProtocolItem doorState) {
        this.doorState = doorState;
    }

    public void setEnvTemp(ProtocolItem envTemp) {
        this.envTemp = envTemp;
    }

    public void setInOrOut(ProtocolItem inOrOut) {
        this.inOrOut = inOrOut;
    }

    public void setMainDevVersion(ProtocolItem mainDevVersion) {
        this.mainDevVersion = mainDevVersion;
    }

    public void setMainSoftVersion(ProtocolItem mainSoftVersion) {
        this.mainSoftVersion = mainSoftVersion;
    }

    public void setUltt(ProtocolItem ultt) {
        this.ultt = ultt;
    }

    public void setWeight(ProtocolItem weight) {
        this.weight = weight;
    }

    public ProtocolItem getTecState() {
        return tecState;
    }

    public void setTecState(ProtocolItem tecState) {
        this.tecState = tecState;
    }

    public ProtocolItem getSetTemp() {
        return setTemp;
    }

    public void setSetTemp(ProtocolItem setTemp) {
        this.setTemp = setTemp;
    }

    @Override
    public void init(Object object) {
        // The object argument is not read, so the length always comes from this instance, which is
        // the same object the constructor passes in.
        setProtolLength(ProtolUtil.analyProtolLength(this));
    }

    @Override
    public void read(String str) {

    }

    @Override
    public String write() {
        return null;
    }

    public ProtocolItem getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(ProtocolItem windSpeed) {
        this.windSpeed = windSpeed;
    }

    public ProtocolItem getO3Retimes() {
        return o3Retimes;
    }

    public void setO3Retimes(ProtocolItem o3Retimes) {
        this.o3Retimes = o3Retimes;
    }
}
