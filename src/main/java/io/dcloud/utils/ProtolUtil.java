/*
 * Parses and builds a text protocol whose messages are runs of fixed-width fields. Each entity
 * class describes its layout in a String[] field named protols, holding "name:width" entries that
 * are read by reflection. Parsing cuts that many characters off the front of the data and passes
 * them to the matching setter; building does the reverse and joins the getter results in the same
 * order. analyHeadCmd reads the head and keeps the rest in restProtolcol, which
 * analyProtolBodyData or analyProperty then turn into device or entity values.
 */
package io.dcloud.utils;

import android.util.Log;

import io.dcloud.entity.PetDevice;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import protocol.entity.AnalyProtolBody;
import protocol.entity.AnalyProtolHead;
import protocol.entity.BaseProtocol;
import protocol.entity.ProtocolItem;

public class ProtolUtil {


    private static String MyTag = "ProtolUtil";
    private final static String mytag = "kennelTag";

    /**
     * 第一接收到的协议都由头组成
     */
    public static AnalyProtolHead analyHeadCmd(String data){

//        除了头，还包括开关的指令
        try {
            // Short form "CCC:rest" is tried first: the colon must sit right after the 3-character
            // command, so "237:1500" gives cmd "237" and rest "1500". Any exception here is
            // printed and parsing falls through to the framed form below.
            if (data.length() >= 4 && data.indexOf(":") == cmdLength) {

                AnalyProtolHead head = new AnalyProtolHead();
                String[] arry = data.split(":");
                if (arry.length <= 0){
                    return  null;
                }
                // split drops a trailing empty piece, so "237:" yields one element and arry[1]
                // throws, which the catch absorbs.
                head.setCmd(arry[0]);
                head.setRestProtolcol(arry[1]);
                return head;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Framed form needs at least 31 characters, "KEN" at index 0 and "END" somewhere later.
        if (data != null && data.length() >= 31 && verifyHeadData(data)) {
            AnalyProtolHead head = new AnalyProtolHead();
            BaseProtocol item = new BaseProtocol();
            Field field = null;
            String[] arr = null;
            try {
                // The head layout comes from BaseProtocol's own protols entries, read in array
                // order.
                field = item.getClass().getDeclaredField("protols");
                try {
                    arr = (String[]) field.get(item);

                    // 按协议字段顺序依次截取头部各字段的值
                    for (String name : arr) {
                        // An entry such as "cmd:3" gives vp "cmd", len 3 and upv "Cmd", so setCmd
                        // receives the next 3 characters.
                        String vp = name.substring(0, name.indexOf(":"));
                        int len = Integer.parseInt(name.substring(name.indexOf(":") + 1, name.length()));
                        String upv = vp.substring(0, 1).toUpperCase() + vp.substring(1, vp.length());
                        String value = data.substring(0, len);
                        // data shrinks after each field, so the next field always starts at index
                        // 0; a len longer than what remains throws
                        // StringIndexOutOfBoundsException, which none of these catches handle.
                        data = data.substring(len, data.length());
                        try {
                            Method method = item.getClass().getDeclaredMethod("set" + upv, String.class);
                            try {
                                method.invoke(item, value);
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } catch (NoSuchMethodException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            head.setDevMac(item.getDevMac());
            head.setCmd(item.getCmd());
            head.setChannel(item.getChannel());
            // Whatever the head fields did not consume, including the "END" trailer, is handed on
            // as the body.
            head.setRestProtolcol(data);
            return head;
        }
        return  null;
    }


    /**
     * 解析协议体的数据，至少要一个长度
     */
    public static Object analyProperty(String data, Object obj) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        // Returns null without touching obj when the length check fails.
        if (!verifyData(data, obj))
            return null;

        Field field = obj.getClass().getDeclaredField("protols");
        Field[] fields = obj.getClass().getDeclaredFields();
        AnalyProtolBody aItem = new AnalyProtolBody();
        aItem.setRestProtolcolValue(data);
        String[] arr = (String[]) field.get(obj);

        // Walks the layout in protols order and, for each entry, finds the declared field of the
        // same name; entries with no such field consume no characters.
        for (String name : arr) {
            String vp = name.substring(0, name.indexOf(":"));
            int length = Integer.parseInt(name.substring(name.indexOf(":") + 1, name.length()));
            for (Field f : fields) {
                if (vp.equals(f.getName())) {
                    f.setAccessible(true);
                    ProtocolItem protocolItem = (ProtocolItem) Class.forName("protocol.entity.ProtocolItem").newInstance();
                    // Running out of data ends parsing early with the fields set so far.
                    if (aItem.getRestProtolcolValue().length() <= 0) {
                        return obj;
                    }

                    // aItem is replaced by the split result, so its rest becomes the input for the
                    // next field.
                    aItem = getPropertValue(aItem.getRestProtolcolValue(), 0, length);
                    protocolItem.setValue(aItem.getValue());
                    String upv = f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1, f.getName().length());
                    // getMethod finds only public setters that take a ProtocolItem, for example
                    // setWeight(ProtocolItem).
                    Method method = obj.getClass().getMethod("set" + upv, ProtocolItem.class);
                    method.invoke(obj, protocolItem);
                }
            }
        }
        return obj;
    }


    /**
     * Used both as the colon index of the short form and as the extra length verifyData allows
     * beyond the body.
     */
    private final static int cmdLength = 3;
    private final static  int devMacStart = 3;
    private final static int devMacLength = 24;




    private  static boolean verifyHeadData(String data){

        // Only checks the markers' positions, not the length or the content between them.
        if (data.indexOf("KEN") != 0 || data.indexOf("END") <= 0) {
            return  false;
        }
   return  true;

    }

    /**
     * 当前数据是否完整
     */
    private static boolean verifyData(String data, Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        try {
            // getProtolLength is looked up on the superclass but invoked on obj; for a result of
            // 20 the data must be exactly 23 characters long.
            Method method = obj.getClass().getSuperclass().getMethod("getProtolLength");
            Object lengthObj = method.invoke(obj);
            if (lengthObj == null) {
                return false;
            }
            Integer intObj = (Integer) lengthObj;
            if (data.length() != intObj + cmdLength) {
                return false;
            }
        } catch (Exception ex) {
            Log.e(MyTag, String.valueOf(ex));
            return false;
        }
        return true;
    }


    /**
     * Builds the outgoing string from the superclass layout first, then the subclass layout, then
     * getEnd.
     */
    public static String createProtolData(Object obj) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, NoSuchFieldException, InvocationTargetException {

        //KEN 232 AAAAEEEECCCCDDDDSSHHHH1234567890 1234 END
        Class clazz = obj.getClass();
        Field endFiled = obj.getClass().getDeclaredField("protols");
        Field supProField = clazz.getSuperclass().getDeclaredField("protols");
        String[] tmpstr1 = (String[]) supProField.get(obj);
        String[] tmpstr2 = (String[]) endFiled.get(obj);

        // The merged order decides the order of the output, so head fields always come before body
        // fields.
        String[] fieldsNames = new String[tmpstr1.length + tmpstr2.length];
        System.arraycopy(tmpstr1, 0, fieldsNames, 0, tmpstr1.length);
        System.arraycopy(tmpstr2, 0, fieldsNames, tmpstr1.length, tmpstr2.length);

        String value = "";

        for (String name : fieldsNames) {

            String vp = name.substring(0, name.indexOf(":"));
            String upv = vp.substring(0, 1).toUpperCase() + vp.substring(1, vp.length());
            // Each getter must be public and take no arguments.
            value += getValue(clazz.getMethod("get" + upv), obj, null);
        }
        value += getValue(obj.getClass().getMethod("getEnd"), obj, null);
        return value;
    }

    /**
     * A ProtocolItem yields its value and a String is used as is; any other type adds nothing. The
     * match is on the exact class name, so subclasses of either type also fall to the default. The
     * getter must not return null.
     */
    private static String getValue(Method method, Object obj, Object tag) throws InvocationTargetException, IllegalAccessException {

        Object value = method.invoke(obj);
        String str = "";
        switch (value.getClass().getName()) {
            case "protocol.entity.ProtocolItem":
                ProtocolItem item = (ProtocolItem) value;
                str = item.getValue();
                break;
            case "java.lang.String":
                str = (String) value;
                break;
            default:
                break;
        }
        return str;
    }


    /**
     * Splits at start + length, so ("AB1234", 0, 2) gives value "AB" and rest "1234".
     */
    private static AnalyProtolBody getPropertValue(String protolData, int start, int length) {
        AnalyProtolBody item = new AnalyProtolBody();
        int end = start + length;
        String data = protolData.substring(start, end);
        item.setValue(data);
        String restdata = protolData.substring(end, protolData.length());
        item.setRestProtolcolValue(restdata);
        return item;
    }

    /**
     * 给定一个参数，解析当前对象的协议长度
     */
    public static Integer analyProtolLength(Object obj) {
        Field field = null;
        try {
            // A missing protols field is only printed here.
            field = obj.getClass().getDeclaredField("protols");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        String[] arr = new String[0];
        Integer length = 0;
        try {
            arr = (String[]) field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // An empty layout returns -1 instead of 0.
        if (arr.length <= 0) {
            return -1;
        }
        // Sums the widths, so ["cmd:3", "devMac:24"] gives 27.
        for (String name : arr) {
            int len = Integer.parseInt(name.substring(name.indexOf(":") + 1, name.length()));
            length += len;
        }
        return length;
    }


    /**
     * Copies the head's remaining text into the device property chosen by the command code and
     * returns the same device.
     */
    public static PetDevice analyProtolBodyData(PetDevice device, AnalyProtolHead head) {


        String cmd = head.getCmd();
        switch (cmd) {
            case "232":
                device.setVersion(head.getRestProtolcol());
                break;
            case "233":
                device.setBaseTempre(head.getRestProtolcol());
                break;
            case "235":
                device.setUlttRestTime(head.getRestProtolcol());
                break;
            case "236":
                device.setTecState(head.getRestProtolcol());
                break;
            case "237":
                device.setWeight(head.getRestProtolcol());
                break;
            case "238":
                device.setTempre(head.getRestProtolcol());
                break;
            case "239":
                device.setWindSpeed(head.getRestProtolcol());
                break;
            case "240":
                device.setDoorState(head.getRestProtolcol());
                break;
            case "241":
                device.setUlttState(head.getRestProtolcol());
                break;
            case "242":
                device.setEnvTempure(head.getRestProtolcol());
                break;
            case "243":
                device.setOdoState(head.getRestProtolcol());
                break;
            case "244":
                device.setOdoReTimes(head.getRestProtolcol());
                break;
            // Unknown codes leave the device unchanged.
            default:
                break;
        }


        return device;

    }
}
