/*
 * Lets modules broadcast a message, route one to a given module, or look modules up by tag.
 */
package module.container;

import android.os.Message;

public interface ModuleContainer {

  public void dispatchMessage(ModuleTag from, Message msg);

  public void routeMessage(ModuleTag from, ModuleTag to, Message msg);

  public Module getModule(ModuleTag moduleTag);
  
}
