/*
 * Names each module to the container, both as the sender of a message and as the target of a
 * route.
 */
package module.container;

public enum ModuleTag {

  ACTIVITY_PROXY_MODULE,

  PUSH_MODULE,
  // module.call.CallModule.java
  CALL_MODULE,
  // module.network.NetworkModule.java
  NETWORK_MODULE,

  FLOATING_WINDOW_MODULE,

  BUSINESS_MODULE,

  AUDIO_MODULE,
  
  CAMERA_MODULE,
  
  PERIPHERAL_PROXY_MODULE,
  
  SYSTEM_STATE_MODULE,
  
  NEMO_OPEN_API_MODULE,
  
  TEST_ENGINE,
  
  SHARING_MODULE;
}
