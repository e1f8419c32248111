/* Player stand-in (stubs/bdj): the context a service (title) is presented in. */
package javax.tv.service.selection;

public interface ServiceContext {
}
