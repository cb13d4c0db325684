/*
 * Runs one parse of a fixed environment-data frame. It splits the header, builds an
 * environment-data object from it, logs when the declared length exceeds the frame length, then
 * fills the object's properties from the rest of the frame.
 */
package unittest;

import android.util.Log;

import io.dcloud.utils.ProtolUtil;

import java.lang.reflect.InvocationTargetException;

import protocol.entity.AnalyProtolHead;
import protocol.entity.ProtocolRecvEnvData;

public class TestClass {
    private static TestClass instance;
    private static String tag1 = "xyTAG";

    public static void main() throws InstantiationException, ClassNotFoundException {
        AnalyProtolHead analyProtolHead;
        try {
            analyProtolHead = ProtolUtil.analyHeadCmd("KEN0x0x0x0de030402300230233env01.236I130493140000OO36.700001000002020010102END" );
            ProtocolRecvEnvData protocolRecvEnvData = new ProtocolRecvEnvData(analyProtolHead);
            // Logging only; a frame shorter than its declared length is still parsed on the next
            // line.
            if(protocolRecvEnvData.getProtolLength() >  "KEN0x0x0x0de030402300230233env01.236I130493140000OO36.700001000002020010102END".length())
            {
                Log.d(tag1, "长度不对");
            }
            ProtolUtil.analyProperty(analyProtolHead.getRestProtolcol(), protocolRecvEnvData);
           Log.d("TAG","aaa");
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
