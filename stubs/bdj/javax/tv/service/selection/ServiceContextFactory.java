/* Player stand-in (stubs/bdj): a Blu-ray player has one service context, the title context, whatever
 * Xlet asks for it. Starting a title records its number in TitleContext.started. */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public abstract class ServiceContextFactory {
    private static final TitleContext TITLE_CONTEXT = new TitleContext() {
        public void start(Title title, boolean restart) {
            synchronized (started) {
                started.add(new Integer(((BDLocator) title.getLocator()).getTitleNumber()));
            }
        }
    };

    private static final ServiceContextFactory INSTANCE = new ServiceContextFactory() {
        public ServiceContext getServiceContext(XletContext context) {
            return TITLE_CONTEXT;
        }
    };

    protected ServiceContextFactory() {
    }

    public static ServiceContextFactory getInstance() {
        return INSTANCE;
    }

    public abstract ServiceContext getServiceContext(XletContext context) throws SecurityException,
            ServiceContextException;
}
