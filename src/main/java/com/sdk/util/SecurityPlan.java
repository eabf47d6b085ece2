/*
 * Chooses the SDK's CryptoProvider once, in a lazily created shared instance, from the plan code
 * and from whether GM support is on. With GM support, getInstance also makes sure the BouncyCastle
 * provider registered as "BC" is at least version 1.69. RequestSigner reads cryptoProvider from
 * this instance.
 */
package com.sdk.util;

import android.util.Log;

import com.sdk.base.module.manager.SDKManager;
import com.sdk.crypto.CryptoProvider;
import com.sdk.crypto.DefaultCryptoProvider;
import com.sdk.crypto.Sm2CryptoProvider;
import com.sdk.plan.PlanConfig;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SecurityPlan {
    public final String planType;

    public static SecurityPlan instance;
    public CryptoProvider cryptoProvider;

    public SecurityPlan() {
        String planCode = PlanConfig.getPlanCode();
        planType = PlanConfig.getPlanType();
        // Plan codes C, D and E get the SM2 provider only when SDKManager.isSupport_GM() is true.
        // Without GM, and for every other code, the provider is the default one. A null plan code
        // makes the switch throw NullPointerException.
        switch (planCode) {
            default:
                cryptoProvider = new DefaultCryptoProvider();
                break;
            case "C":
            case "D":
            case "E":
                cryptoProvider = new DefaultCryptoProvider();
                if (SDKManager.isSupport_GM()) {
                    this.cryptoProvider = new Sm2CryptoProvider();
                }
                break;
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The provider is chosen
     * in the constructor before BC is checked, and both run only on the first call, so later
     * changes to the GM flag or plan code have no effect.
     */
    public static synchronized SecurityPlan getInstance() {
        if (instance == null) {
            Log.d("TAG", "SecurityPlan getInstance() 开始 " + System.currentTimeMillis());
            instance = new SecurityPlan();
            if (SDKManager.isSupport_GM()){
                //判断是否有加密组件
                if (Security.getProvider("BC") != null){
                    double version = Security.getProvider("BC").getVersion();
                    System.out.println(version);
                    //判断版本，如果不是需要的移除重新加入，如果不需要就不操作
                    if(version<1.69){
                        Security.removeProvider("BC");
                    }
                }
                // 添加bc 加密组件
                if ( Security.getProvider("BC")== null) {
                    Security.addProvider(  new BouncyCastleProvider() );
                }
                //获取版本号
                if (Security.getProvider("BC") != null) {
                    double version = Security.getProvider("BC").getVersion();
                    System.out.println(version);

                }
            }
        }
        return instance;
    }

}
