/*
 * Android service that hosts the app's modules and exposes them to bound clients through one AIDL
 * binder. onCreate builds a ModuleManager, wraps it in ServiceAIDLImpl, registers the proxies and
 * modules, and then broadcasts a startup notice; onDestroy tears all modules down. The binder
 * wrapper and the module manager are shared fields that stay null until onCreate runs, so onBind
 * and onDestroy rely on the platform calling onCreate first.
 */
package com.valvirex.openapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import api.intent.IntentActions;

import com.valvirex.openapi.business.BusinessModule;
import com.valvirex.openapi.proxy.ActivityProxy;
import com.valvirex.openapi.proxy.FloatingWindowProxy;
import com.valvirex.openapi.proxy.MessageProxy;

import module.ModuleManager;
import module.audio.AudioModule;
import module.call.CallModule;
import module.network.NetworkModule;
import module.push.PushModule;

public class NemoAppService extends Service {
    
    /**
     * Created in onCreate from the module manager. It also receives the messages forwarded by
     * ActivityProxy, so it must exist before initModules runs.
     */
    ServiceAIDLImpl mAIDLImpl = null;
    private ModuleManager mModules = null;
    
    /**
     * Registers each proxy and module on mModules in a fixed order; mModules must already be set.
     * The anonymous MessageProxy reads mAIDLImpl when a message arrives, not at registration.
     */
    protected void initModules(){
        mModules.addModule(new ActivityProxy(new MessageProxy() {
            @Override
            public void onMessage(Message msg) {
                mAIDLImpl.sendMessage(msg);
            }            
        }, this.getApplicationContext()));
        mModules.addModule(new FloatingWindowProxy(this.getApplicationContext()));
        mModules.addModule(new CallModule(this.getApplicationContext()));
        mModules.addModule(new AudioModule(this.getApplicationContext()));
        mModules.addModule(new PushModule(this.getApplicationContext()));
        mModules.addModule(new NetworkModule(this.getApplicationContext()));
        mModules.addModule(new BusinessModule(this.getApplicationContext()));             
    }
   
    /**
     * Real setup happens in onCreate, where a Context is available; the constructor only leaves
     * both fields null.
     */
    public NemoAppService(){
        mAIDLImpl = null;
        mModules = null;       
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, built once in onCreate.
        return mAIDLImpl.asBinder();
    }
    
    @Override
    public void onCreate() {
        android.logging.AppLog.info("NemoAppService onCreate.");
      
        mModules = new ModuleManager();
        // Built before initModules so that the message callback registered there has a target.
        mAIDLImpl = new ServiceAIDLImpl(mModules);

        initModules();
        
        // Notify the autotest receiver that the service has started
        Intent intent = new Intent(IntentActions.Receiver.START_AUTOTEST);
        intent.putExtra("msg", "startup");
        intent.putExtra("enableTcp", false);
        sendBroadcast(intent);
    }
    
    @Override
    public void onDestroy() {
        android.logging.AppLog.info("NemoAppService onDestroy.");
        // Hands shutdown to the manager for every registered module.
        mModules.destroyAll();
    }
}
