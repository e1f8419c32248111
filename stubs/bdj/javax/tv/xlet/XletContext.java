/* Player stand-in (stubs/bdj): the Xlet's context, as the real BD-J API declares it; a test or the
 * example implements it to hand over the Xlet properties ("dvb.org.id", "dvb.app.id"). */
package javax.tv.xlet;

public interface XletContext {
    public Object getXletProperty(String key);
}
