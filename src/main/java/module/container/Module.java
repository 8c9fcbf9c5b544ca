package module.container;

import android.os.Message;

/**
 * Implemented by the modules in the system; messages are passed to a module
 * through {@link #onMessage(ModuleTag, Message)}.
 */
public interface Module {

  /**
   * Called from the container on message delivery; implementations may hand the message to another
   * thread.
   */
  public void onMessage(ModuleTag moduleTag, Message msg);

  public void setContainer(ModuleContainer moduleContainer);
  
  public void destroy();

  public ModuleTag getModuleTag();

}
