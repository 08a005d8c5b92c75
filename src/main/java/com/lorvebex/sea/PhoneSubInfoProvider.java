/*
 * Service provider for the "iphonesubinfo" system service. It supplies a PhoneSubInfoHook as its
 * task, and it is enabled unless its switch in SdkListenerRegistry is explicitly false. It obtains
 * the service interface by fetching the binder and calling IPhoneSubInfo$Stub.asInterface through
 * reflection.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.os.IBinder;

public class PhoneSubInfoProvider extends ServiceProvider {
    
    public PhoneSubInfoProvider(Context context) {
        super(context);
    }
    
    @Override
    public AbstractHookModule createTask() {
        return new PhoneSubInfoHook(this.context);
    }
    
    @Override
    public boolean isEnabled() {
        SdkListenerRegistry instance = SdkListenerRegistry.getInstance();
        Boolean enabled = instance.hookSwitches.get(PhoneSubInfoProvider.class);
        // A missing switch entry counts as enabled.
        return enabled == null || enabled;
    }
    
    @Override
    public Object getPhoneSubInfo() {
        try {
            IBinder binder = ServiceRegistry.getBinder("iphonesubinfo");
            Class<?> stubClass = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            return ReflectionUtils.invokeStatic(stubClass, "asInterface", binder);
        } catch (Throwable t) {
            // Any failure, including checked reflection exceptions, is rethrown unchanged; the
            // throw keyword is there only so the method compiles.
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public String getServiceName() {
        return "iphonesubinfo";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
