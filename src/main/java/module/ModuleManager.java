/*
 * Keeps a registry of modules keyed by their tag and acts as the message bus between them.
 * addModule gives each module a back-reference to this container, so a module can later call
 * dispatchMessage to reach every registered module or routeMessage to reach one module by tag. The
 * concurrent map lets lookups and iteration run while modules are added from another thread.
 */
package module;

import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

public class ModuleManager implements ModuleContainer {
    private static final Logger LOG = Logger.getLogger(ModuleManager.class.getName());
    private Map<ModuleTag, Module> modules;

    public ModuleManager() {
        modules = new ConcurrentHashMap<ModuleTag, Module>();
    }

    @Override
    public Module getModule(ModuleTag tag) {
        return modules.get(tag);
    }

    public void destroyAll() {
        LOG.info("Going to destroyModules");
        for (Module module : modules.values()) {
            module.destroy();
        }
    }

    public void addModule(Module module) {
        if (module == null || module.getModuleTag() == null) {
            return;
        }
        module.setContainer(this);
        // A second module with the same tag replaces the first one in the map.
        modules.put(module.getModuleTag(), module);
    }

    @Override
    public void dispatchMessage(ModuleTag from, Message message) {
        LOG.info(String.format("send message from %s , message what = %d",
                from, message.what));
        for (Module module : modules.values()) {
            // Each receiver gets its own copy, so one module changing or recycling its Message
            // cannot affect the others; the sender is included too.
            module.onMessage(from, Message.obtain(message));
        }
    }

    @Override
    public void routeMessage(ModuleTag from, ModuleTag to, Message message) {
        // An unknown target tag drops the message without any log; a known one receives the
        // original object, not a copy.
        Module module = modules.get(to);
        if (module != null) {
            LOG.info(String.format("send message from %s to %s, message what = %d",
                    from, to, message.what));
            module.onMessage(from, message);
        }
    }
}
