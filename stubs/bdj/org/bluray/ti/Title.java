/* Player stand-in (stubs/bdj): a title of the disc. */
package org.bluray.ti;

import javax.tv.service.Service;

public interface Title extends Service {
}
