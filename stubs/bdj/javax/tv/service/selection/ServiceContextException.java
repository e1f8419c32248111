/* Player stand-in (stubs/bdj): a service context cannot be had. */
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
    public ServiceContextException() {
    }

    public ServiceContextException(String reason) {
        super(reason);
    }
}
