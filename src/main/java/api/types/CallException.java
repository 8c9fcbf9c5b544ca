/*
 * Kinds of call failure, each with a string name that getName returns.
 */
package api.types;

public enum  CallException {

    exception_ExceedMaxCalls("exception_ExceedMaxCalls"),
    exception_CallExist("exception_CallExist"),
    exception_CallNotExist("exception_CallNotExist"),
    exception_HostUnknown("exception_HostUnknown"),
    exception_ConfigError("exception_ConfigError"),
    EXCEPTION_ALLOCATE_PORT("EXCEPTION_ALLOCATE_PORT"),
    exception_NetworkDisconnect("exception_NetworkDisconnect"),
    /**
     * Its name "SIGNAL_TIMEOUT" differs from the constant name, so getName() and name() disagree
     * here only. valueOf needs "EXCEPTION_SIGNAL_TIMEOUT".
     */
    EXCEPTION_SIGNAL_TIMEOUT("SIGNAL_TIMEOUT");

    private String name;

    private CallException(String i_Name){
        name = i_Name;
    }

    public String getName(){
        return name;
    }

}
