// Stand-in for a Pigeon ProxyApiRegistrar: holds the plugin's instance manager.
package unnamed;

public class PigeonRegistrar {
    public InstanceManager instanceManager = new InstanceManager();
}
